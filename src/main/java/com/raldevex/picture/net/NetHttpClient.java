/*
 * Wraps one Apache HttpClient on a pooled, thread-safe connection manager and offers three kinds
 * of GET: a page fetch that returns text, a plain text fetch, and a download saved to a file.
 * Every request first goes through getNewClient. It drops expired connections and checks the
 * active Android network again; when the mobile access point or the network type changes, setIsWap
 * sets or clears the client's default proxy. mCharset is shared between the two text readers: a
 * page fetch that finds a charset in its Content-Type stores it, and later reads decode with it.
 * InitNetConnect must run before the client is built, since the client takes its pool and params.
 */
package com.raldevex.picture.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Handler;
import android.util.Log;

import com.raldevex.picture.R;
import com.raldevex.picture.comm.PublicValue;
import com.raldevex.picture.comminterface.NetConnInterface;
import com.raldevex.picture.func.PublicFunction;
import com.raldevex.picture.object.MainClass;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class NetHttpClient implements NetConnInterface {

	private String tag = "net";
	/**
	 * Starts as gbk and is replaced only by a charset found in a page response; both text readers
	 * decode with whatever value is here.
	 */
	private String mCharset = "gbk";// 默认网页编码

	private ClientConnectionManager mConnectionManage;
	private HttpParams params;
	private HttpClient client;
	private Context mContext;

	/**
	 * Tracks whether a default proxy is set; the retry in getHttpInHttpget reads it to try the
	 * opposite routing.
	 */
	boolean isPROXY = false;
	/**
	 * Holds the name=value parts of the first Set-Cookie header of the last page response that had
	 * one; getCookieString joins them.
	 */
	private ArrayList<String> logoncookies = new ArrayList<String>();

	public String mProxyStr;
	/**
	 * Last seen network identity: the access point's extra info on mobile, the type name
	 * otherwise. It stays empty until the first check.
	 */
	private String mLastNetWorkInfo = "";

	/**
	 * Builds the pool and params first, because DefaultHttpClient takes both; the network type is
	 * not checked until the first request.
	 */
	public NetHttpClient(Context context, MainClass main) {
		mContext = context;
		mMain = main;
		InitNetConnect();
		client = new DefaultHttpClient(mConnectionManage, params);
	}

	/**
	 * Makes fresh params and a pool of at most 10 connections, with 30 s each to get a pooled
	 * connection, to connect and to wait on a socket read. http defaults to port 80 and https to
	 * 443. It replaces mConnectionManage, so shutdown calls it again after closing the old pool.
	 */
	private void InitNetConnect() {
		params = new BasicHttpParams();

		ConnManagerParams.setMaxTotalConnections(params, 10);
		ConnManagerParams.setTimeout(params, 30000);

		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 30000);

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setUserAgent(
				params,
				"Mozilla/5.0 Gecko/20110101 Firefox/7.0");

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));

		mConnectionManage = new ThreadSafeClientConnManager(params,
				schemeRegistry);

	}

	private MainClass mMain;

	/**
	 * Compares the active network with mLastNetWorkInfo and acts only on a change. On mobile, the
	 * system default proxy host, if any, becomes the client proxy and isWifi is cleared. On any
	 * other type the proxy is removed and isWifi is set. With no active network it only posts E000
	 * and leaves proxy and state as they were.
	 */
	private void iniNetType() {
		ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ntinfo = cm.getActiveNetworkInfo();
		if (ntinfo != null) {
			int NetType = ntinfo.getType();

			if (NetType == ConnectivityManager.TYPE_MOBILE) {
				// String.valueOf turns a null extra info into "null", so this comparison never
				// meets null.
				if (!mLastNetWorkInfo.equals(String.valueOf(ntinfo.getExtraInfo()))) {

					// 设置代理，比较老的方法。
					String proxyHost = Proxy.getDefaultHost();
					int proxyPort = Proxy.getDefaultPort();

					if (proxyHost != null) {
						setIsWap(true, proxyHost, proxyPort);
					} else {
						setIsWap(false, "", 0);
					}

					// The first detection, while mLastNetWorkInfo is still empty, sets the proxy
					// without showing a change notice.
					if (mLastNetWorkInfo.length() > 1) {
						PublicFunction.sendErrRemind(mContext.getResources()
								.getString(R.string.sys_net_status_change)
								+ ntinfo.getExtraInfo());
					}

					mLastNetWorkInfo = String.valueOf(ntinfo.getExtraInfo());
					PublicValue.isWifi = false;
				}
			} else {
				if (!mLastNetWorkInfo.equals(ntinfo.getTypeName())) {
					setIsWap(false, "", 0);

					if (mLastNetWorkInfo.length() > 1) {
						PublicFunction.sendErrRemind(mContext.getResources().getString(
								R.string.sys_net_status_change)
								+ ntinfo.getTypeName());

					}

					mLastNetWorkInfo = ntinfo.getTypeName();
					
					PublicValue.isWifi = true;

				}
			}
		} else {
			PublicFunction.sendSysMsg(PublicValue.E000);

		}

	}

	/**
	 * Hands back the one shared client rather than building one. Exceptions from the network check
	 * are printed and swallowed, so the request still goes out with the current proxy setting.
	 */
	private HttpClient getNewClient() {
		mConnectionManage.closeExpiredConnections();

		try {
			iniNetType();
		} catch (Exception e) {
			e.printStackTrace();
		}// 每次先判断一下上网类型再获取连接。

		return client;
	}

	/**
	 * Closes every pooled connection, then builds a new pool and a client on it, so the object can
	 * be used again afterwards.
	 */
	@Override
	public void shutdown() {
		mConnectionManage.closeExpiredConnections();
		mConnectionManage.shutdown();
		Log.v(tag, "Shutdown All Connection");
		InitNetConnect();
		// The new client keeps the old client's params, and with them its proxy.
		client = new DefaultHttpClient(mConnectionManage, client.getParams());

	}

	/**
	 * Joins the cookies with ";" and cuts the trailing separator, e.g. ["a=1", " b=2"] gives "a=1;
	 * b=2". An empty list gives an empty string.
	 */
	private String getCookieString() {
		StringBuffer sb = new StringBuffer();
		for (String it : logoncookies) {
			sb.append(it.toString());
			sb.append(";");
		}

		if (sb.length() > 1) {
			return sb.substring(0, sb.length() - 1).toString();
		} else {
			return sb.toString();
		}

	}

	/**
	 * Sets or clears DEFAULT_PROXY on the shared client and keeps isPROXY and mProxyStr in step
	 * with it. When clearing, a notice is shown only if getClientProxy reads back a proxy that was
	 * set.
	 */
	private void setIsWap(boolean pIsWap, String pHost, int port) {
		mProxyStr = pHost;
		if (pIsWap && pHost != null) {
			// 先把原来的默认代理设置去掉
			client.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
			HttpHost proxy = new HttpHost(pHost, port);
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
					proxy);
			PublicFunction.sendErrRemind("Set proxy " + proxy);
			Log.v(tag, "Set proxy" + pHost);
			isPROXY = true;

		} else {
			String regetProxy = getClientProxy();
			if (regetProxy != null) {
				PublicFunction.sendErrRemind("Remove proxy");
			}
			client.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
			isPROXY = false;
		}
	}

	/**
	 * Runs the GET once; if it fails, retries once with the routing toggled. A set proxy is
	 * dropped; otherwise the system default proxy host is tried on port 80. From the response it
	 * updates the charset and cookies, then reads the body line by line, gunzipped when needed,
	 * ending each line with "\n". Every failure returns an empty builder, never null.
	 */
	@Override
	public StringBuilder getHttpInHttpget(HttpGet _httpGet) {
		// 首先取得网页字符
		HttpResponse _httpRes = null;
		HttpClient mClient = getNewClient();

		// 只有第一次请求成功时才为1，否则重试。
		int rel = 2;
		try {
			_httpRes = mClient.execute(_httpGet);
			rel = 1;
		}
		catch (SocketTimeoutException e1) {
			rel = 2;

			PublicFunction.sendSysMsg(PublicValue.E012);
			Log.v(tag, "Net Err time 11");
		} catch (ClientProtocolException e) {
			rel = 2;
			Log.v(tag, "Net Err time 12");
		} catch (IOException e) {
			rel = 2;
			Log.v(tag, "Net Err time 13");
		} catch (Exception e) {
		}

		try {

			// Also reached when an unexpected exception type left rel at 2.
			if (rel == 2) {
				// 执行错误转到这里。
				mClient = getNewClient();

				// mClient is the shared client, so the toggled proxy outlasts this call and is
				// used by later requests.
				if (isPROXY) {
					// 取消代理。
					mClient.getParams().removeParameter(
							ConnRoutePNames.DEFAULT_PROXY);
					isPROXY = false;
				} else {
					// The retry uses port 80, whereas iniNetType takes Proxy.getDefaultPort.
					String proxyHost = Proxy.getDefaultHost();

					if (proxyHost != null) {
						// 重新设置代理。
						HttpHost proxy = new HttpHost(proxyHost, 80);
						mClient.getParams().setParameter(
								ConnRoutePNames.DEFAULT_PROXY, proxy);
						isPROXY = true;
					}
				}

				try {
					_httpRes = mClient.execute(_httpGet);
				} catch (Exception e) {
					PublicFunction.sendSysMsg(PublicValue.E099);
					Log.v(tag, "Net Err time 2");

					StringBuilder mBuilder = new StringBuilder("");
					return mBuilder;
				}
			}

			// With no Content-type header, h[0] throws and the outer catch returns an empty
			// builder. The charset is the text after "charset=", e.g. "text/html; charset=utf-8"
			// gives "utf-8".
			Header[] h = _httpRes.getHeaders("Content-type");
			int idx = h[0].getValue().indexOf("charset");
			if (idx >= 0) {
				mCharset = (h[0].getValue().substring(idx + "charset".length() + 1));
			}

			// "Set-Cookie"
			h = _httpRes.getHeaders("Set-Cookie");
			// Only the first Set-Cookie header is read, and it replaces the whole list. Parts
			// containing expires and parts of 2 chars or fewer are dropped, so "id=5; path=/;
			// expires=x" keeps "id=5" and " path=/".
			if (h.length > 0) {
				logoncookies.clear();
				String t = h[0].getValue();
				String[] k = t.split(";");
				for (String v : k) {
					if (v.indexOf("expires") >= 0) {
						// 跳过过期时间
					} else if (v.length() > 2) {
						logoncookies.add(v);
					}
				}
			}
			h = _httpRes.getHeaders("Content-Encoding");
			boolean isGzip = false;

			// Without a Content-Encoding header, h[0] throws and isGzip stays false. The test
			// needs "zip" after the first char, so "gzip" (index 1) matches.
			try {
				// 这里可能为空。
				if (h[0].getValue().indexOf("zip") > 0) {
					isGzip = true;
				}
			} catch (Exception e) {
				e.printStackTrace();

			}

			// A null entity gives an empty builder.
			HttpEntity entity = _httpRes.getEntity();
			StringBuilder mBuilder = new StringBuilder();
			if (entity != null) {
				try {
					if (isGzip) {
						InputStream is = entity.getContent();
						GZIPInputStream gzin = new GZIPInputStream(is);
						InputStreamReader isr = new InputStreamReader(gzin,
								mCharset);
						BufferedReader br = new BufferedReader(isr);

						String line = br.readLine();
						while (line != null) {
							mBuilder.append(line).append("\n");
							line = br.readLine();
						}

						// 注意，要在br读完后再关闭输入流
						isr.close();
						gzin.close();
					} else {
						InputStream in = entity.getContent();
						InputStreamReader inr = new InputStreamReader(in,
								mCharset);
						BufferedReader br = new BufferedReader(inr);

						String line = br.readLine();
						while (line != null) {
							mBuilder.append(line).append("\n");
							line = br.readLine();
						}

						br.close();
					}
				} catch (Exception e) {
					// A read failure discards any partial text and consumes the entity so its
					// connection can go back to the pool.
					PublicFunction.sendSysMsg(PublicValue.E001);
					Log.v(tag, "Read Stream Err");
					mBuilder = new StringBuilder("");
					try {
						entity.consumeContent();
					} catch (Exception e1) {
					}
				}
			}

			return mBuilder;
		} catch (Exception e) {
			PublicFunction.sendSysMsg(PublicValue.E001);
			Log.v(tag, "Net Others Err");
			try {
				_httpRes.getEntity().consumeContent();
			} catch (Exception e1) {
			}

			StringBuilder mBuilder = new StringBuilder("");
			return mBuilder;
		}
	}

	/**
	 * Makes one attempt with no proxy toggle and no charset, cookie or gzip handling. The body is
	 * decoded with whatever mCharset the last page fetch left. A failed request, a read error or a
	 * null entity all give "".
	 */
	@Override
	public String getHttpGet(HttpGet _httpGet) {
		HttpResponse _httpRes = null;
		HttpClient mClient = getNewClient();
		_httpGet.getParams().removeParameter("Accept-Encoding");

		try {
			_httpRes = mClient.execute(_httpGet);
		} catch (Exception e) {
			Log.v(tag, "Net Err");
			return "";
		}

		HttpEntity entity = _httpRes.getEntity();
		StringBuilder mBuilder = new StringBuilder();

		if (entity != null) {
			try {
				InputStream in = entity.getContent();
				InputStreamReader inr = new InputStreamReader(in, mCharset);
				BufferedReader br = new BufferedReader(inr);

				String line = br.readLine();
				while (line != null) {
					mBuilder.append(line).append("\n");
					line = br.readLine();
				}

				br.close();

			} catch (Exception e) {
				Log.v(tag, "Net Others Err 2");
				return "";
			}
		}

		return mBuilder.toString();
	}

	/**
	 * Downloads to FileSave and returns that path with an extension taken from Content-Type. A
	 * redirect returns "200|" plus the Location, for the caller to follow. "400" means an error
	 * status, a failed request, a declared size over the limit or a write failure. "" means a
	 * short Location or a length mismatch.
	 */
	@Override
	public String saveStream(String FileSave, Handler handerFinded,
			HttpGet _httpGet) throws IOException {
		HttpClient mClient = getNewClient();

		HttpResponse _response;
		try {
			_response = mClient.execute(_httpGet);
			int sCode = _response.getStatusLine().getStatusCode();
			// A reply that is not saved is read to its end, so its connection goes back to the pool.
			if (sCode != 200 && _response.getEntity() != null)
				_response.getEntity().consumeContent();

			// A Location of 5 chars or fewer gives "". A missing Location header throws into the
			// catch, which gives "400".
			if (sCode == 301 || sCode == 302 || sCode == 303 || sCode == 307) {
				String netfilename = _response.getLastHeader("Location")
						.getValue();
				if (netfilename != null && netfilename.length() > 5) {
					return "200|" + netfilename;
				} else {
					return "";
				}

			} else if (sCode == 400 || sCode == 404) {
				PublicFunction.sendSysMsg(PublicValue.E007);
				Log.v(tag, "net other err 200 E007");
				return "400";
			} else if (sCode == 500) {
				PublicFunction.sendSysMsg(PublicValue.E008);
				Log.v(tag, "net other err E008");
				return "400";
			} else if (sCode != 200) {
				PublicFunction.sendSysMsg(PublicValue.E010);
				Log.v(tag, "net other err E010");
				return "400";
			}

		} catch (Exception e) {
			PublicFunction.sendSysMsg(PublicValue.E005);
			Log.v(tag, "net other err timed out E005");
			return "400";
		}
		// 为了打开方便，这里处理一下扩展名。
		Header[] h = _response.getHeaders("Content-Type");
		// Takes the subtype between "/" and any ";", so "image/png" appends ".png". A subtype
		// holding a slash, a backslash or ".." is not appended.
		if (h.length > 0) {
			String Content_Type = h[0].getValue();
			int nIdx = Content_Type.indexOf("/");
			if (nIdx > 0) {
				String ext = Content_Type.substring(nIdx + 1);
				int nEnd = ext.indexOf(";");

				if (nEnd >= 0) {
					ext = ext.substring(0, nEnd);
				}

				if (ext.indexOf('/') < 0 && ext.indexOf('\\') < 0
						&& !ext.contains("..")) {
					FileSave += "." + ext;
				}

			}

		}

		h = _response.getHeaders("Content-Length");
		// mLen stays 0 when the header is absent or not a number. A value of 0 turns off both the
		// size limit and the final length check.
		int mLen = 0;
		if (h.length > 0) {
			try {
				mLen = Integer.parseInt(h[0].getValue());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (mLen > 0) {
			// Above this size only a log line is written; the download goes on.
			if (mLen > 1024 * 1014) {
				Log.v(tag, "Down file size >1M");
			}

			// A download that declares more than 2052336 bytes is refused before any file is
			// created.
			if (mLen > 2052336) {
				Log.v(tag, "Down file size >2M");
				return "400";

			}
		}

		String path = FileSave.substring(0, FileSave.lastIndexOf("/") + 1);
		File temDir = new File(path);
		if (!temDir.exists()) {
			temDir.mkdirs();
		}

		// An existing file is replaced by an empty one before writing.
		File sFile = new File(FileSave);
		if (!sFile.exists()) {
			sFile.createNewFile();
		} else {
			sFile.delete();
			sFile.createNewFile();
		}

		Integer clen = 0;
		int s = 0;

		if (_response != null) {
			InputStream in = null;
			FileOutputStream output = null;
			try {
				in = _response.getEntity().getContent();
				output = new FileOutputStream(sFile);

				byte[] buffer = new byte[1024];

				int count;
				// nLast estimates the read count as mLen / 1024, e.g. 5000 bytes gives 4. On every
				// second read, progress is sent with the reads done, nLast, the bytes so far and
				// mLen. At the end a final 1-of-1 status is sent.
				int nLast = mLen / 1024;

				while (true) {
					count = in.read(buffer);
					if (count != -1) {

						output.write(buffer, 0, count);
						clen += count;

						s++;
						if (s % 2 == 0)
							PublicFunction.sendStatus(handerFinded,
									PublicValue.K008, s, nLast,
									clen, mLen);
					} else {
						PublicFunction.sendStatus(handerFinded, PublicValue.K008, 1, 1);
						output.flush();
						output.close();
						break;
					}
				}
			} catch (Exception e) {
				// A failed read closes both streams and deletes the partial file before returning
				// "400".
				e.printStackTrace();

				try {
					if (output != null)
						output.close();
					if (in != null)
						in.close();
					sFile.delete();
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				PublicFunction.sendSysMsg(PublicValue.E004);
				Log.v(tag, "SocketTimeout E005");

				return "400";
			}

		}

		// A byte count that differs from the declared Content-Length returns "", e.g. 3000 of
		// 4096; the file is left on disk.
		if ((clen != mLen && mLen != 0)) {
			PublicFunction.sendErrRemind("length err" + clen + "="
					+ String.valueOf(mLen));
			FileSave = "";
		}
		return FileSave;
	}

	public static void main(String[] args) throws IOException {
	}

	@Override
	public boolean isRun() {
		return false;
	}

	/**
	 * Gives the host last passed to setIsWap, or "" once setIsWap has cleared the proxy. The retry
	 * in getHttpInHttpget changes the proxy without touching this value.
	 */
	@Override
	public String getProxyStr() {
		return mProxyStr;
	}

	/**
	 * Returns the proxy's toString, null when none is set, and "" if reading the params throws.
	 * setIsWap uses the non-null case to decide whether to show a removal notice.
	 */
	@Override
	public String getClientProxy() {
		String pStr;
		try {
			Object proxy = client.getParams().getParameter(
					ConnRoutePNames.DEFAULT_PROXY);
			pStr = proxy == null ? null : proxy.toString();
		} catch (Exception e) {
			e.printStackTrace();
			pStr = "";
		}

		return pStr;
	}

}
