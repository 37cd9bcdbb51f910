/*
 * Builds an Apache HttpClient over a thread-safe pooled connection manager, with HTTP/1.0, a fixed
 * browser user agent, and schemes for http on 80 and https on 443. The client, manager and params
 * are static, so constructing any instance rebuilds the state that all instances share. shutdown
 * closes the manager and immediately builds a new one.
 */
package com.raldevex.picture.net;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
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

public class ActHttpClient{
	private static HttpClient client;
	private static ClientConnectionManager mConnectionManage;
	private static HttpParams params;
	private  String tag = "net";
	
	public ActHttpClient(){
		InitNetConnect();
	}
	
	
	// 初始化网络连接管理器
	private void InitNetConnect() {
		params = new BasicHttpParams();
		// At most 10 pooled connections, and waiting for a free one gives up after 1000 ms.
		ConnManagerParams.setMaxTotalConnections(params, 10);// 连接池
		ConnManagerParams.setTimeout(params, 1000);// 连接池取连接等待时间
		// 2000 ms to connect, 4000 ms to wait for data on the socket.
		HttpConnectionParams.setConnectionTimeout(params, 2000);// 设置连接超时和 Socket 超时
		HttpConnectionParams.setSoTimeout(params, 4000);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_0); 
		HttpProtocolParams.setUserAgent(params, "Mozilla/5.0 Gecko/20100101 Firefox/7.0");

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		
		mConnectionManage = new ThreadSafeClientConnManager(params, schemeRegistry);
		client = getNewClient();
	}

	private HttpClient getNewClient() {
		try {
			// A failure here is only printed, so the client is still created.
			mConnectionManage.closeExpiredConnections();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return new DefaultHttpClient(mConnectionManage, params);
	}
	public void shutdown() {// 终止连接管理器
		mConnectionManage.shutdown();
		mConnectionManage.closeExpiredConnections();
		InitNetConnect();
	}
	
}
