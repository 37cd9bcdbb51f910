package com.madhouse.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner, which can't be had here: an empty view that serves no ad and
 * fires no ad event.
 */
public class AdView extends View {
	public AdView(Context context, AttributeSet attrs, int defStyle, String appId, int interval,
			int position, int animation, boolean testMode) {
		super(context, attrs, defStyle);
	}

	public void setListener(AdListener listener) {
	}
}
