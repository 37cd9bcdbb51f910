/*
 * Carries one image's page, source, action and big-image URLs, cache file name, type, index and a
 * downloaded flag. copy overwrites every field of this object with another instance's values, so
 * an existing object can be refilled in place.
 */
package com.raldevex.picture.jodo;

/*
 * 图片相关信息
 * 包含缓存文件名，地址，当前页，是否下载完毕标志
 */
public class ImageInfo {
	public int mIdx;
	public int mType = 0;
	public String mCurPageUrl;// 当前页地址
	public String mFileName = null;
	public String mNextHerfURL;
	public String mSrcURL;
	public String mActSrcUrl;// 动作地址
	public String mBigUrl;
	public boolean isDown = false;// 是否下载完毕
	public boolean showType = true;
	
	public ImageInfo(){
		
	}
	
	/**
	 * mIdx, mFileName, mBigUrl and both flags keep their defaults here.
	 */
	public ImageInfo(String nextURL, String srcURL, String resultPageURL,String actUrl,int iType) {
		mNextHerfURL = nextURL;
		mSrcURL = srcURL;
		mCurPageUrl = resultPageURL;
		mActSrcUrl = actUrl;
		mType = iType;
	}

	public void copy(ImageInfo imageInfo) {
		isDown = imageInfo.isDown;
		mActSrcUrl = imageInfo.mActSrcUrl;
		mBigUrl = imageInfo.mBigUrl;
		mCurPageUrl = imageInfo.mCurPageUrl;
		mFileName = imageInfo.mFileName;
		mIdx = imageInfo.mIdx;
		mNextHerfURL = imageInfo.mNextHerfURL;
		mSrcURL = imageInfo.mSrcURL;
		mType = imageInfo.mType;
		showType = imageInfo.showType;
	}

}
