/*
 * GridView subclass whose position getters only delegate to GridView; mContext is set only by the
 * constructor used when inflating from layout XML.
 */
package com.raldevex.picture.object;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ImageGridView extends GridView {
	Context mContext;	
	public ImageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
	}
	
	public ImageGridView(Context context){
		super(context);
	}

	@Override
	public int getFirstVisiblePosition() {
		return super.getFirstVisiblePosition();
	}

	@Override
	public int getLastVisiblePosition() {
		return super.getLastVisiblePosition();
	}
	
}
