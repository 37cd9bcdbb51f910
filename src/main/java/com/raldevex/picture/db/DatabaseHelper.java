/*
 * Opens the SQLite file cachedb.db at schema version 2 and makes sure eight tables exist.
 * SQLiteOpenHelper calls onCreate for a new file, and onCreate calls init, which creates each
 * table only when it is missing. onUpgrade drops six of the tables and then goes through onCreate
 * again. Because init checks before creating, it can also be called on a database that already has
 * its tables.
 */
package com.raldevex.picture.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * DDL for cacheurl: text columns na and url, plus four generic text columns _field1 to
	 * _field4.
	 */
	private static final String mActcacheTable = "CREATE  TABLE cacheurl (_id integer PRIMARY KEY AUTOINCREMENT,na text,"
			+ "      url text,             _field1 text,_field2 text,_field3 text,_field4 text)";

	/**
	 * DDL for picturetab: path, _srcurl and _type text columns plus the same four generic columns.
	 */
	private static final String mcacheTable = "CREATE  TABLE  picturetab (_id integer PRIMARY KEY AUTOINCREMENT,path text,"
			+ "_srcurl text,_type   text,_field1 text,_field2 text,_field3 text,_field4 text)";

	/**
	 * errlog has the same layout as findlog: integer findtype and findcount, each defaulting to 0,
	 * two text values and four generic columns.
	 */
	private static final String useErrLogTableCreate = "CREATE TABLE errlog (  _id integer PRIMARY KEY AUTOINCREMENT NOT NULL, "
			+ "findtype    integer DEFAULT 0, findvalue1  text,  findvalue2  text,  findcount   integer DEFAULT 0,_field1 text,_field2 text,_field3 text,_field4 text)";

	private static final String useLogTableCreate = "CREATE TABLE findlog (  _id integer PRIMARY KEY AUTOINCREMENT NOT NULL, "
			+ "findtype    integer DEFAULT 0, findvalue1  text,  findvalue2  text,  findcount   integer DEFAULT 0,_field1 text,_field2 text,_field3 text,_field4 text)";

	/**
	 * TEMP table, so it belongs to the connection that created it and disappears when that
	 * connection closes; c_d is its only datetime column.
	 */
	private static final String mPageTmpTable = "CREATE TEMP TABLE  tmp_p_i(\n"
			+ "_id integer PRIMARY KEY  AUTOINCREMENT NOT NULL\n" + ",f_p int\n" + ",f_w text\n" + ",mN text\n"
			+ ",mPH text\n" + ",mC text\n" + ",mPU text\n" + ",mJMP int\n" + ",mJNP int\n" + ",mJA text\n"
			+ ",mJS text\n" + ",jI text\n" + ",pl text\n" + ",f1 text\n" + ",f2 text\n" + ",f3 text\n" + ",f4 text\n"
			+ ",f5 text\n" + ",f6 text\n" + ",c_d datetime\n" + ")";

	/**
	 * Identifiers are bracket-quoted; SQLite accepts this and stores the names without the
	 * brackets.
	 */
	private static final String TMPPP = "CREATE  TABLE TMPPP("
			+ "[_ID] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"
			+ ",[_PARP] TEXT"
			+ ",[_NOWP] TEXT"
			+ ",[_P] INTEGER  "
			+ "  )";

	/**
	 * _IDX and _ISNOW both default to 0 when an insert omits them.
	 */
	private static final String AUTO_BACKGROUP = "CREATE  TABLE AUTO_BACKGROUP("
			+ "[_ID] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"
			+ ",[_TYPE] VARCHAR(100)"
			+ ",[_PATH] VARCHAR(200)"
			+ ",[_IDX] INTEGER(10) DEFAULT 0"
			+ ",[_ISNOW] INTEGER(2) DEFAULT 0  "
			+ " )";

	/**
	 * TEMP table used by ImageInfoTempManage; its column names match the ContentValues keys and
	 * the select list there.
	 */
	private static final String mImageInfoTmpTable = "CREATE TEMP TABLE tmp_i_i(\n"+
	"     _id integer PRIMARY KEY AUTOINCREMENT NOT NULL\n"+
	",_idx int\n" +
	",page_type int\n" +
	",_pageIdx int\n" +
	",mNHU text\n" +
	",mSU text\n" +
	",mCPU text\n" +
	",mASU text\n" +
	",mfn text)";


	private String tag = "DbHelp";
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade on existing installs, which drops
	 * tables and loses their rows.
	 */
	public final static int DB_VERSION = 2;

	public DatabaseHelper(Context c) {
		super(c, "cachedb.db", null, DB_VERSION);
	}

	/**
	 * Each block repeats one pattern: look the table name up in sqlite_master, run its CREATE only
	 * when zero rows come back, log and swallow any failure, then close the cursor.
	 */
	public void init(SQLiteDatabase db) {
		String table = "findlog";
		// The table name is a fixed literal, so it is concatenated into the selection and no
		// selection arguments are passed.
		Cursor cur = db.query("sqlite_master", new String[] { "name" }, "name=" + "'" + table + "'", null, null, null,
				null);
		// 不存在
		if (cur.getCount() <= 0) {
			try {
				db.execSQL(useLogTableCreate);
			} catch (Exception ex) {
				Log.v(tag, "table1 EXISTS 1");
			}
		}
		// Each cursor is closed before the variable is reused, so no earlier cursor is left open.
		cur.close();

		table = "errlog";
		cur = db.query("sqlite_master", new String[] { "name" }, "name=" + "'" + table + "'", null, null, null, null);
		// 不存在
		if (cur.getCount() <= 0) {
			try {
				db.execSQL(useErrLogTableCreate);
			} catch (Exception ex) {
				Log.v(tag, "table1 EXISTS 2");
			}
		}
		cur.close();

		table = "cacheurl";
		cur = db.query("sqlite_master", new String[] { "name" }, "name=" + "'" + table + "'", null, null, null, null);
		// 不存在
		if (cur.getCount() <= 0) {
			try {
				db.execSQL(mActcacheTable);
			} catch (Exception ex) {
				Log.v(tag, "table1 EXISTS 3");
			}
		}
		cur.close();

		table = "picturetab";
		cur = db.query("sqlite_master", new String[] { "name" }, "name=" + "'" + table + "'", null, null, null, null);
		// 不存在
		if (cur.getCount() <= 0) {
			try {
				db.execSQL(mcacheTable);
			} catch (Exception ex) {
				Log.v(tag, "table1 EXISTS 4");
			}
		}
		cur.close();

		// TEMP tables are listed in sqlite_temp_master rather than sqlite_master, so this lookup
		// finds no row and the CREATE always runs. If the table already exists on this connection,
		// the exception is caught and logged.
		table = "tmp_p_i";
		cur = db.query("sqlite_master", new String[] { "name" }, "name=" + "'" + table + "'", null, null, null, null);
		// 不存在
		if (cur.getCount() <= 0) {
			try {
				db.execSQL(mPageTmpTable);
			} catch (Exception ex) {
				Log.v(tag, "table1 EXISTS 5");
			}
		}
		cur.close();


		table = "tmp_i_i";
		cur = db.query("sqlite_master", new String[] { "name" }, "name=" + "'" + table + "'", null, null, null, null);
		// 不存在
		if (cur.getCount() <= 0) {
			try {
				db.execSQL(mImageInfoTmpTable);
			} catch (Exception ex) {
				Log.v(tag, "table1 EXISTS 6");
			}
		}
		cur.close();

		table = "TMPPP";
		cur = db.query("sqlite_master", new String[] { "name" }, "name=" + "'" + table + "'", null, null, null, null);
		// 不存在
		if (cur.getCount() <= 0) {
			try {
				db.execSQL(TMPPP);
			} catch (Exception ex) {
				Log.v(tag, "table1 EXISTS TMPPP");
			}
		}
		cur.close();

		table = "AUTO_BACKGROUP";
		cur = db.query("sqlite_master", new String[] { "name" }, "name=" + "'" + table + "'", null, null, null, null);
		// 不存在
		if (cur.getCount() <= 0) {
			try {
				db.execSQL(AUTO_BACKGROUP);
			} catch (Exception ex) {
				Log.v(tag, "table1 EXISTS AUTO_BACKGROUP");
			}
		}
		cur.close();
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		init(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS findlog");
		db.execSQL("DROP TABLE IF EXISTS errlog");
		db.execSQL("DROP TABLE IF EXISTS cacheurl");
		db.execSQL("DROP TABLE IF EXISTS picturetab");
		db.execSQL("DROP TABLE IF EXISTS tmp_p_i");

		db.execSQL("DROP TABLE IF EXISTS tmp_i_i");
		onCreate(db);
	}
}
