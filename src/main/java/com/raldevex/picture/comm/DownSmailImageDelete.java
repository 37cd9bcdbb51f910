/*
 * Cleans cached thumbnail records on a background thread: each row from getSmailPictureInfo is
 * checked, and a row is deleted when its file is missing or when its file, last modified more than
 * three days ago, has just been deleted. All database work goes through PublicValue.mMain.mdb.
 */
package com.raldevex.picture.comm;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.raldevex.picture.db.MyDataBaseAdapter;

import java.io.File;

public class DownSmailImageDelete extends Thread {
	String tag="DownSmailImageDelete";
	Context mContext;
	MyDataBaseAdapter mDba;

	public DownSmailImageDelete(Context c, MyDataBaseAdapter da) {
		mContext = c;
		mDba = da;
	}

	@Override
	public void run() {
		Log.d(tag,"Start SmailImages Manage");
		doDeleteOverDayFile();
		Log.d(tag,"Over SmailImages Manage");
	}

	private void doDeleteOverDayFile() {
		try {
			Log.d("ClearDB", "Start");
			int n_count = 0;
			Long limitDate = System.currentTimeMillis();
			// Three days is 259,200,000 ms, which still fits in an int, so the product does not
			// overflow.
			limitDate = limitDate - (1000 * 60 * 60 * 24 * 3);// 1000毫秒*60秒*60分*
																// 24小时= 1天 *
																// *3天记录
			Cursor cur = PublicValue.mMain.mdb.getSmailPictureInfo();
			// moveToFirst is needed only for a non-empty cursor, since the do-while reads a row
			// before moveToNext is tested.
			if (cur.getCount() > 0) {
				cur.moveToFirst();
				do {
					try {
						// Column 1 holds the file path and column 0 the key for DeletePhotoTaburl;
						// an exception on one row is caught so the remaining rows are still
						// checked.
						File f = new File(cur.getString(1));
						// 判断文件是否存在
						if (!f.exists()) {
							PublicValue.mMain.mdb.DeletePhotoTaburl(cur
									.getString(0));
							Log.d("ClearDB", "[S]Not Found  " + cur.getString(1));
						} else if (f.isFile()) {
							if (f.lastModified() < limitDate) {
								Log.d("ClearDB", "Deltet File: " + cur.getString(1));
								f.delete();
								// 在SD卡中查到相应文件进行删除，然后删除该数据库
								n_count++;
								PublicValue.mMain.mdb.DeletePhotoTaburl(cur.getString(0));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} while (cur.moveToNext());
			}
			cur.close();
			Log.d("ClearDB", "Over Delete  " + String.valueOf(n_count)
					+ " files");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
