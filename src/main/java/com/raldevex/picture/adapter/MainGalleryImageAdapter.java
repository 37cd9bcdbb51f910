/*
 * Adapter for a gallery owned by a DetialGallery, where each item is a page of up to twelve images
 * laid out as four rows of three. Pages are appended as maps from slot 0–11 to ImageInfo. getView
 * first releases the decoded bitmaps of pages outside the owner's visible range. It then builds
 * the page view, reusing bitmaps cached in mPageImg where they are still usable and decoding the
 * rest from disk. A tap on a thumbnail is reported through onBrowerItemClick only if the finger
 * goes down and up without a horizontal drag of more than 20 pixels; this is tracked in fields
 * that every thumbnail's touch listener shares.
 */
package com.raldevex.picture.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raldevex.picture.R;
import com.raldevex.picture.comm.PublicValue;
import com.raldevex.picture.comminterface.OnBrowerItemClickInterface;
import com.raldevex.picture.func.PublicFunction;
import com.raldevex.picture.jodo.ImageInfo;
import com.raldevex.picture.object.DetialGallery;
import com.raldevex.picture.object.MainClass;
import com.raldevex.picture.object.ShowImageView;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class MainGalleryImageAdapter extends PictureBaseAdapter {

	private String tag = "MainGallery";
	public OnBrowerItemClickInterface onBrowerItemClick; // 点击事件接口
	/**
	 * Shared by every thumbnail's touch listener, so one gesture's state can be overwritten by a
	 * touch that starts on another thumbnail.
	 */
	private boolean isDown = false; //按下后尚未横向滑动
	private int lastX = 0;   //上次X位置
	private int lastY = 0;   //上次Y位置
	int mGalleryItemBackground;
	/**
	 * Accumulates the counts returned by clearBitmapMaps; once the total exceeds 5, getView calls
	 * System.gc and resets it.
	 */
	private int n_count = 0; //次数
	private static final int HARD_CACHE_CAPACITY = 16;
	
	Integer idx = 0;
	/**
	 * Page index to (slot 0–11 to ImageInfo).
	 */
	private HashMap<Integer, HashMap<Integer, ImageInfo>> mImgMaps = new HashMap<Integer, HashMap<Integer, ImageInfo>>();
	/**
	 * Access-ordered (last argument true), so every get moves a page to the end and iteration runs
	 * from least to most recently used.
	 */
	private HashMap<Integer, HashMap<Integer, Bitmap>> mPageImg = new LinkedHashMap<Integer, HashMap<Integer, Bitmap>>(8, 0.75f, true);

	public MainGalleryImageAdapter(Context context, MainClass mclass,
			OnBrowerItemClickInterface browerItemClick,DetialGallery aOwner) {
		mContext = context;
		onBrowerItemClick = browerItemClick;
		owner = aOwner;
	}

	public int getCount() {
		return mImgMaps.size();
	}

	/**
	 * Errors are swallowed at each step, so the bitmap maps are still handed to clearBitmapMaps
	 * even if emptying mImgMaps fails.
	 */
	public void clear() {
		try {
			for (int i=0; i<mImgMaps.size(); i++){
				mImgMaps.put(i, null);
			}
		} catch (Exception e) {}
		mImgMaps.clear();
		try {
			for (HashMap<Integer, Bitmap> m : mPageImg.values()){
				if (m != null) {
					clearBitmapMaps(m);
				}
			}
		} catch (Exception e) {}
		try {
			System.gc();
		} catch (Exception e) {}
	}
	
	public HashMap<Integer, ImageInfo> getItem(int position) {

		return mImgMaps.get(position);

	}

	public void append(HashMap<Integer, ImageInfo> url) {
		int idx = mImgMaps.size();
		mImgMaps.put(idx, url);
	}

	/**
	 * Replaces any page already stored at idx. getCount counts keys, so every position passed to
	 * getView must have an entry.
	 */
	public void append(HashMap<Integer, ImageInfo> url , int idx) {
		mImgMaps.put(idx, url);
	}
	
	public long getItemId(int position) {
		return position;
	}

	public synchronized View getView(int position, View convertView,ViewGroup parent) {
		
		// Releases pages below the first visible one except the page just before it. For example,
		// first visible 4 frees pages 0–2 and keeps page 3.
		for (int ii=0;ii<owner.getFirstVisiblePosition() - 1;ii++){
			HashMap<Integer, Bitmap> v = mPageImg.get(ii);
			n_count = n_count + clearBitmapMaps(v);
			mPageImg.remove(ii);
		}
		// Releases every page after the last visible one. For example, last visible 5 with 8 pages
		// frees pages 6 and 7.
		for(int ii=owner.getLastVisiblePosition() + 1;ii< mImgMaps.size();ii++){
			HashMap<Integer, Bitmap> v = mPageImg.get(ii);
			n_count = n_count + clearBitmapMaps(v);
			mPageImg.remove(ii);
		}
		
		if (n_count > 5) {
			try {
				System.gc();
				n_count =0 ;
			} catch (Exception e) {}
		}
		// Re-inserting the page moves it to the most-recently-used end of the map.
		HashMap<Integer, Bitmap> hi = mPageImg.get(position);
		if (hi != null) {
			mPageImg.remove(position);
			mPageImg.put(position, hi);
		}
		View vi = LayoutInflater.from(mContext).inflate(R.layout.picturefind_main_grid_show_line , null);
		ShowImageView[] im = new ShowImageView[] { new ShowImageView(mContext),
				new ShowImageView(mContext), new ShowImageView(mContext), 
				new ShowImageView(mContext), new ShowImageView(mContext), 
				new ShowImageView(mContext), new ShowImageView(mContext), 
				new ShowImageView(mContext), new ShowImageView(mContext), 
				new ShowImageView(mContext), new ShowImageView(mContext), 
				new ShowImageView(mContext)};
		LinearLayout mMainLaout = (LinearLayout) vi.findViewById(R.id.grid_show_line_layout);
		// Integer division comes first: for screenW 480 each cell is 48 × 3 = 144 pixels wide, and
		// each row is screenH / 6 tall (133 for 800).
		int mShowWidth = PublicValue.screenW / 10 * 3;
		LinearLayout.LayoutParams lp_line = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,(PublicValue.screenH / 6));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mShowWidth,(PublicValue.screenH / 6));
		lp.leftMargin = 5;
		lp.topMargin = 5;
		lp.rightMargin = 5;
		lp.bottomMargin = 5;
		LinearLayout line1 = new LinearLayout(mContext);
		line1.setWeightSum(3);
		line1.setOrientation(LinearLayout.HORIZONTAL);
		mMainLaout.addView(line1, lp_line);
		line1.addView(im[0], lp);
		line1.addView(im[1], lp);
		line1.addView(im[2], lp);
		
		LinearLayout line2 = new LinearLayout(mContext);
		line2.setOrientation(LinearLayout.HORIZONTAL);
		mMainLaout.addView(line2, lp_line);
		line2.addView(im[3], lp);
		line2.addView(im[4], lp);
		line2.addView(im[5], lp);
		
		LinearLayout line3 = new LinearLayout(mContext);
		line3.setOrientation(LinearLayout.HORIZONTAL);
		mMainLaout.addView(line3, lp_line);
		line3.addView(im[6], lp);
		line3.addView(im[7], lp);
		line3.addView(im[8], lp);
		
		LinearLayout line4 = new LinearLayout(mContext);
		line4.setOrientation(LinearLayout.HORIZONTAL);
		mMainLaout.addView(line4, lp_line);
		line4.addView(im[9], lp);
		line4.addView(im[10], lp);
		line4.addView(im[11], lp);
		
		HashMap<Integer, ImageInfo> ima = mImgMaps.get(position);
		HashMap<Integer, Bitmap> bitmapList = new HashMap<Integer, Bitmap>();
		for (int i = 0; i < im.length; i++) {
			im[i].setPadding(2, 2, 2, 2); 
			// Empty slots, and slots whose image is not yet downloaded (isDown false), show the
			// notimage drawable on a translucent black background.
			if (ima.get(i) != null) {
				ImageInfo iInfo = ima.get(i); 
				if (ima.get(i).isDown) {
					String mFilename = ima.get(i).mFileName;
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// The bounds-only pass gives the source size; computeBmpObjSize scales it
					// against 96×96, and the product of its two results is passed to
					// computeSampleSize as the pixel limit.
					opts.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(mFilename , opts);
					int[] x = PublicFunction.computeBmpObjSize(opts.outWidth, opts.outHeight, 96, 96);
					opts.inSampleSize = PublicFunction.computeSampleSize(opts,-1, x[0] * x[1]);
					opts.inJustDecodeBounds = false;				    
					Bitmap bitmap1 = null;		
						try {
								// The cached bitmap for slot i is taken only when this page has a
								// cache map with at least i+1 entries; any exception leaves it
								// null, so the image is decoded from the file instead.
								if (mPageImg.size() >= i) {
									if (mPageImg.get(position) != null){
											if (mPageImg.get(position).size() >= i + 1){
											bitmap1 = mPageImg.get(position).get(i);
											}
									}
								}
						} catch (Exception e) {
							e.printStackTrace();
							bitmap1 = null;
						}						
						
						// A recycled bitmap cannot be drawn, so it is decoded again just like a
						// missing one.
						if (bitmap1 == null || bitmap1.isRecycled()) {
							try {
								File f = new File(mFilename);
								if (f.exists()) {
									// The stream is closed in finally even if decoding throws. A
									// missing file leaves the bitmap null and the cell blank.
									FileInputStream fi = new FileInputStream(f);
									try {
										bitmap1 = BitmapFactory.decodeStream(fi, null, opts);
									} finally {
										fi.close();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}									    
						}
						// Collected into a new map that replaces this page's cache at the end, so
						// the cache holds exactly the bitmaps now on screen, null entries
						// included.
						bitmapList.put(i, bitmap1);
						im[i].setImageBitmap(bitmap1);
						im[i].setScaleType(ImageView.ScaleType.FIT_XY);
						// The slot index becomes the view id, which the click handler reports as
						// the item id.
						im[i].setId(i);
						im[i].setImageInfo(iInfo); 
						im[i].setOnLongClickListener(new View.OnLongClickListener(){
							@Override
							public boolean onLongClick(View v) {
								return false;
							}														
						});
						im[i].setOnTouchListener(new ImageView.OnTouchListener(){
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								boolean isPrec = false;
								// DOWN and MOVE return false, so the view's own touch handling
								// still receives them. Example: DOWN at x=100, then MOVE to x=125,
								// gives a distance of 25, which is over 20, so the tap is
								// cancelled; a MOVE to x=115 keeps it.
								if (event.getAction() == MotionEvent.ACTION_DOWN) {
									isDown = true;
									lastX =(int) event.getX();
									lastY =(int) event.getY(); 
								}else if(event.getAction() == MotionEvent.ACTION_MOVE){
									int nowX = (int)event.getX();
									int nowY = (int)event.getY();
									if ( Math.abs(nowY - lastY) < Math.abs(nowX - lastX)) {
										if (Math.abs(nowX - lastX) > 20) {
											// 如果是 左右拉动，不进行点击事件响应
											isDown = false;
										}
									}else{
										if (Math.abs(nowX - lastX) > 20) {
											isDown = false;
										}									
									}
									// Whatever the direction, a horizontal distance over 20 pixels
									// cancels the tap; the branches above all reduce to this test.
									if (Math.abs(nowX - lastX) > 20) {
										isDown = false;										
									}
								}else if(event.getAction() == MotionEvent.ACTION_UP && isDown){
									ShowImageView s = (ShowImageView)v;
									onBrowerItemClick.OnItemClick(s.mImageInfo, v, v.getId(), 0);
									isPrec = true;
								}else {
									v.postInvalidate();
									isPrec = true;
								} 							
								return isPrec;
								}							
						});	
					}else{
						im[i].setId(i);
						im[i].setImageResource(R.drawable.notimage);			
						im[i].setBackgroundColor(Color.parseColor("#80000000")) ;
					}				
				}else {
				
					im[i].setId(i);
					im[i].setImageResource(R.drawable.notimage);
	
					im[i].setBackgroundColor(Color.parseColor("#80000000")) ;

				}
		
			}
		// The page's cache is replaced wholesale by the bitmaps built in this call.
		mPageImg.put(position, bitmapList);
		vi.setId(position);
		return vi;
	}

	public boolean onFling(MotionEvent e1,
			MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	public boolean onScroll(MotionEvent e1,
			MotionEvent e2, float scrollX, float scrollY) {
		return false;
	}

	/**
	 * 取得单个被选中的图片索引值
	 * @param theindex choose what picture index was checked.
	 */
	
	public Integer getcheckedImageIDPostion(final int theindex) {
		
		return theindex;

	}
}
