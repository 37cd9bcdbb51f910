/*
 * Wraps one SQLite database for the picture app: open() builds the schema through DatabaseHelper
 * and clears the errlog and TMPPP tables, so it must run before any other method. The remaining
 * methods then work on five tables through the shared mSQLiteDatabase handle: findlog (search
 * terms with a hit count), errlog, cacheurl, picturetab (downloaded images keyed by source URL,
 * path and type) and the page tables TMPPP and AUTO_BACKGROUP. Most writers catch and log their
 * own exceptions, but the TMPPP and AUTO_BACKGROUP methods let SQLite errors reach the caller.
 * Many methods bind String.valueOf(x), so a null argument is stored or matched as the text "null".
 */
package com.raldevex.picture.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.raldevex.picture.jodo.ImageInfo;

import java.io.File;
import java.util.ArrayList;

public class MyDataBaseAdapter {
	private static final String TAG = "MyDatabaseAdapter";
	private Context mContext = null;
	public SQLiteDatabase mSQLiteDatabase = null;
	private DatabaseHelper mDatabaseHelper = null;

	public MyDataBaseAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Order matters: the handle must exist before errlog is emptied, and init runs before
	 * clearppt, so every session starts with empty errlog and TMPPP tables.
	 */
	public void open() throws SQLException {
		mDatabaseHelper = new DatabaseHelper(mContext);
		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
		mSQLiteDatabase.execSQL("delete from errlog");
		mDatabaseHelper.init(mSQLiteDatabase);
		this.clearppt();
	}

	public void close() {
		mDatabaseHelper.close();
	}

