/*
 * Holds one browsed file's name, size text and selection flag.
 */
package com.raldevex.picture.jodo;

/**
 * 浏览image 信息
 */
public class BrowseImageInfo {
	public String mFileName;
	public String mFileSize;
	public boolean mIsSelected = false;

	public BrowseImageInfo() {
	}
	public String getSize() {
		String ret = null;
		int i_fileSize = Integer.parseInt(mFileSize);
		// Above 1024 the size is integer-divided, so "2500" gives "2k", while "1024" stays "1024".
		if (i_fileSize > 1024) {
			ret = String.valueOf(i_fileSize / 1024) + "k";
		} else {
			ret = String.valueOf(i_fileSize);
		}
		return ret;

	}
}
