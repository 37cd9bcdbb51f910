package com.raldevex.picture.jodo;

public class ShowImageInfo {

	public int mIdx;
	public String mCurPageUrl;// 当前页地址
	/**
	 * Starts as an empty string rather than null, and the constructor sets it.
	 */
	public String mFileName = "";
	public String mNextHerfURL;
	public String mSrcURL;
	public String mActSrcUrl;// 动作地址

	public ShowImageInfo(String nextURL, String srcURL, String resultPageURL, String actUrl, String fileName) {
		mNextHerfURL = nextURL;
		mSrcURL = srcURL;
		mCurPageUrl = resultPageURL;
		mActSrcUrl = actUrl;
		mFileName = fileName;
	}

}
