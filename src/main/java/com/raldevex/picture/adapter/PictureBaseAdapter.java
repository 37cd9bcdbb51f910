/*
 * Base adapter with stub list methods (no items, null views) plus helpers that recycle Bitmaps
 * stored in a map under consecutive integer keys.
 */
package com.raldevex.picture.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import java.util.HashMap;

public class PictureBaseAdapter extends BaseAdapter {

	public       Context       mContext;
	public       Gallery       owner;
	
	private      String        tag      = "PBA";

	/**
	 * 清空BitmapHashMap 内存
	 * 
	 @param bmpMaps
	 @return ,返回清空对象数
	 */
	public Integer clearBitmapMaps(HashMap<Integer, Bitmap> bmpMaps) {
		int n_count = 0;
		if (bmpMaps != null) {
			// The size is read once, so removals during the loop don't shrink the range.
			n_count = clearBitmapMaps(bmpMaps, 0, bmpMaps.size());
		}
		return n_count;
	}
	
	/**
	 * 清楚部分bitmaps; 内存
	 * 
	 @param bmpMaps
	 @param start
	 @param end
	 @return
	 */
	public Integer clearBitmapMaps(HashMap<Integer, Bitmap> bmpMaps, int start, int end) {
		int n_count = 0;
		
		if (bmpMaps != null) {
			// Every key in [start, end) is removed, but only bitmaps not yet recycled are counted:
			// keys 0,1,2 with 1 already recycled return 2. An exception stops the loop and returns
			// the count so far.
			for (int i = start; i < end; i++) {
				// 当bmp 不为空时,清空bitmap内存
				try {
					Bitmap b = bmpMaps.get(i);
					if (b != null) {
						if (!b.isRecycled()) {
							b.recycle();
							n_count++;
						}
					} 
					bmpMaps.remove(i);
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			} // for
		}		
		return n_count;
	}
	
	public int getCount() {
		return 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		return null;
	}
	
	protected void finalize() throws Throwable {
		super.finalize();
		System.gc();
	}

}
