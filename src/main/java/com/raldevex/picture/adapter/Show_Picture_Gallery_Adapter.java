/*
 * Gallery adapter that wraps each ImageInfo in a ShowGalleryObj holder stored under consecutive
 * keys from 0, with the info's mIdx set to that key. getView builds a new ShowImageView on each
 * call from the holder's info, in the same way as ShowLocalGalleryImageAdapter. A separate
 * position-keyed bitmap map is recycled by clearBmp and, through the inherited clearBitmapMaps, by
 * clear.
 */
package com.raldevex.picture.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldevex.picture.comminterface.OnItemClickInterFace;
import com.raldevex.picture.jodo.ImageInfo;
import com.raldevex.picture.object.DetialGallery;
import com.raldevex.picture.object.MainClass;
import com.raldevex.picture.view.ShowImageView;

import java.util.HashMap;

public class Show_Picture_Gallery_Adapter extends PictureBaseAdapter {



	private Context mContext;
	private DetialGallery mGallery;
	Integer idx = 0;
	

	int mGalleryItemBackground;
	private HashMap<Integer, ShowGalleryObj>mImgMaps = new HashMap<Integer, ShowGalleryObj>();
	public      HashMap<Integer,Bitmap>mBmpMaps = new HashMap<Integer,Bitmap>();
	
	public boolean mIsShowImage = true;

	public Show_Picture_Gallery_Adapter(Context c, MainClass mclass, OnItemClickInterFace mViewClick,DetialGallery gallery) {
		this.mContext      = c;
		this.mGallery      = gallery;
	}

	public int getCount() {
		return mImgMaps.size();
	}

	public void clear() {
	   for(int i = 0;i < mImgMaps.size();i++){
			 mImgMaps.get(i).clear();
			 mImgMaps.put(i, null);
	   }
	   mImgMaps.clear();
	   // This recycles and removes keys 0 to size-1; the clear() after it drops any other keys.
	   clearBitmapMaps(mBmpMaps);
	   mBmpMaps.clear();
	   System.gc();
	   
	}

	public ImageInfo getItem(int position) {
		return mImgMaps.get(position).imgInfo;
	}
	
	public void append(ImageInfo url) {
		int idx = mImgMaps.size();
		url.mIdx = idx;
		 ShowGalleryObj sgo = new ShowGalleryObj();
		 sgo.imgInfo = url;
		 mImgMaps.put(idx, sgo);

	}
	
	public long getItemId(int position) {
		return  position;
	}
	

	public void clearBmp(int position){
		if(mBmpMaps.get(position)!= null){
			if(!mBmpMaps.get(position).isRecycled()){
				mBmpMaps.get(position).recycle();
			}
			
			// The recycled bitmap stays in the map, and the holder keeps its imgInfo, so getItem
			// still works for this position.
			if(mImgMaps.get(position) != null){
				mImgMaps.get(position).clear();
			}
		}
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ShowImageView gv = new ShowImageView((Activity)mContext);
		ImageInfo im = mImgMaps.get(position).imgInfo;
		gv.mFilePath = im.mFileName;
		// 只保留来源地址的 "协议://主机" 部分
		int idx = im.mActSrcUrl.indexOf("//");
		// Same trimming as the local gallery adapter: a missing or leading "//", or no "/" after
		// the host, keeps the whole address.
		if(idx > 0){
			int eidx = im.mActSrcUrl.indexOf("/", idx + 2);
			if(eidx > 0){
				gv.mActSrcUrl = im.mActSrcUrl.substring(0, eidx);
			}else{
				gv.mActSrcUrl = im.mActSrcUrl;
			}
		}else{
			gv.mActSrcUrl = im.mActSrcUrl;
		}
		gv.positon   = position + 1;
		return gv;
	
    }
	
	
	public class ShowGalleryObj{
		public View vi;
		public ImageView imageview;
		public ImageInfo imgInfo;
		public int       position;
		public TextView  tv;
		public TextView  tf; 
		
		public void clearall(){
			imgInfo = null;
			imageview = null;
			tv = null;
			tf = null;
			vi = null;
			
			
		}
		
		/**
		 * Unlike clearall, this keeps imgInfo, so the item stays listed and can be shown again.
		 */
		public void clear(){
			imageview = null;
			tv        = null;
			tf        = null;
			vi        = null;
		}
	}


	public Integer getcheckedImageIDPostion(int theindex) {
		// Returns the index unchanged, with no wrapping into the item range.
		return theindex;
	}
}
