/*
 * Gallery adapter over ImageInfo records stored under consecutive keys from 0, with each record's
 * mIdx kept equal to its key. getView builds a new ShowImageView on each call and passes it the
 * file path, the trimmed source address, the show-info flag and a one-based position.
 */
package com.raldevex.picture.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.raldevex.picture.comminterface.OnItemClickInterFace;
import com.raldevex.picture.jodo.ImageInfo;
import com.raldevex.picture.object.DetialGallery;
import com.raldevex.picture.object.MainClass;
import com.raldevex.picture.view.ShowImageView;

import java.util.HashMap;

public class ShowLocalGalleryImageAdapter extends PictureBaseAdapter {

	private Context mContext;
	private DetialGallery mGalleryView;
	private String tag = ShowLocalGalleryImageAdapter.class.getSimpleName();
	Integer idx = 0;

	private HashMap<Integer, ImageInfo> mImgMaps = new HashMap<Integer, ImageInfo>();
	public boolean mIsShowImage = true;

	int    n_count = 0;

	public ShowLocalGalleryImageAdapter() {
	}

	public ShowLocalGalleryImageAdapter(Context c, MainClass mclass, OnItemClickInterFace mViewClick, DetialGallery galleryView) {
		mContext = c;
		mGalleryView = galleryView;
	}

	public int getCount() {
		return mImgMaps.size();
	}

	public void clear() {
		for (int i = 0; i < mImgMaps.size(); i++) {
			if (mImgMaps.get(i) != null) {
				mImgMaps.put(i, null);
			}
		}
		mImgMaps.clear();

		try {
			System.gc();
		} catch (Exception e) {
		}
	}

	public ImageInfo getItem(int position) {
		return mImgMaps.get(position);
	}

	public void append(final ImageInfo url) {
		int idx = mImgMaps.size();
		// delete rewrites this mIdx when it shifts records down.
		url.mIdx = idx;
		mImgMaps.put(idx, url);
	}

	public void delete(String filename) {
		int idx = mImgMaps.size();
		for (int i = 0; i < idx; i++) {
			// Removes only the first match, and later items move down one key.
			if (mImgMaps.get(i).mFileName.equals(filename)) {
				for (; i < idx - 1; i++) {
					mImgMaps.put(i, mImgMaps.get(i + 1));
					mImgMaps.get(i).mIdx = i;
				}
				// After the shift the last key duplicates its neighbour, so it is dropped; for
				// example, removing key 1 of 0..3 moves 2 and 3 to 1 and 2 and removes 3.
				mImgMaps.remove(idx - 1);
				break;
			}
		}
	}

	public long getItemId(int position) {
		return position;
	}

	public synchronized View getView(int position, View convertView, ViewGroup parent) {
		
		ShowImageView gv = new ShowImageView((Activity) mContext);
		gv.isShowInfo = mIsShowImage;
		ImageInfo im = mImgMaps.get(position);

		gv.mFilePath = im.mFileName;
		
		// 只保留来源地址的 "协议://主机" 部分
		int idx = im.mActSrcUrl.indexOf("//");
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
		gv.positon = position + 1;
		return gv;
	}

	public Integer getcheckedImageIDPostion(int theindex) {
		return theindex;
	}
}
