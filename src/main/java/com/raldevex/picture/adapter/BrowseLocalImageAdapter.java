/*
 * Adapter for a list of local image files, in which each row shows its 1-based number, the size
 * text, a thumbnail and a selection checkbox. Items arrive through append under consecutive
 * integer keys. getView returns a cached row from mViewMaps only while its bitmap is still in
 * mBitmaps; otherwise drawBmp inflates a new row, decodes a downsampled bitmap and caches both.
 * releaseBitmap recycles the bitmaps outside a kept range, so the next getView for those positions
 * rebuilds them. Selection lives in each BrowseImageInfo's mIsSelected field, which the image and
 * checkbox click handlers keep in step.
 */
package com.raldevex.picture.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldevex.picture.R;
import com.raldevex.picture.comminterface.OnItemClickInterFace;
import com.raldevex.picture.func.PublicFunction;
import com.raldevex.picture.jodo.BrowseImageInfo;

import java.util.HashMap;

public class BrowseLocalImageAdapter extends PictureBaseAdapter {

	public class BrowseAdapterObj {

		public View iv;
		public CheckBox ck;

	}

	/**
	 * Keyed by list position, starting at 0 in the order items were appended.
	 */
	private HashMap<Integer, BrowseImageInfo> mImgMaps = new HashMap<Integer, BrowseImageInfo>();
	
	/**
	 * Row views by position; a row is reused only while mBitmaps still holds its bitmap.
	 */
	public HashMap<Integer, BrowseAdapterObj> mViewMaps = new HashMap<Integer, BrowseAdapterObj>();
	
	public HashMap<Integer, Bitmap> mBitmaps = new HashMap<Integer, Bitmap>();
	
	private Context myContext;  //  文件管理Adapter - 图片&文件名 

	private ImageView the_imageView;

	public boolean mIsShowImage = true;
	
	private OnItemClickInterFace mTextViewClick;

	public OnItemClickInterFace mLongViewClick;

	public BrowseLocalImageAdapter(Context context,
			OnItemClickInterFace textViewClick) {

		myContext = context;

		TypedArray attrs = myContext.obtainStyledAttributes(R.styleable.Gallery);

		attrs.recycle();

		this.mTextViewClick = textViewClick;

	}

	/**
	 * Errors while emptying the maps are swallowed, so System.gc always runs.
	 */
	public void clear() {
		try {
			for (int i=0; i<mImgMaps.size(); i++){
				mImgMaps.put(i, null);
			}
			mImgMaps.clear();
			for (int i=0; i<mViewMaps.size(); i++){
				mViewMaps.put(i, null);
			}
			mViewMaps.clear();
			
			clearBitmapMaps(mBitmaps);
			mBitmaps.clear();
		} catch (Exception e) {}
		System.gc();
	}
	
	public void append(BrowseImageInfo url) {
		// The key is the current size, so keys stay 0..n-1 only if items are added solely here and
		// removed solely through clear.
		int idx = mImgMaps.size();
		mImgMaps.put(idx, url);
	}

	public int getCount() {

		return mImgMaps.size();

	}

	public BrowseImageInfo getItem(int position) {

		return mImgMaps.get(position);

	}

	public long getItemId(int position) {

		return position;

	}

	/**
	 * convertView is ignored. When mIsShowImage is false no bitmap is ever stored, so every call
	 * rebuilds the row.
	 */
	public synchronized View getView(int position, View convertView, ViewGroup parent) {

		BrowseAdapterObj v = mViewMaps.get(position);
		if (v == null){
			return drawBmp(position);	
		} else {
			if (mBitmaps.get(position) == null) {
				return drawBmp(position);					
			} else {
				return v.iv;
			}			
		}
	}
	
