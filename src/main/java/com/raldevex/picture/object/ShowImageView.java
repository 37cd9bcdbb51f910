/*
 * ImageView that carries an attached ImageInfo. Only the layout-inflation constructor gives it a
 * faint translucent background, so instances built in code keep the default.
 */
package com.raldevex.picture.object;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.raldevex.picture.jodo.ImageInfo;

public class ShowImageView extends ImageView {

	public ImageInfo mImageInfo;

	public ShowImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setBackgroundColor(Color.parseColor("#03cccccc"));
	}

	public ShowImageView(Context context) {
		super(context);
	}

	public void setImageInfo(ImageInfo ii) {
		this.mImageInfo=ii;
	}

}
