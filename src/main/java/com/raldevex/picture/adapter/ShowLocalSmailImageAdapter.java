/*
 * Thumbnail adapter that keeps three maps keyed by position: the ImageInfo items, the row views
 * built for them and the decoded Bitmaps shown in those rows. getView returns a cached row while
 * its bitmap is still live. Otherwise it inflates a new row, decodes the downloaded file
 * downsampled and caches both. releaseBitmap recycles bitmaps outside a window around the visible
 * range, so getView has to rebuild those rows. delete shifts items down one key to keep the keys
 * consecutive.
 */
package com.raldevex.picture.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raldevex.picture.R;
import com.raldevex.picture.comminterface.GalleryImageInterface;
import com.raldevex.picture.comminterface.OnItemClickInterFace;
import com.raldevex.picture.func.PublicFunction;
import com.raldevex.picture.jodo.ImageInfo;
import com.raldevex.picture.object.MainClass;

import java.io.File;
import java.util.HashMap;

public class ShowLocalSmailImageAdapter extends BaseAdapter {



	private GalleryImageInterface mGalleryImage;
	private Context mContext;
	private MainClass mMain;
	Integer idx = 0;

	int mGalleryItemBackground;
	private HashMap<Integer, ImageInfo> mImgMaps = new HashMap<Integer, ImageInfo>();
	/**
	 * Bitmaps here may already have been recycled by releaseBitmap; getView checks isRecycled()
	 * before reusing the matching cached view.
	 */
	public HashMap<Integer, Bitmap        > mBmpMaps = new HashMap<Integer, Bitmap>();
	public HashMap<Integer, View         > mViewMaps = new HashMap<Integer, View>();
	private OnItemClickInterFace mTextViewClick;

	public boolean mIsShowImage = true;

	public ShowLocalSmailImageAdapter(Context c, MainClass mclass, OnItemClickInterFace mViewClick) {
		mContext = c;
		mMain = mclass;
		mTextViewClick = mViewClick;
	}

	public int getCount() {
		return mImgMaps.size();
	}

	public void clear() {  
		// The bitmaps are only dropped from the map, not recycled as releaseBitmap does.
		mImgMaps.clear();
		mBmpMaps.clear();
		mViewMaps.clear();

	}

	public ImageInfo getItem(int position) {
		return mImgMaps.get(position);
	}

	public void append(ImageInfo url) {
		int idx = mImgMaps.size();
		url.mIdx = idx;
		mImgMaps.put(idx, url);
	}
	
	public void delete(final String filename){
		int idx = mImgMaps.size();
		for (int i = 0; i < idx; i++) {
			
			// The cached view and bitmap at the matched key go with the item. Later items move down
			// one key, and their cached rows are dropped to be built again.
			if(!mImgMaps.get(i).mFileName.equals(filename)){
				continue;
			}
			mImgMaps.remove(i);
			if (mViewMaps.get(i) != null) {
				mViewMaps.remove(i);
			}   
			if (mBmpMaps.get(i) != null) {
				mBmpMaps.remove(i);
			}
			for (int j = i; j < idx - 1; j++) {
				mImgMaps.put(j, mImgMaps.remove(j + 1));
				// mIdx follows the new key so it matches the item's position again.
				mImgMaps.get(j).mIdx = j;
				mViewMaps.remove(j + 1);
				mBmpMaps.remove(j + 1);
			}
			break;
			
		}
		
	}
	