	public View drawBmp(int position){
		BrowseAdapterObj ba = new BrowseAdapterObj();
		ba.iv = LayoutInflater.from(myContext).inflate(R.layout.local_file_manage_show , null);
		ba.iv.setId(position);

		TextView labidx = (TextView) ba.iv.findViewById(R.id.local_file_manage_show_idx);
		labidx.setText(String.valueOf(position + 1));

		//显示文本
		TextView lab = (TextView) ba.iv.findViewById(R.id.local_file_manage_show_lab);
		lab.setText(mImgMaps.get(position).getSize());
		ImageView imageView = (ImageView) ba.iv.findViewById(R.id.filemanageimageview1);
		imageView.setTag(position);
		if (mIsShowImage){
			imageView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {

					if (mLongViewClick != null) {

						// Reports the file name of the position stored in the view's tag and
						// returns false, so the long press is not consumed.
						mLongViewClick.ViewClick(mImgMaps.get((Integer) v.getTag()).mFileName);

					}

					return false;
				}
			});

			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						if (mImgMaps.get((Integer) v.getTag()) != null) {
							// Tapping the image flips the item's selection and, when the row has a
							// checkbox, mirrors the new state on it.
							mImgMaps.get((Integer) v.getTag()).mIsSelected = !mImgMaps.get((Integer) v.getTag()).mIsSelected;
							
							if (mViewMaps.get((Integer) v.getTag()).ck != null) {
								mViewMaps.get((Integer) v.getTag()).ck.setChecked(mImgMaps.get((Integer) v.getTag()).mIsSelected);
							}
						}
						
					} catch (Exception e) {}

				}
			});

			ba.ck = (CheckBox) ba.iv.findViewById(R.id.filemanagecheckBox1);

			ba.ck.setTag(position);

			if (mImgMaps.get(position).mIsSelected) {
				ba.ck.setChecked(true);
			}

			ba.ck.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// The tag is a boxed Integer, which HashMap.get accepts directly as an Object
					// key.
					mImgMaps.get(v.getTag()).mIsSelected = ((CheckBox) v).isChecked();										
				}
			});
			
			if (mImgMaps.get(position) != null) {
				synchronized (mBitmaps) {
					// Two-pass decode: the first pass reads only the file's dimensions into opts,
					// and the second decodes with the inSampleSize that
					// PublicFunction.computeSampleSize derives from them.
					BitmapFactory.Options opts = new BitmapFactory.Options();
				    opts.inJustDecodeBounds = true;
				    BitmapFactory.decodeFile(mImgMaps.get(position).mFileName , opts);
				    opts.inSampleSize = PublicFunction.computeSampleSize(opts, -1, 3456);
				    opts.inJustDecodeBounds = false;				    
				    Bitmap bmp = BitmapFactory.decodeFile(mImgMaps.get(position).mFileName ,opts);
					imageView.setImageBitmap(bmp);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					// Storing the bitmap lets getView return this row as-is until releaseBitmap
					// removes it.
					mBitmaps.put(position, bmp);
				}
			}				
		} else {
			// Rows without images cache no bitmap, so getView redraws them on each call.
			imageView.setScaleType(ImageView.ScaleType.CENTER); 
		}
		mViewMaps.put(position, ba);
		return ba.iv;
	}

	/**
	 * 取得单个被选中的图片索引值
	 * 
	 * @param theindex
	 *            choose what picture index was checked.
	 */

	public Integer getcheckedImageIDPostion(final int theindex) {

		return theindex;

	}

	public float getScale(boolean focused, int offset) {

		// Halves for each step of distance: offset 0 gives 1.0, ±1 gives 0.5, ±3 gives 0.125.
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));

	}
	
	/**
	 * Keeps bitmaps at keys start..end and recycles the rest. For example, start 3, end 7 with 10
	 * rows frees 0–2 and 8–9. Freed positions are removed from mBitmaps, so getView redraws them.
	 */
	public synchronized void releaseBitmap(int start ,int end){
		if (mIsShowImage){
			synchronized (mBitmaps) {
					if (start >= 0) {
						for (int del = 0; del < start; del++) {
							if (mBitmaps.get(del) != null) {
								Bitmap delBitmap = mBitmaps.get(del);
								if (delBitmap != null) {
									delBitmap.recycle();
									mBitmaps.remove(del);
								}
							}
						}					
					}
					
					freeBitmapFromIndex(end);
			}
		}
		System.gc();		
	}
	
	private void freeBitmapFromIndex(int end){		
		// The upper bound is the number of cached rows, so bitmaps keyed at or beyond that count
		// are not visited.
		int e = mViewMaps.size() ;
		for (int del =end + 1; del  < e; del++) {
			if (mBitmaps.get(del) != null) {
				Bitmap delBitmap = mBitmaps.get(del);
				if (delBitmap != null) {
					delBitmap.recycle();
					mBitmaps.remove(del);
				}
			}
		}

	}	
	
}
