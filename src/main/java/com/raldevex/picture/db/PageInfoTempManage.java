/*
 * Reads cached search-result pages from the tmp_p_i table through a database handle supplied by
 * the caller. getFirstPage picks the lowest-_id row for the current PublicValue.findWhat whose jI
 * text is longer than one character, and cursorToPageInfo maps its columns onto a ResultPageInfo.
 */
package com.raldevex.picture.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raldevex.picture.comm.PublicValue;
import com.raldevex.picture.jodo.ResultPageInfo;

import java.net.URLEncoder;

public class PageInfoTempManage {

	private static final String TABLE_NAME = "tmp_p_i";
	SQLiteDatabase mDataBase;
	/**
	 * Static, so the counter is shared by all instances.
	 */
	private static int idx = 0;

	private synchronized int getSeqPageIdx() {

		return idx++;
	}

	public PageInfoTempManage(SQLiteDatabase mMyDatabase) {

		this.mDataBase = mMyDatabase;

	}

	public void clearAllData() {
		mDataBase.delete(TABLE_NAME, null, null);
	}

	public boolean inertTmpTable(ResultPageInfo findResult) {
		return false;
	}

	/**
	 * findWhat is URL-encoded before it is matched, so "a b" is looked up as "a+b" and rows must
	 * store f_w in the same encoded form. Returns null when no row matches.
	 */
	public ResultPageInfo getFirstPage() {
		ResultPageInfo result = null;
		String sql = "select _id ,f_p ,f_w ,mN ,mPH ,mC ,mPU ,mJMP ,mJNP ,mJA ,mJS ,jI  " +
				" from "
				+ TABLE_NAME
				+ " where f_w='"
				+ UnitString.unit2String(PublicValue.findWhat)
				+ "' and length(jI)>1 order by _id ";

		Cursor cu = mDataBase.rawQuery(sql, null);
		if (cu.getCount() > 0) {
			cu.moveToFirst();
			result = cursorToPageInfo(cu);

		}
		cu.close();
		return result;

	}

	/**
	 * Column 0 (_id) is skipped; indexes 1 to 11 follow the select list in getFirstPage, so that
	 * list and this mapping must change together.
	 */
	private ResultPageInfo cursorToPageInfo(Cursor cu) {
		ResultPageInfo result = new ResultPageInfo();
		result._page_idx = cu.getInt(1);
		result.mWhat = cu.getString(2);
		result.mNextString = cu.getString(3);
		result.mPrvString = cu.getString(4);
		result.mCurrentPageUrl = cu.getString(5);
		result.mPrvPageUrl = cu.getString(6);
		result.mMaxPage = cu.getInt(7);
		result.mNowPage = cu.getInt(8);
		result.mJumpActionHref = cu.getString(9);
		result.mGetString = cu.getString(10);
		result.jumpmTextInput = cu.getString(11);
		return result;
	}

	public static class UnitString {
		/**
		 * A null input is treated as the empty string, so encoding never receives null.
		 */
		public static String unit2String(String unit) {
			if (unit == null) {
				unit = "";
			}
			return URLEncoder.encode(unit);
		}
	}

}
