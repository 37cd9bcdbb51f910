/*
 * Adapter that only tracks a count: insert and clear change it, and every item is drawn with the
 * same drawable.
 */
package com.raldevex.picture.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raldevex.picture.R;

public class ShowMainBaseAdapter extends BaseAdapter {

	private Context mContext;

	int mImgId = R.drawable.about_ico;
	int nCount = 0;

	public ShowMainBaseAdapter(Context c) {
		mContext = c;
		
	}

	public int getCount() {
		return nCount;
	}

	public void insert() {
		nCount++;
	}

	public void clear() {
		nCount = 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	// create a new ImageView for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView vi = new ImageView(mContext);
		vi.setImageResource(mImgId);
		// The view ID is the position, and FIT_XY stretches the icon to fill the cell without
		// keeping its aspect ratio.
		vi.setId(position);
		vi.setScaleType(ImageView.ScaleType.FIT_XY);

		return vi;
	}

}
