package com.madhouse.android.ads;

/**
 * Stand-in for the ad SDK's listener, which can't be had here: the stand-in AdView never calls it.
 */
public interface AdListener {
	public void onAdEvent(AdView adView, int event);

	public void onAdFullScreenStatus(boolean fullScreen);
}
