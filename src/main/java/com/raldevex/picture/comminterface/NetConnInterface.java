/*
 * Contract for an HTTP client built on Apache HttpGet requests. It can return a response as a
 * String or a StringBuilder, save a stream to a file, report proxy strings and shut down.
 */
package com.raldevex.picture.comminterface;

import android.os.Handler;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;

public interface NetConnInterface {
	public boolean isRun();

	public String getProxyStr();

	public String saveStream(String filename, Handler handle, HttpGet getRequest) throws IOException;

	public String getHttpGet(HttpGet getRequest);

	public StringBuilder getHttpInHttpget(HttpGet getRequest);

	public String getClientProxy();

	public void shutdown();
}
