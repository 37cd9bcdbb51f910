/*
 * Reads the first HTML form of a search page and turns it into a GET request template. analyze
 * cuts out the form and takes its action. It collects hidden and submit inputs as name=value&
 * pairs in mGetString and remembers the text input's name. getGetString then joins these with a
 * user-entered value. Call setmPageStr and analyze before getGetString; analyze empties the stored
 * page text once its input scan completes.
 */
package com.raldevex.picture.analyze;

import android.content.Context;
import android.util.Log;

import com.raldevex.picture.comm.PublicAnalyzeWordBook;
import com.raldevex.picture.db.MyDataBaseAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class PhotoFindPage {

	private String tag = "MainPage";
	private String mPageStr;

	private HashMap<String, String> fActionUrl = new HashMap<String, String>();

	private String mPrvPageUrl;

	private MyDataBaseAdapter mdb;

	private String mFormActionHref;
	private String mGetString;
	private String mInputTextName;

	private String mLocalWitch;
	private String mCurrentUrl;

	private String mPictureUrl;

	public String getmPrvPageUrl() {
		return mPrvPageUrl;
	}

	public void setmPrvPageUrl(String mPrvPageUrl) {
		this.mPrvPageUrl = mPrvPageUrl;
	}

	/**
	 * Set true when analyze starts, and false if the form is missing or shorter than 10
	 * characters, has no action, or an input fails to parse.
	 */
	public boolean mPageInit = false;

	private Context mContext;

	public PhotoFindPage(Context mc, MyDataBaseAdapter mdbg) {
		mContext = mc;
		mdb = mdbg;
	}

	public String getmCurrentUrl() {
		return mCurrentUrl;
	}

	public void setmCurrentUrl(String mCurrentUrl) {
		this.mCurrentUrl = mCurrentUrl;
	}

	public String getmPageStr() {
		return mPageStr;
	}

	public void setmPageStr(String mPageStr) {
		this.mPageStr = mPageStr;
	}

	public void analyze() {
		mPageInit = true;

		String mFormStr = "";
		int nIdx = mPageStr.indexOf("<form");
		// Only a form starting after index 0 with a later </form counts; otherwise mFormStr stays
		// empty and fails the length check.
		if (nIdx > 0) {
			int eIdx = mPageStr.indexOf("</form", nIdx);

			if (eIdx > 0) {
				mFormStr = mPageStr.substring(nIdx, eIdx + "</form".length());
			}
		}
		if (mFormStr.length() < 10) {
			mPageInit = false;
		} else {

			String mActiveStr = "action";

			nIdx = mFormStr.indexOf(mActiveStr);
			if (!(nIdx > 0)) {
				Log.v(tag, "Page Info Err");
				mPageInit = false;
				return;
			}

			nIdx = mFormStr.indexOf("\"", nIdx);
			// a missing closing quote takes the action up to the end of the form
			mFormActionHref = mFormStr.substring(nIdx + 1,
					(mFormStr + "\"").indexOf("\"", nIdx + 1));
			// A relative action such as ./s becomes /s.
			if (mFormActionHref.startsWith(".")) {
				mFormActionHref = mFormActionHref.substring(1);
			}

			int nidx = mFormStr.indexOf("<input", 1);

			mGetString = "";
			for (; (nidx >= 0);) {
				try {
					// The tag text runs up to, but not including, its '>'; an input with no later
					// '>' ends the scan.
					int snidx = mFormStr.indexOf(">", nidx + 1);
					if (snidx > 0) {
						String _sub = mFormStr.substring(nidx, snidx).replace(
								" ", "");
						String name;
						String value;
						int i;

						if (_sub.indexOf("hidden") > 0) {
							// With spaces removed, name="tn" starts 6 characters past "name" and
							// ends at the next quote; value="x" likewise starts 7 past "value".
							name = _sub.substring(_sub.indexOf("name")
									+ "name=".length() + 1, _sub.indexOf("\"",
									_sub.indexOf("name") + "name=\"".length()));
							if (_sub.indexOf("value") > 0) {
								i = _sub.indexOf("value");
								value = _sub.substring(i + 7,
										_sub.indexOf("\"", i + 7));
							} else {
								value = "";
							}

							mGetString += name + "=" + value + "&";
						}

						if (_sub.indexOf("submit") > 0) {
							name = _sub.substring(_sub.indexOf("name")
									+ "name=".length() + 1, _sub.indexOf("\"",
									_sub.indexOf("name") + "name=\"".length()));
							if (_sub.indexOf("value") > 0) {
								value = _sub.substring(
										_sub.indexOf("value") + "value=".length()
												+ 1,
										_sub.indexOf("\"", _sub.indexOf("value")
												+ "value=".length() + 1));
							} else {
								value = "";
							}

							// A submit whose value contains PhotoPage_Submit_Button past its first
							// character is left out. Other submit values are gb2312-encoded, and
							// an unsupported charset drops only that field.
							if (!(value
									.indexOf(PublicAnalyzeWordBook.PhotoPage_Submit_Button) > 0)) {
								try {
									mGetString += name
											+ "="
											+ URLEncoder
													.encode(value, "gb2312")
											+ "&";
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							}

						}
						// The last input containing text or search-input supplies the query field
						// name; later matches overwrite earlier ones.
						if (_sub.indexOf("text") > 0) {
							name = _sub.substring(_sub.indexOf("name")
									+ "value=".length(), _sub.indexOf("\"",
									_sub.indexOf("name") + "value=\"".length()));
							mInputTextName = name;
						}

						if (_sub.indexOf("search-input") > 0) {
							name = _sub.substring(_sub.indexOf("name")
									+ "value=".length(), _sub.indexOf("\"",
									_sub.indexOf("name") + "value=\"".length()));
							mInputTextName = name;
						}
					} else {
						break;
					}
				} catch (Exception e) {
					Log.v(tag, "getFieldInfoErr");
					mPageInit = false;
					return;
				}

				nidx = mFormStr.indexOf("<input", nidx + 1);
			}

			// Release Memory
			mPageStr = "";

		}

	}

	public String getmGetString() {
		if (mGetString == null)
			mGetString = "";
		return mGetString;
	}

	/**
	 * Encodes mValue in gb2312 after the text field name, appends the collected pairs with @ as
	 * %40 and drops the final '&'. Action /s, field q, value cat and pairs tn=x& give
	 * /s?q=cat&tn=x.
	 */
	public String getGetString(String mValue) {
		String s = mFormActionHref + "?";

		try {
			s += mInputTextName + "=" + URLEncoder.encode(mValue, "gb2312")
					+ "&";

			s += mGetString.replace("@", "%40");
			if (!(s.indexOf("&") < 0)) {
				s = s.substring(0, s.length() - 1);
			}
		} catch (Exception e) {
			// Any exception, such as mGetString still being null before analyze, returns an empty
			// string.
			e.printStackTrace();
			s = "";
		}

		return s;
	}

}