	public void setOnNextPiceture(GalleryImageInterface galleryImage) {
		this.mGalleryImage = galleryImage;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = mViewMaps.get(position);
	
		// First build for this position. Rows for items not yet downloaded are not cached, so they
		// are inflated again on the next call.
		if (v == null) {
			idx = position;
			ImageInfo im = mImgMaps.get(idx);
			v = LayoutInflater.from(mContext).inflate(R.layout.local_image_smail_view_show, null);
			ImageView imageview = (ImageView) v.findViewById(R.id.gallery_show_imageview1); // 显示图片区域
			Bitmap bitmap;
			if (im != null) {
				if (im.isDown) {
					File f = new File(im.mFileName);
					v.setId(position);
					if (f.exists()) {
						if (mIsShowImage == true) {
							BitmapFactory.Options opts = new BitmapFactory.Options();
							// A bounds-only pass reads the image size so
							// PublicFunction.computeSampleSize can pick a downsampling factor
							// before the real decode.
							opts.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(im.mFileName, opts);
							opts.inSampleSize = PublicFunction.computeSampleSize(opts, -1, 1024 * 4);
							opts.inJustDecodeBounds = false;
							bitmap = BitmapFactory.decodeFile(im.mFileName, opts);

							imageview.setImageBitmap(bitmap);
							imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
							imageview.setAdjustViewBounds(true);

							mBmpMaps.put(position, bitmap);

						}else
						{
							imageview.setImageResource(R.drawable.not_load_image);
							imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);						}

						// The row is cached even when the placeholder is shown; with no bitmap
						// stored, the next call for this position falls into the rebuild branch
						// below.
						mViewMaps.put(position, v);
						}
					else {
						   imageview.setImageResource(R.drawable.not_load_image);
							imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);

							mViewMaps.put(position, v);
					}

				} else {
					imageview.setImageResource(R.drawable.not_load_image);

				}
			}
		}else if(mBmpMaps.get(position) == null || mBmpMaps.get(position).isRecycled()){
			idx = position;
			ImageInfo im = mImgMaps.get(idx);
			v = LayoutInflater.from(mContext).inflate(R.layout.local_image_smail_view_show, null);
			ImageView imageview = (ImageView) v.findViewById(R.id.gallery_show_imageview1); // 显示图片区域
			Bitmap bitmap;
			if (im.isDown) {
				v.setId(position);
				File f = new File(im.mFileName);
				if (f.exists()) {
					// A file under 100 bytes is deleted and shown as notimage; the new row is not
					// stored in mViewMaps, so the next call runs this branch again.
					if(f.length() < 100){
						try {
							f.delete();
						} catch (Exception e) {
							e.printStackTrace();
						}
						imageview.setImageResource(R.drawable.notimage);
					}else{
						if (mIsShowImage == true) {
							BitmapFactory.Options opts = new BitmapFactory.Options();
							opts.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(im.mFileName, opts);
							opts.inSampleSize = PublicFunction.computeSampleSize(opts, -1, 1024 * 4);
							opts.inJustDecodeBounds = false;
							bitmap = BitmapFactory.decodeFile(im.mFileName, opts);
	
							imageview.setImageBitmap(bitmap);
							imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
							imageview.setAdjustViewBounds(true);
	
							mBmpMaps.put(position, bitmap);
	
						}else
						{
							imageview.setImageResource(R.drawable.not_load_image);
							imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);						}
	
						mViewMaps.put(position, v);
					}
				}
			}
		
		}

		return v;
	}



	public Integer getcheckedImageIDPostion(int theindex) {
		// Wraps an index into the item range: with 5 items, 12 gives 2. With no items the modulo
		// throws ArithmeticException.
		return theindex % mImgMaps.size();
	}

	public synchronized void releaseBitmap(int type, int start, int end) {
		if (mIsShowImage == true) {
			if (type == 0) {
				// 释放bitmaps 内存;
				// 释放行为: type为0 释放可见范围上下3项之外的bitmap; type为1 释放start之前的bitmap和视图;
				start = start - 3; // 上3;
				end = end + 3;// 下3;

					if (start >= 0) {
					
						for (int del = 0; del < start; del++) {
						if (mBmpMaps.get(del) != null) {
		
								Bitmap delBitmap = mBmpMaps.get(del);
								if (delBitmap != null) {
									if (!delBitmap.isRecycled()) {
										delBitmap.recycle();
										// Only bitmaps that were still live are removed; an
										// already recycled one stays in the map, and getView
										// treats it the same as a missing one.
										mBmpMaps.remove(del);
									}
								}
							
								
							}
						}
					}
				
					freeBitmapFromIndex(end);
			
			}

			if (type == 1) {

				// Type 1 has no margin: bitmaps before start are recycled and the cached rows
				// before start are dropped too, so those rows are inflated again when shown.
				for (int del = 0; del < start; del++) {
					if (mBmpMaps.get(del) != null) {
						Bitmap delBitmap = mBmpMaps.get(del);
						if (delBitmap != null) {
							if (!delBitmap.isRecycled()) {
								delBitmap.recycle();
								mBmpMaps.remove(del);
							}
						}

						

					}

					if (mViewMaps.get(del) != null) {
						mViewMaps.remove(del);
					}

				}

			}

		}

	}


	private void freeBitmapFromIndex(int end) {
		// The bound is the item count, so every key after end is visited.
		int mEnd = mImgMaps.size();

		for (int del = end + 1; del < mEnd; del++) {

			if (mBmpMaps.get(del) != null) {
				Bitmap delBitmap = mBmpMaps.get(del);
				if (delBitmap != null) {
					if (!delBitmap.isRecycled()) {
						delBitmap.recycle();
						mBmpMaps.remove(del);
					}
				}

			}
		}
	}

}
