/*
 * Stores ImageInfo rows in the temp table tmp_i_i, tagged with a page number, and reads one page
 * back as an array in insertion order. The database passed in must be a connection on which
 * tmp_i_i exists, as set up by DatabaseHelper.init. clearAllData empties the table.
 */
package com.raldevex.picture.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raldevex.picture.jodo.ImageInfo;

import java.net.URLEncoder;

public class ImageInfoTempManage {

	public static class UnitString
	{
		/**
		 * Null becomes an empty string, and the rest is URL-encoded with the platform default
		 * encoding. If encoding throws, the unencoded string is returned.
		 */
		public static String unit2String(String input) {
			String str = input;
			if (str == null) {
				str = "";
			}
			try {
				str = URLEncoder.encode(str);
			} catch (Exception e) {

			}
			return str;
		}
		
	}
	
	/**
	 * Static counter, so the _idx values keep rising across instances until the process restarts.
	 */
	private static int idx = 0;

	private synchronized int getSeqPageIdx() {
		return idx++;
	}

	private static final String TABLE_NAME = "tmp_i_i";

	SQLiteDatabase mDataBase;

	public ImageInfoTempManage(SQLiteDatabase myDatabase) {
		mDataBase = myDatabase;
	}

	/**
	 * A null input stores nothing and returns false.
	 */
	public boolean inertTmpTable(ImageInfo input, Integer pagenumb, Integer type) {
		if (input == null)
			return false;
		ContentValues cv = new ContentValues();
		cv.put("_idx", getSeqPageIdx());
		cv.put("page_type", type);
		cv.put("_pageIdx", pagenumb);
		cv.put("mNHU", input.mNextHerfURL);
		cv.put("mSU", input.mSrcURL);
		cv.put("mCPU", input.mCurPageUrl);
		cv.put("mASU", input.mActSrcUrl);
		cv.put("mfn", input.mFileName);
		return mDataBase.insert(TABLE_NAME, null, cv) >= 0;
	}

	/**
	 * Returns null rather than an empty array when the page has no rows.
	 */
	public ImageInfo[] getPage(int pagenumb) {
		ImageInfo[] result = null;
		String sql = "select _id " + " ,page_type " + " ,_pageIdx " + " ,_idx " + " ,mNHU " + " ,mSU " + " ,mCPU "
				+ " ,mASU " + " ,mfn ";
		sql += " from " + TABLE_NAME;
		sql += " where _pageIdx=" + String.valueOf(pagenumb);

		sql += "  order by _id ";

		Cursor cu = mDataBase.rawQuery(sql, null);
		if (cu.getCount() > 0) {
			result = new ImageInfo[cu.getCount()];
			cu.moveToFirst();
			for (int i = 0; i < result.length; i++) {
				result[i] = cursorToPageInfo(cu);
				cu.moveToNext();
			}
		}
		cu.close();
		return result;
	}

	/**
	 * Indices follow getPage's select list: 2 is _pageIdx, 5 is mSU, 6 is mCPU, 7 is mASU and 1 is
	 * page_type.
	 */
	private ImageInfo cursorToPageInfo(Cursor cu) {
		ImageInfo result = new ImageInfo(cu.getString(2), cu.getString(5), cu.getString(6), cu.getString(7),
				cu.getInt(1));
		return result;
	}

	public void clearAllData() {
		mDataBase.delete(TABLE_NAME, null, null);
	}
}
