package cn.domob.android.ads;

/**
 * Stand-in for the ad SDK's settings, which can't be had here: it serves no ad.
 */
public class DomobAdManager {
	public static void setTestAction(String action) {
	}

	public static void setIsTestMode(boolean testMode) {
	}

	public static void setPublisherId(String publisherId) {
	}
}
