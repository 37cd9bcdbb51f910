package cn.domob.android.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner, which can't be had here: an empty view that serves no ad.
 */
public class DomobAdView extends View {
	public DomobAdView(Context context) {
		super(context);
	}

	public void setRequestInterval(int seconds) {
	}
}
