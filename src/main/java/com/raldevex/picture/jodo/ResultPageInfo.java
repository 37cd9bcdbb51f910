/*
 * Holds one result page's navigation strings, page numbers and image list; checkIsUsed is true
 * once the list has at least one image.
 */
package com.raldevex.picture.jodo;

import java.util.ArrayList;

public class ResultPageInfo {
	public String jumpmTextInput;
	public boolean mIsFound = false;
	public String mGetString;
	public String mWhat;
	public String mJumpActionHref;
	public String mCurrentPageUrl;
	public String mNextString;
	public String mPrvString;
	public String mPrvPageUrl;
	public ArrayList<ImageInfo> mImageli = new ArrayList<ImageInfo>();
	public Integer mNowPage = 0;
	public Integer mMaxPage = 0;
	public Integer _page_idx;

	public boolean checkIsUsed() {

		if (mImageli.size() > 0)
			return true;
		else
			return false;

	}

	public String getCompUrl() {
		// Appends each element's toString() in list order; an empty list returns "".
		String retstring = "";
		for (int i = 0; i < mImageli.size(); i++) {
			retstring += mImageli.get(i);
		}
		return retstring;
	}
}