	/**
	 * Keeps one findlog row per (type, value1) and uses findvalue2 as a hit counter. The first
	 * call stores value2, or " " when it is null. Each later call parses the stored findvalue2 and
	 * writes it back plus one, for example "3" becomes "4". When the stored text is not a number,
	 * the count restarts at 1, so a row first saved with " " holds 1 after the second call.
	 */
	public void insertFindLog(Integer type, String value1, String value2) {
		try {
			if (value2 == null) {
				value2 = " ";
			}
			Cursor mCursor = mSQLiteDatabase.query("findlog",
					new String[] { "_id", "findtype", "findvalue1",
							"findvalue2" }, " findtype=" + type
							+ " and findvalue1=?",
					new String[] { String.valueOf(value1) }, null, null, null);
			// A null cursor is treated the same as no match and leads straight to an insert.
			if (mCursor == null) {
				mSQLiteDatabase
						.execSQL("insert into findlog(findtype,findvalue1,findvalue2) values("
								+ type
								+ ",?,?)",
								new Object[] { String.valueOf(value1), value2 });

			} else {
				int rc = mCursor.getCount();
				if (rc <= 0) {
					mSQLiteDatabase
							.execSQL("insert into findlog(findtype,findvalue1,findvalue2) values("
									+ type
									+ ",?,?)",
									new Object[] { String.valueOf(value1), value2 });
				} else {
					mCursor.moveToFirst();
					String f2 = mCursor.getString(3);
					int cc = 0;
					try {
						cc = Integer.valueOf(f2).intValue();
						cc++;
					} catch (Exception e) {
						Log.v(TAG, "Change String to Int Err" + f2);
						cc = 1;
					}
					mSQLiteDatabase
							.execSQL("update findlog set findvalue2=?"
									+ " where  findtype="
									+ type
									+ " and findvalue1=?",
									new Object[] { String.valueOf(cc),
											String.valueOf(value1) });

				}
				mCursor.close();

			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(TAG, "insertlogErr");
		}

	}

	/**
	 * Unlike insertFindLog, this inserts a new row on every call without checking for duplicates;
	 * open() empties the table.
	 */
	public void insertErrLog(Integer type, String value1, String value2) {
		try {

			if (value2 == null) {
				value2 = " ";
			}
			mSQLiteDatabase
					.execSQL("insert into errlog(findtype,findvalue1,findvalue2) values("
							+ type
							+ ",?,?)",
							new Object[] { String.valueOf(value1), value2 });

		} catch (Exception e) {
			e.printStackTrace();
			Log.v(TAG, "insertlogErr");
		}

	}

	/**
	 * Returns the findvalue1 texts of type-0 searches, ordered by findvalue2 (the hit count) from
	 * highest to lowest; the list is empty when no rows exist.
	 */
	public ArrayList<String> getFindLogValue() {
		ArrayList<String> result = new ArrayList<String>();
		Cursor mCursor = mSQLiteDatabase.query("findlog", new String[] { "_id",
				"findtype", "findvalue1", "findvalue2" }, " findtype=0 ", null,
				null, null, "findvalue2 desc");
		int rc = mCursor.getCount();
		if (rc > 0) {
			mCursor.moveToFirst();
			do {
				String f2 = mCursor.getString(2);
				result.add(f2);
			} while (mCursor.moveToNext());
		}
		mCursor.close();
		return result;
	}

	public void clearCacheurl() {
		try {
			mSQLiteDatabase.delete("cacheurl", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void clearFindlog() {
		try {
			mSQLiteDatabase.delete("findlog", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void insertCacheurl(String na, String url) {
		try {
			mSQLiteDatabase.execSQL("insert into cacheurl(na,url) values(?,?)",
					new Object[] { String.valueOf(na), String.valueOf(url) });
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(TAG, "insertcacheErr");
		}

	}

	public void clearPhotoUrl() {
		try {
			mSQLiteDatabase.delete("picturetab", null, null);
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(TAG, "DelErr");
		}

	}

	/**
	 * Deletes only when the row's path equals path and also starts with dir, so a path outside dir
	 * is left in place.
	 */
	public void DeletePhotoByPath(String path, String dir) {
		try {
			mSQLiteDatabase.execSQL("delete from picturetab where path=?"
					+ "  and path like ?",
					new Object[] { String.valueOf(path), dir + "%" });
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(TAG, "dellogErr");
		}
	}

	/**
	 * Stamps _field1 on every picturetab row; the overload below limits the update to one path.
	 */
	public void UpdatePhotourl(String c_time) {
		try {
			mSQLiteDatabase.execSQL("UPDATE picturetab set _field1=?",
					new Object[] { String.valueOf(c_time) });
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(TAG, "updlogErr");
		}

	}

	class PictureInfo {
		public static final String _srcurl = "_srcurl";
		public static final String _type = "_type";
		public static final String path = "path";
		public static final String TableName = "picturetab";
	}

	public void UpdatePhotourl(String c_time, String filename) {
		try {
			mSQLiteDatabase.execSQL("UPDATE " + PictureInfo.TableName
					+ " set _field1=? where path =?",
					new Object[] { String.valueOf(c_time),
							String.valueOf(filename) });
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(TAG, "insertlogErr");
		}

	}

	public void DeletePhotourl(String c_time, String path) {
		try {
			mSQLiteDatabase.execSQL("DELETE from picturetab where _field1=? and path=?",
					new Object[] { String.valueOf(c_time), String.valueOf(path) });
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(TAG, "insertlogErr");
		}

	}

	public void insertPhotourl(String path, String src, String type,
			String findValue) {
		try {
			mSQLiteDatabase
					.execSQL("insert into picturetab(path,_srcurl,_type,_field2) values(?,?,?,?)",
							new Object[] { String.valueOf(path),
									String.valueOf(src),
									String.valueOf(type),
									String.valueOf(findValue) });
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(TAG, "insertlogErr");
		}

	}

	/**
	 * Returns distinct 'show' rows ordered by _field2; the caller must close the cursor, which is
	 * null if the query throws.
	 */
	public Cursor getBigPictureInfo() {
		Cursor cursor = null;

		try {
			cursor = mSQLiteDatabase.query(true, "picturetab", new String[] {
					"_id", "path", "_field2", "_type" }, "_type='show'", null,
					null, null, "_field2", null);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return cursor;
	}

	/**
	 * Same as getBigPictureInfo but for 'Grid' rows.
	 */
	public Cursor getSmailPictureInfo() {
		Cursor cursor = null;

		try {
			cursor = mSQLiteDatabase.query(true, "picturetab", new String[] {
					"_id", "path", "_field2", "_type" }, "_type='Grid'", null,
					null, null, "_field2", null);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return cursor;
	}

	/**
	 * Collects the paths of 'show' rows whose _field2 equals fileType; a fresh cursor sits before
	 * the first row, so moveToNext visits every row.
	 */
	public ArrayList<String> getPictureInfo(String fileType) {
		Cursor cursor = null;
		ArrayList<String> li = new ArrayList<String>();
		try {
			cursor = mSQLiteDatabase.query(true, "picturetab", new String[] {
					"_id", "path", "_field2", "_type" }, "_type='show' and _field2=?",
					new String[] { String.valueOf(fileType) }, null, null,
					"_field2", null);
			int rc = cursor.getCount();
			if (rc > 0) {
				while (cursor.moveToNext()) {

					li.add(cursor.getString(1));
				}
			}
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return li;
	}

	/**
	 * Moves the row with this _id into a fixed default _field2 category.
	 */
	public void UpdatePhototoDefType(String id) {
		try {
			mSQLiteDatabase
					.execSQL("UPDATE picturetab set _field2='未分类' where _id =?",
							new Object[] { String.valueOf(id) });
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(TAG, "insertlogErr");
		}

	}

	/**
	 * Finds the cached file for a source URL and type. Any text from the first "?" onward is
	 * dropped before the disk check, but a "?" at index 0 is kept. If the file exists and holds at
	 * least 100 bytes, the stored path (with its query part) is returned; otherwise the rows and
	 * any short file are deleted and null is returned.
	 */
	public ImageInfo getPhotoInfo(String src, String type) {
		ImageInfo imageInfo = null;
		try {
			Cursor mCursor = mSQLiteDatabase.query(true, "picturetab",
					new String[] { "_srcurl", "path", "_type" },
					"_srcurl=? and _type=?",
					new String[] { String.valueOf(src), String.valueOf(type) },
					null, null, null, null);
			if (mCursor != null) {
				mCursor.moveToFirst();
				int rc = mCursor.getCount();
				if (rc > 0) {
					String path = mCursor.getString(1);
					String filename = path;
					int idx = path.indexOf("?");
					if (idx > 0) {
						filename = path.substring(0, idx);
					}

					File f = new File(filename);
					if (f.exists() && f.length() >= 100) {
						String msrc = mCursor.getString(0);
						imageInfo = new ImageInfo("", "", "", msrc, 2);
						imageInfo.mFileName = path;
					} else {
						DeletePhotoTaburl(src, type);
						if (f.exists()) {
							f.delete();
						}
						imageInfo = null;
					}
				}
				mCursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return imageInfo;
	}

	/**
	 * Always returns an ImageInfo marked as downloaded for filepath; mActSrcUrl is filled only
	 * when a picturetab row has that exact path.
	 */
	public ImageInfo getPhotoInfo(String filepath) {
		ImageInfo imageInfo = new ImageInfo("", "", "", "", 2);

		imageInfo.mFileName = filepath;
		imageInfo.isDown = true;
		try {
			Cursor mCursor = mSQLiteDatabase.query(true, "picturetab",
					new String[] { "_srcurl", "path", "_type" }, "path=?",
					new String[] { String.valueOf(filepath) }, null, null,
					null, null);
			if (mCursor != null) {
				mCursor.moveToFirst();
				int rc = mCursor.getCount();
				if (rc > 0) {
					String path = mCursor.getString(1);
					int idx = path.indexOf("?");
					if (idx > 0) {
						path.substring(0, idx);
					}

					String msrc = mCursor.getString(0);
					imageInfo.mActSrcUrl = msrc;
				}
				mCursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return imageInfo;
	}

	public void DeletePhotoTaburl(String src, String type) {
		try {
			mSQLiteDatabase.execSQL("delete from picturetab where _srcurl=?"
					+ " and _type=?",
					new Object[] { String.valueOf(src), String.valueOf(type) });
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(TAG, "dellogErr");
		}
	}

	public void DeletePhotoTaburl(String id) {
		try {
			mSQLiteDatabase.execSQL("delete from picturetab where _id=?",
					new Object[] { String.valueOf(id) });
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(TAG, "dellogErr");
		}
	}

	/**
	 * Stores a local file as its own source URL with type 'show', so it shows up in
	 * getBigPictureInfo and getPictureInfo.
	 */
	public void insertOldPhotourl(String path, String findValue) {
		try {
			mSQLiteDatabase
					.execSQL("insert into picturetab(path,_srcurl,_type,_field2) values(?,?,'show',?)",
							new Object[] { String.valueOf(path),
									String.valueOf(path),
									String.valueOf(findValue) });
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(TAG, "insertlogErr");
		}

	}

	/**
	 * Returns 'Grid' rows whose _field1 matches a stamp written by UpdatePhotourl; the caller must
	 * close the cursor.
	 */
	public Cursor getSmailPictureInfo(String sDate) {
		Cursor cursor = null;
		try {
			cursor = mSQLiteDatabase.query(true, "picturetab", new String[] {
					"_id", "path", "_field2", "_type" }, "_type='Grid' and _field1=?",
					new String[] { String.valueOf(sDate) }, null, null, "_field2", null);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	public void clearppt() {
		mSQLiteDatabase.delete("TMPPP", null, null);
	}

	/**
	 * Deleting any existing row with the same _P before the insert keeps at most one TMPPP row per
	 * _P value.
	 */
	public void insertTmpPage(String parentPage, String currentPage, int __p) {
		mSQLiteDatabase.delete("TMPPP", "_P=?",
				new String[] { String.valueOf(__p) });
		ContentValues cv = new ContentValues();
		cv.put("_PARP", parentPage);
		cv.put("_NOWP", currentPage);
		cv.put("_P", __p);
		mSQLiteDatabase.insert("TMPPP", null, cv);

	}

	/**
	 * Returns _P, _PARP and _NOWP of the row for slot i, or null when that slot is empty.
	 */
	public ContentValues get(int i) {
		ContentValues cv = null;
		Cursor mCursor = mSQLiteDatabase.query(true, "TMPPP", new String[] {
				"_P", "_PARP", "_NOWP" }, "_P=" + String.valueOf(i), null,
				null, null, null, null);
		int rc = mCursor.getCount();
		if (rc > 0) {
			cv = new ContentValues();
			mCursor.moveToFirst();
			int tp = mCursor.getInt(0);
			cv.put("_P", tp);
			cv.put("_PARP", mCursor.getString(1));
			cv.put("_NOWP", mCursor.getString(2));
		}
		mCursor.close();
		return cv;
	}

	/**
	 * Same as get(9000).
	 */
	public ContentValues getlast() {
		ContentValues cv = null;
		Cursor mCursor = mSQLiteDatabase.query(true, "TMPPP", new String[] {
				"_P", "_PARP", "_NOWP" }, "_P=" + String.valueOf(9000), null,
				null, null, null, null);
		int rc = mCursor.getCount();
		if (rc > 0) {
			cv = new ContentValues();
			mCursor.moveToFirst();
			int tp = mCursor.getInt(0);
			cv.put("_P", tp);
			cv.put("_PARP", mCursor.getString(1));
			cv.put("_NOWP", mCursor.getString(2));
		}
		mCursor.close();
		return cv;
	}

	/**
	 * Inserts without checking for an existing row, while the update and remove methods below
	 * match every row with the given _PATH.
	 */
	public void put_auto_backgroup(String f, String t, int idx) {
		ContentValues cv = new ContentValues();
		cv.put("_PATH", f);
		cv.put("_TYPE", t);
		cv.put("_IDX", idx);
		mSQLiteDatabase.insert("AUTO_BACKGROUP", null, cv);
	}

	public void upd_auto_backgroup(String f, String t, int idx) {
		ContentValues cv = new ContentValues();
		cv.put("_TYPE", t);
		cv.put("_IDX", idx);
		mSQLiteDatabase.update("AUTO_BACKGROUP", cv, "_PATH=?",
				new String[] { f });
	}

	public void rem_auto_backgroup(String f) {
		mSQLiteDatabase.delete("AUTO_BACKGROUP", "_PATH=?",
				new String[] { f });

	}

}
