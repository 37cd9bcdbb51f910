/*
 * Fixes the horizontal style by passing progressBarStyleHorizontal as the default style attribute,
 * so a layout entry for this view needs no style of its own.
 */
package com.raldevex.picture.object;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal bar showing how much of a download has arrived; callers drive it with setMax,
 * setProgress and setVisibility.
 */
public class DownProgressBar extends ProgressBar {

	public DownProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

}
