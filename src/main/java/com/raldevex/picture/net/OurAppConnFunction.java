/*
 * Reports values and image addresses to the app's own server and fetches its version string, each
 * on a separate background thread so the caller never waits. Each request goes through a new
 * SinglethreadNet over the shared NetConnInterface. The constructor starts the version fetch, so
 * newVersion returns null until that thread has stored a result, and "" after a failed fetch.
 */
package com.raldevex.picture.net;

import android.content.Context;
import android.util.Log;

import com.raldevex.picture.comminterface.NetConnInterface;

import java.net.URLEncoder;

public class OurAppConnFunction {
	private final String OurUrl = "http://picture-app.example/";
	private Context mContext;
	private NetConnInterface mNetConn;
	private String tag = "OurApp";
	private String mVersion;
	private String mValue;

	public OurAppConnFunction(Context context, NetConnInterface mNet) {
		mContext = context;
		mNetConn = mNet;
		getVersion();
	}

	public void sendValue(final String value) {
		if (value != null && value.length() > 0)
			try {
				Thread th = new Thread() {
					@Override
					public void run() {
						Log.v("App", value);

						// URLEncoder.encode without a charset encodes with the platform default.
						String encodedValue = URLEncoder.encode(value);
						SinglethreadNet sNet = new SinglethreadNet(mNetConn);
						String rel = sNet.getHttpGet(OurUrl + "PictureFind.php?v=" + encodedValue);
						if (rel.compareTo("OK") == 0) {

						}
					}
				};

				th.start();

			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	public void sendImgValue(final String img) {
		if (img != null && img.length() > 0)

			try {
				// mValue keeps the last image address sent.
				this.mValue = img;
				Log.v("App", mValue);

				Thread th = new Thread() {
					@Override
					public void run() {

						String encodedValue = URLEncoder.encode(img);
						SinglethreadNet sNet = new SinglethreadNet(mNetConn);
						String rel = sNet.getHttpGet(OurUrl + "imageUrl.php?u=" + encodedValue);
						sNet.abort();
						if (rel.compareTo("OK") == 0) {

						}
					}
				};

				th.start();

			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	private void getVersion() {
		Thread th = new Thread() {
			@Override
			public void run() {
				try {
					SinglethreadNet sNet = new SinglethreadNet(mNetConn);
					mVersion = sNet.getHttpGet(OurUrl + "version.php");
					sNet.abort();
					Log.v(tag, "New Version " + mVersion);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		th.start();
	}

	/**
	 * Read without synchronization, so a call made right after construction usually sees null.
	 */
	public String newVersion() {
		return mVersion;
	}
}
