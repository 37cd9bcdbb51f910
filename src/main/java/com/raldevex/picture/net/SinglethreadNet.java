/*
 * Builds GET requests with browser-like headers and passes them to a NetConnInterface for page
 * text, plain text or a file download. Each instance adds itself to PublicValue.downList when
 * created and keeps its last request in mHttpGet, so abort cancels whatever it sent last. While a
 * download runs, isWork reports the instance busy. A download follows one redirect: when the
 * client returns "200|" plus an address, a second request for that address goes out without a
 * Referer.
 */
package com.raldevex.picture.net;

import android.os.Handler;
import android.util.Log;

import com.raldevex.picture.comm.PublicValue;
import com.raldevex.picture.comminterface.NetConnInterface;
import com.raldevex.picture.func.PublicFunction;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.client.methods.HttpGet;

public class SinglethreadNet {

	/**
	 * True only while a saveStream call is in progress.
	 */
	private boolean mIsWork = false;
	private NetConnInterface mHttpClient;

	public SinglethreadNet(NetConnInterface httpClient) {
		this.mHttpClient = httpClient;
		PublicValue.downList.add(this);
	}

	public boolean isWork() {
		return this.mIsWork;

	}

	private void beginWork() {
		this.mIsWork = true;
	}

	private void endWork() {
		this.mIsWork = false;
	}

	private HttpGet mHttpGet;

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	private HttpGet getNewHttpGet(String url) {
		HttpGet _httpGet = new HttpGet(url);
	
		_httpGet.setHeader(
				"Accept",
				"application/xml,application/xhtml+xml,text/html;q=0.9,"
								+ "text/plain;q=0.8,image/png,*/*;q=0.5");

		_httpGet.setHeader("Accept-CharSet", "utf-8, iso-8859-1, utf-16, *;q=0.7");
		_httpGet.setHeader("Accept-Language", "zh-CN, en-US");
		_httpGet.setHeader("Accept-Encoding", "gzip");

		return _httpGet;
	}

	/**
	 * A URL of 5 chars or fewer is not fetched: E001 is posted and "" returned. A Referer is sent
	 * only when prvPage is longer than 5 chars.
	 */
	public String getHttpReferer(String url, String prvPage) {
		String s = "";
		if (url != null && url.length() > 5) {
			mHttpGet = getNewHttpGet(url);

			mHttpGet.removeHeaders("Referer");

			if (prvPage != null && prvPage.length() > 5) {
				mHttpGet.setHeader("Referer", prvPage);
			}
			s = mHttpClient.getHttpInHttpget(mHttpGet).toString();
			mHttpGet.abort();// 异步主动释放连接。
		} else {
			PublicFunction.sendSysMsg(PublicValue.E001);
		}

		return s;
	}

	/**
	 * Unlike getHttpReferer, there is no URL length check and no Referer is sent.
	 */
	public String getHttp(String url) {
		mHttpGet = getNewHttpGet(url);
		mHttpGet.removeHeaders("Referer");
		return mHttpClient.getHttpInHttpget(mHttpGet).toString();
	}
	
	
	public String getHttpGet(String url) {
		mHttpGet = getNewHttpGet(url);
		mHttpGet.getParams().removeParameter("Accept-Encoding");
		String s = mHttpClient.getHttpGet(mHttpGet);
		return s;
	}

	/**
	 * A FileNotFoundException gives "", and any other IOException gives "" and posts K009. endWork
	 * runs after either.
	 */
	public String saveStream(String url, String filePath, String oldUrl) {
		String FilePathName = "";

		beginWork();

		try {
			FilePathName = _saveStream(url, filePath, oldUrl);
		} catch (FileNotFoundException e) {
			Log.v("downImg", "down image Err");
		} catch (IOException e) {
			PublicFunction.sendSysMsg(PublicValue.K009);
			Log.v("downImg", "can't write image Err");
		}
		endWork();

		return FilePathName;
	}

	private String _saveStream(String url, String filePath, String oldUrl)
			throws IOException {
		mHttpGet = getNewHttpGet(url);

		mHttpGet.setHeader("Accept", "image/png,image/*;q=0.8,*/*;q=0.5");
		mHttpGet.setHeader("Connection", "Keep-Alive");
		mHttpGet.removeHeaders("Referer");

		if (oldUrl != null && oldUrl.length() > 5) {
			mHttpGet.setHeader("Referer", oldUrl);
		}

		// Progress goes to the main object's system message handler.
		String s = mHttpClient.saveStream(filePath,
				PublicValue.mMain.mSysMsgHander, mHttpGet);

		// 对于重定向的，
		int idx = s.indexOf("|");
		if (idx > 1 && idx < 6) {
			String nUri = s.substring(idx + 1);
			mHttpGet = getNewHttpGet(nUri);

			mHttpGet.setHeader("Accept", "image/png,image/*;q=0.8,*/*;q=0.5");
			mHttpGet.setHeader("Connection", "Keep-Alive");
			mHttpGet.removeHeaders("Referer");

			s = mHttpClient.saveStream(filePath,
					PublicValue.mMain.mSysMsgHander, mHttpGet);
		}

		return s;
	}

	/**
	 * Works like the three-argument form but reports progress to the caller's handler. Any
	 * exception is printed and gives "", so the declared IOException does not escape from here.
	 */
	public String saveStream(String url, String filePath, String oldUrl,
			Handler handerFinded, String in) throws IOException {
		String FilePathName = "";

		beginWork();
		try {
			FilePathName = _saveStream(url, filePath, oldUrl, handerFinded, in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		endWork();
		return FilePathName;
	}

	private String _saveStream(String url, String filePath, String oldUrl,
			Handler handerFinded, String in) throws IOException {

		mHttpGet = getNewHttpGet(url);
		mHttpGet.setHeader("Accept", "image/png,image/*;q=0.8,*/*;q=0.5");
		mHttpGet.setHeader("Connection", "Keep-Alive");
		mHttpGet.removeHeaders("Referer");

		if (oldUrl != null && oldUrl.length() > 5) {
			mHttpGet.setHeader("Referer", oldUrl);
		}

		String s = mHttpClient.saveStream(filePath, handerFinded, mHttpGet);

		// 对于重定向的，
		int idx = s.indexOf("|");
		if (idx > 1 && idx < 6) {
			String nUri = s.substring(idx + 1);
			mHttpGet = getNewHttpGet(nUri);
			mHttpGet.setHeader("Accept", "image/png,image/*;q=0.8,*/*;q=0.5");
			mHttpGet.setHeader("Connection", "Keep-Alive");
			mHttpGet.removeHeaders("Referer");

			s = mHttpClient.saveStream(filePath, handerFinded, mHttpGet);
		}

		return s;

	}

	/**
	 * Cancels the last request this instance built and ignores any exception from abort. If no
	 * request has been built yet, it does nothing.
	 */
	public void abort() {
		if (mHttpGet != null) {
			try{
			mHttpGet.abort();
			}catch(Exception e){
				
			}
		}
	}
}
