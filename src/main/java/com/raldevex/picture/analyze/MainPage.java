/*
 * Parses a page's HTML for anchor tags and keeps the href of the one whose text matches
 * PublicAnalyzeWordBook.MainPage_Pic_Act as the picture URL. Callers set the page text with
 * setmMainPageStr, call analyze, then read isInit and getmPictureUrl. A run that ends without an
 * exception empties the stored page text.
 */
package com.raldevex.picture.analyze;

import android.content.Context;
import android.util.Log;

import com.raldevex.picture.comm.PublicAnalyzeWordBook;
import com.raldevex.picture.db.MyDataBaseAdapter;

import java.util.HashMap;

public class MainPage {

	private String tag = "MainPage";
	private String mMainPageStr;

	private String mPictureUrl;

	private String mActionHref;

	private String mInputTextName;

	private HashMap<String, String> fProperty = new HashMap<String, String>();
	/**
	 * Maps link text to raw href for each anchor parsed so far; a repeated text keeps the later
	 * href.
	 */
	private HashMap<String, String> fActionUrl = new HashMap<String, String>();

	public boolean isInit = false;

	private MyDataBaseAdapter mdb;

	private String mMainUrl;
	private String mMainPageUrl;

	private Context mContext;

	public MainPage(Context mc, MyDataBaseAdapter mdbg) {
		mContext = mc;
		mdb = mdbg;
	}

	public String getmMainPageStr() {
		return mMainPageStr;
	}

	public void setmMainPageStr(String mMainPageStr) {
		this.mMainPageStr = mMainPageStr;
	}

	public String getmPictureUrl() {
		return mPictureUrl;
	}

	public void analyze() {
		int nIdx = -1; // Search Start Location

		nIdx = mMainPageStr.indexOf("<form");

		// Get All Property

		String mAurl = "<a";
		String mAurlEnd = "</a>";

		// The search starts at index 1, then from one past each previous hit, so it visits each
		// later anchor start in turn.
		nIdx = mMainPageStr.indexOf(mAurl, 1);
		int mStrLen = mMainPageStr.length();
		for (; (nIdx >= 0);) {
			try {

				int snidx = mMainPageStr.indexOf(mAurlEnd, nIdx + 1);
				// An anchor with no closing tag, or whose closing tag ends the page, is skipped.
				if ((snidx > 0) && (mStrLen > snidx + mAurlEnd.length())) {
					String _sub = mMainPageStr.substring(nIdx,
							snidx + mAurlEnd.length()).replace(" ", "");
					_sub = _sub + ">";
					_sub = _sub.trim();

					int i = _sub.indexOf("href=\"");
					// With spaces removed, the href runs to one character before the first '>' and is
					// then cut at its closing quote: <ahref="x"class="y"> gives x.
					String mHref = _sub.substring(i + "href=\"".length(),
							_sub.indexOf(">") - 1);
					mHref = mHref.substring(0, (mHref + "\"").indexOf("\""));

					// For <ahref="x">Pics</a>> the text between the first '>' and the next '<'
					// gives Pics.
					String name = _sub.substring(_sub.indexOf(">", 1) + 1,
							_sub.indexOf("<", 1));

					fActionUrl.put(name, mHref);

					if (name.replace(" ", "").trim()
							.compareTo(
									PublicAnalyzeWordBook.MainPage_Pic_Act) == 0) {
						// Only the matched href has &amp; decoded, so a=1&amp;b=2 becomes a=1&b=2.
						mHref = mHref.replace("&amp;", "&");
						isInit = true;
						mPictureUrl = mHref;
						break;
					}

				}
			} catch (Exception e) {
				// A parse error leaves isInit false and returns before the page text is cleared.
				e.printStackTrace();
				Log.d(tag, "Get Action Url error");
				isInit = false;
				return;
			}
			nIdx = mMainPageStr.indexOf(mAurl, nIdx + 1);
		}

		isInit = true;

		// Release Memory
		mMainPageStr = "";

	}

}
