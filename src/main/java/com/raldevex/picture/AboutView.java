/*
 * Lets the user clear stored pictures and database records in the background while a spinner
 * dialog is shown. Pressing the clear button calls showDialog and then starts a worker thread that
 * runs doRunClear. doRunClear reads the three checkboxes to choose which of two image directories
 * to empty and whether to clear two tables, then always removes picture rows whose file no longer
 * exists. After that the thread sends an empty message to mHander, which dismisses m_pDialog and
 * shows a completion message. onCreate must run before any click, because it looks up the
 * checkboxes and installs the handler that receives that message.
 */
package com.raldevex.picture;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.raldevex.picture.comm.PublicValue;
import com.raldevex.picture.func.PublicFunction;
import com.raldevex.picture.jodo.BrowseImageInfo;
import com.raldevex.picture.object.LocalImgFileManage;
import com.raldevex.picture.view.SkyActivity;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.util.Iterator;

public class AboutView extends SkyActivity implements View.OnClickListener {

	/**
	 * Holds the views that onCreate looks up; its fields stay null until then, and doRunClear
	 * later reads only the checked state of the three checkboxes.
	 */
	public class AboutClass {
		CheckBox about_four_check1;
		CheckBox about_four_check2;
		CheckBox about_four_check3;
		Button about_clear_button;
	}

	ProgressDialog m_pDialog;

	AboutClass mAbout = new AboutClass();
	/**
	 * onCreate replaces this initial plain Handler with one that overrides handleMessage. Messages
	 * sent before that replacement would reach a handler that does nothing with them.
	 */
	public Handler mHander = new Handler();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		mAbout.about_four_check1 = (CheckBox) findViewById(R.id.about_four_check_1);
		mAbout.about_four_check2 = (CheckBox) findViewById(R.id.about_four_check_2);
		mAbout.about_four_check3 = (CheckBox) findViewById(R.id.about_four_check_3);
		mAbout.about_clear_button = (Button) findViewById(R.id.about_clear_button);
		mAbout.about_clear_button.setOnClickListener(this);
		// The handler is created on the UI thread, so handleMessage runs there even though the
		// clear thread sends the message. It ignores the message contents and always dismisses the
		// dialog and shows the finished text.
		mHander = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (m_pDialog != null) {
					m_pDialog.dismiss();
				}
				PublicFunction.showMsg(AboutView.this,
						getResources().getString(R.string.about_clear_all_over));
			}

		};

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_clear_button:
			showDialog();
			// The message is sent whether doRunClear returns or throws an Exception, so the
			// spinner is dismissed after a failed clear too.
			new Thread() {
				@Override
				public void run() {
					try {
						doRunClear();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Message msg = new Message();
					mHander.sendMessage(msg);
				}
			}.start();
			break;
		}
	}

	private void doRunClear() {

		LocalImgFileManage li;

		// selectAll marks every loaded file, so the mIsSelected test passes for each entry in
		// mFileMap. Database rows are deleted by file name and directory first, while the map
		// still lists the files, and only then does deleteSelected remove them.
		if (mAbout.about_four_check1.isChecked()) {
			li = new LocalImgFileManage(this, PublicValue.mMain,
					"/sdcard/raldevex/picturefind/our/");
			li.loadDirList(null);
			li.selectAll();
			Iterator<Integer> it = li.mFileMap.keySet().iterator();
			while (it.hasNext()) {
				Integer idx = it.next();
				BrowseImageInfo bi = li.mFileMap.get(idx);
				if (bi.mIsSelected) {
					PublicValue.mMain.mdb.DeletePhotourl(bi.mFileName,
							"/sdcard/raldevex/picturefind/our/");
				}
			}
			li.deleteSelected();
		}

		if (mAbout.about_four_check2.isChecked()) {
			li = new LocalImgFileManage(this, PublicValue.mMain,
					"/sdcard/raldevex/picturefind/big/");
			li.loadDirList(null);
			li.selectAll();

			Iterator<Integer> it = li.mFileMap.keySet().iterator();
			while (it.hasNext()) {
				Integer idx = it.next();
				BrowseImageInfo bi = li.mFileMap.get(idx);
				if (bi.mIsSelected) {
					PublicValue.mMain.mdb.DeletePhotourl(bi.mFileName,
							"/sdcard/raldevex/picturefind/big/");
				}
			}
			li.deleteSelected();
		}

		// This option clears only the two database tables and deletes no files.
		if (mAbout.about_four_check3.isChecked()) {
			PublicValue.mMain.mdb.clearCacheurl();
			PublicValue.mMain.mdb.clearFindlog();
		}

		// This pruning pass runs whichever boxes are checked. Any big-picture or small-picture row
		// whose column-1 path no longer exists on storage is deleted by its column-0 value.
		try {
			Log.d("ClearDB","Start");
			Cursor cur = PublicValue.mMain.mdb.getBigPictureInfo();
			// The count check is needed because the do-while reads a row before it first tests
			// moveToNext. On an empty cursor moveToFirst fails, and getString would throw.
			if (cur.getCount() > 0) {
				cur.moveToFirst();
				do {
					// With the per-row try, one unreadable row or failed delete is logged and the
					// loop goes on to the next row instead of ending the whole pass.
					try{
					File f = new File(cur.getString(1));
					if(f.exists()==false){
						PublicValue.mMain.mdb.DeletePhotoTaburl(cur.getString(0));
						Log.d("ClearDB","[P]Not Found  "
								+cur.getString(1));
					}
					}catch(Exception e){
						e.printStackTrace();
					}
				} while (cur.moveToNext());
			}
			cur.close();

			cur = PublicValue.mMain.mdb.getSmailPictureInfo();
			if (cur.getCount() > 0) {
				cur.moveToFirst();
				do {
					try{
					File f = new File(cur.getString(1));
					if(f.exists()==false){
						PublicValue.mMain.mdb.DeletePhotoTaburl(cur.getString(0));
						Log.d("ClearDB","[S]Not Found  "
								+cur.getString(1));
					}
					}catch(Exception e){
						e.printStackTrace();
					}
				} while (cur.moveToNext());
			}
			cur.close();
			
			Log.d("ClearDB","Over");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideDialog() {
		if (m_pDialog != null) {
			m_pDialog.dismiss();
		}
	}

	/**
	 * Each call builds a new dialog and overwrites m_pDialog. The dialog is cancelable, so the
	 * user can close it with back while the clear thread keeps running; the handler's later
	 * dismiss then acts on a dialog that is already closed.
	 */
	public void showDialog() {
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setMessage(getResources().getString(R.string.do_waiting));
		m_pDialog.setIcon(R.drawable.icon);
		m_pDialog.setIndeterminate(false);
		m_pDialog.setCancelable(true);
		m_pDialog.show();
	}

}
