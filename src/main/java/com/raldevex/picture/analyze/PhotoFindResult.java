/*
 * Parses a search result page into a ResultPageInfo holding image entries, the next-page link, and
 * the jump-to-page form with current and last page numbers. analyze walks the links returned by
 * PublicFunction.getAllLink, then calls jumpPageAnalyze, which still needs mPageStr, and only
 * afterwards clears it. getGetJumpString builds a page request from the jump fields. Callers set
 * mPageStr and the current page URL before analyze.
 */
package com.raldevex.picture.analyze;

import android.content.Context;

import com.raldevex.picture.db.MyDataBaseAdapter;
import com.raldevex.picture.func.PublicFunction;
import com.raldevex.picture.jodo.ImageInfo;
import com.raldevex.picture.jodo.ResultPageInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class PhotoFindResult {

	private String tag = "PhotoFindResult";
	public String mPageStr;

	public ResultPageInfo mPageInfo=new ResultPageInfo();

	public MyDataBaseAdapter mdb;
	public Context mContext;

	public PhotoFindResult(Context mc, MyDataBaseAdapter mdbg) {
		mContext = mc;
		mdb = mdbg;
	}

	public String getmNextString() {
		return mPageInfo.mNextString;
	}

	public String getmCurrentPageUrl() {
		return mPageInfo.mCurrentPageUrl;
	}

	public void setmCurrentPageUrl(String mCurrentPageUrl) {
		this.mPageInfo.mCurrentPageUrl = mCurrentPageUrl;
	}

	public void setmPageStr(String mPageStr) {
		this.mPageStr = mPageStr;
	}

	public ArrayList<ImageInfo> getmImageli() {
		return mPageInfo.mImageli;
	}

	/**
	 * Collects image links and the next-page link, then reads the jump form; images and the next
	 * link are cleared first.
	 */
	public void analyze() {
		ArrayList<String> ActionLine = PublicFunction.getAllLink(mPageStr);
		String mNextPage;
		String mImgSrc;
		String mActUrl = "";

		// Save Image Page To Image List

		int idx;

		mPageInfo.mImageli.clear();
		mPageInfo.mNextString = null;

		try {
			for (int i = 0; i < ActionLine.size(); i++) {
				String s = ActionLine.get(i);
				// Links containing <img in any letter case, after index 0, become ImageInfo
				// entries built with a last argument of 0.
				if ((s.toUpperCase().indexOf("<img".toUpperCase()) > 0)) {

					String urls = PublicFunction.getLineStr(s);

					// A '.' at index 0 or 1 is cut along with everything before it, so ./p becomes
					// /p before the fixed host prefix is added.
					int ii = urls.indexOf(".");
					if ((ii >= 0) & (ii < 2)) {
						urls = urls.substring(ii + 1);
					}

					mNextPage = "http://m.baidu.com"
							+ urls.replace("&amp;", "&").replace("@", "%40");
					idx = s.toUpperCase().indexOf("<IMG");

					mImgSrc = PublicFunction.getImgStr(s.substring(idx))
							.replace("&amp;", "&").replace("@", "%40");
					mActUrl = "";
					if (mImgSrc.lastIndexOf("http://") > 0) {

						mActUrl = mImgSrc.substring(mImgSrc
								.lastIndexOf("http://"));
					}

					mPageInfo.mImageli.add(new ImageInfo(mNextPage, mImgSrc,
							mPageInfo.mCurrentPageUrl, mActUrl, 0));
				}

				// The link containing 下一页 gives mNextString with quotes removed, trimmed and its
				// first character dropped, so ./p?x becomes /p?x.
				if ((s.indexOf("下一页") > 0)) {

					String urls = PublicFunction.getLineStr(s);

					mPageInfo.mNextString = urls.replace("\"", "").trim()
							.substring(1).replace("&amp;", "&")
							.replace("@", "%40");
				}

			}
		} catch (Exception e) {
			// An exception stops the link scan but keeps the entries already added.
			e.printStackTrace();
		}

		
        try{
        	jumpPageAnalyze();        	
        }catch(Exception e){
		e.printStackTrace();
        }
        

		// mIsFound reflects only whether any image was collected.
		mPageInfo.mIsFound = (mPageInfo.mImageli.size() > 0);

		// Release String
		mPageStr = "";

	}

	public void jumpPageAnalyze()  {

try{
		
		// The first <form must start after index 0 and before the first 跳页 text. Any early return
		// leaves jump fields from a previous analyze unchanged in mPageInfo.
		int nIdx = mPageStr.indexOf("跳页");
		
		
		int sIdx = mPageStr.indexOf("<form");

		if (!((nIdx > 0) & (sIdx > 0) & (nIdx > sIdx))) {
			return;
		}

		nIdx = mPageStr.indexOf("</form>", sIdx);
		if (!(nIdx > 0)) {
			return;
		}

		String mDiv = mPageStr.substring(sIdx, nIdx);

		String mActiveStr = "action";

		nIdx = mDiv.indexOf(mActiveStr);
		if (!(nIdx > 0)) {
			return;
		}

		nIdx = mDiv.indexOf("\"", nIdx);

		// a missing closing quote takes the action up to the end of the form
		mPageInfo.mJumpActionHref = mDiv.substring(nIdx + 1,
				(mDiv + "\"").indexOf("\"", nIdx + 1));

		if (mPageInfo.mJumpActionHref.substring(0, 1).compareTo(".") == 0) {
			mPageInfo.mJumpActionHref = mPageInfo.mJumpActionHref.substring(1);
		}

		// Page numbers come from text like 第2/15页. The 2 between 第 and the slash becomes mNowPage,
		// and the 15 between the slash and the first 页 becomes mMaxPage; non-numeric text falls
		// back to 1 and 100.
		int mIdx = mDiv.indexOf("第");
		if ((mIdx > 0)) {
			nIdx = mDiv.indexOf("/", mIdx);

			sIdx = mDiv.indexOf("页");
			if ((sIdx > 0) & (nIdx > 0) & (sIdx > nIdx)) {
				String t = mDiv.substring(nIdx + 1, sIdx).trim();
				try {
					mPageInfo.mMaxPage = Integer.valueOf(t);
				} catch (Exception e) {
					mPageInfo.mMaxPage = 100;
				}
			}
			if ((mIdx < nIdx)) {
				String t = mDiv.substring(mIdx + "第".length(), nIdx);
				try {
					mPageInfo.mNowPage = Integer.valueOf(t);
				} catch (Exception e) {
					mPageInfo.mNowPage = 1;
				}
			}

		}

		int pIdx = mDiv.indexOf("<input");
		mPageInfo.mGetString = "";
		for (; (pIdx >= 0);) {

			int snidx = mDiv.indexOf(">", pIdx + 1);
			if (!(snidx > 0)) {
				return;

			}

			String _sub = mDiv.substring(pIdx, snidx).replace(" ", "");
			String name;
			String value;
			int i;

			if (_sub.indexOf("hidden") > 0) {
				name = _sub.substring(_sub.indexOf("name") + "name=".length()
						+ 1, _sub.indexOf("\"", _sub.indexOf("name")
						+ "name=\"".length()));
				if (_sub.indexOf("value") > 0) {
					i = _sub.indexOf("value");
					value = _sub.substring(i + 7, _sub.indexOf("\"", i + 7));
				} else {
					value = "";
				}

				// Hidden fields named dw, mid and pinf are sent with fixed values instead of the
				// page's own.
				if (name.compareTo("dw") == 0) {
					value = "w320";
				}
				if (name.compareTo("mid") == 0) {
					value = "w320";
				}
				if (name.compareTo("pinf") == 0) {
					value = "0_6_0_@bdindex_original_@0_@176_208_@w240";
				}

				mPageInfo.mGetString += name + "=" + value + "&";
			}

			// Unlike the search form, every submit field here is appended, gb2312-encoded.
			if (_sub.indexOf("submit") > 0) {
				name = _sub.substring(
						_sub.indexOf("name") + "name=".length() + 1,
						_sub.indexOf("\"",
								_sub.indexOf("name") + "name=\"".length()));
				if (_sub.indexOf("value") > 0) {
					value = _sub.substring(
							_sub.indexOf("value") + "value=".length() + 1,
							_sub.indexOf("\"", _sub.indexOf("value")
									+ "value=".length() + 1));
				} else {
					value = "";
				}

				

					try {
						mPageInfo.mGetString += name
								+ "=" + URLEncoder.encode(value, "gb2312") + "&";
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				

			}
			if (_sub.indexOf("text") > 0) {
				name = _sub.substring(_sub.indexOf("name")
						+ "value=".length(), _sub.indexOf("\"",
						_sub.indexOf("name") + "value=\"".length()));
				mPageInfo.jumpmTextInput=name;
			}

			if (_sub.indexOf("search-input") > 0) {
				name = _sub.substring(_sub.indexOf("name")
						+ "value=".length(), _sub.indexOf("\"",
						_sub.indexOf("name") + "value=\"".length()));
				mPageInfo.jumpmTextInput = name;
			}

			pIdx = mDiv.indexOf("<input", pIdx + 1);
		}

}catch(Exception e){
	e.printStackTrace();
}
		
	}

	public void analyze111() {

	}

	

	/**
	 * Builds action?field=page&pairs with @ as %40 and the final '&' dropped. Page 3 with field pn
	 * and pairs a=b& gives ...?pn=3&a=b; any exception yields an empty string.
	 */
	public String getGetJumpString(Integer mValue) {
		String s = mPageInfo.mJumpActionHref + "?";

		try {
			s += mPageInfo.jumpmTextInput + "=" + String.valueOf(mValue)
					+ "&";

			s += mPageInfo.mGetString.replace("@", "%40");
			if (!(s.indexOf("&") < 0)) {
				s = s.substring(0, s.length() - 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			s = "";
		}

		return s;
	}

}
