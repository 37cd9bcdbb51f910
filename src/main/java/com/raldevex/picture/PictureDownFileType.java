/*
 * Lists the categories of the saved large pictures with a count for each, and lets the user select
 * categories and delete all their files. onCreate shows a waiting row in lWait and starts
 * LoadThread, which matches the files under the big folder against the picture database, counts
 * files per type, fills lShow and posts 200 so the handler shows lShow; 100 and 120 replace the
 * waiting row with a message instead. Tapping a category opens PictureDownFileBigList for it, and
 * deletion reruns LoadThread to recount.
 */
package com.raldevex.picture;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.raldevex.picture.adapter.ShowLocalFileTypeListAdapter;
import com.raldevex.picture.comm.PublicValue;
import com.raldevex.picture.object.LocalImgFileManage;
import com.raldevex.picture.object.OnListViewItemCheck;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PictureDownFileType extends Activity implements View.OnClickListener {

	/**
	 * lWait carries status rows and lShow the category rows; fileList shows one of them at a time.
	 */
	public class FileTypeClass{
		ListView fileList;
		ShowLocalFileTypeListAdapter lWait;
		ShowLocalFileTypeListAdapter lShow;
		Button    file_type_manage_delete;
		Button    file_type_manage_selectAll;
		Button    file_type_manage_Unselect;
 		}
	/**
	 * Type name to file count, filled by LoadThread and cleared by Back; lShow's rows are built
	 * from it.
	 */
	HashMap<String, Integer> mTypeInfo = new HashMap<String, Integer>();

	FileTypeClass mFileType=new FileTypeClass();

	Handler hk = new Handler();
	String tag = "DownFileType";

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		// Home ends the whole process instead of finishing this screen.
		case KeyEvent.KEYCODE_HOME:
			System.exit(0);

			break;
		case KeyEvent.KEYCODE_BACK:

			// Points the list at lWait before clearing both adapters, then finishes even if a step
			// throws.
			try {

				mTypeInfo.clear();
				mFileType.fileList.setAdapter(mFileType.lWait);
				mFileType.lShow.clear();
				mFileType.lWait.clear();
				mFileType.fileList.destroyDrawingCache();
				hk = new Handler();
				System.gc();
			} catch (Exception e) {
			} finally {
				finish();
			}
			ret = true;
			return ret; // 这里比较特殊，需要单独返回，而不是执行父类的onKeyDown方法

		default:
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.local_down_file_type);

		mFileType.fileList = (ListView) this
				.findViewById(R.id.file_big_local_type_listview);

		mFileType.file_type_manage_delete=(Button)this.findViewById(R.id.file_type_manage_delete);
		mFileType.file_type_manage_delete.setOnClickListener(this);
		mFileType.file_type_manage_selectAll=(Button)this.findViewById(R.id.file_type_manage_selectAll);
		mFileType.file_type_manage_selectAll.setOnClickListener(this);
		mFileType.file_type_manage_Unselect =(Button)this.findViewById(R.id.file_type_manage_Unselect);
		mFileType.file_type_manage_Unselect.setOnClickListener(this);
		
		mFileType.lWait = new ShowLocalFileTypeListAdapter(this,
				new OnListViewItemCheck() {
					@Override
					public void ViewClick(String iv, int position, View v) {

					}

					@Override
					public void ViewClick(String iv, int position) {

					}
				});
		mFileType.lShow = new ShowLocalFileTypeListAdapter(this,
				new OnListViewItemCheck() {
					@Override
					public void ViewClick(String iv, int position, View v) {

					}

					@Override
					public void ViewClick(String iv, int position) {
						Intent in = new Intent();
						// Trimmed to match how LoadThread trims stored types before counting them.
						in.putExtra("showType", iv.trim());
						in.setClass(PictureDownFileType.this,
								PictureDownFileBigList.class);
						startActivity(in);
					}
				});
		mFileType.fileList.setAdapter(mFileType.lWait);

		// The -1 count marks a status row rather than a category.
		mFileType.lWait.insertType(getResources().getString(
				R.string.waitload), -1);

		hk = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				if (msg.what == 100) // 无文件
				{
					mFileType.lWait.clear();
					mFileType.lWait.insertType(getResources().getString(
							R.string.notfileload), -1);
				}
				if (msg.what == 120) // 无法读取数据库
				{
					mFileType.lWait.clear();
					mFileType.lWait.insertType(getResources().getString(
							R.string.cantnotload), -1);
				}
				if (msg.what == 200) // 加载完成
				{
					// Only here does lShow become visible, after LoadThread has inserted all its
					// rows.
					mFileType.fileList.setAdapter(mFileType.lShow);
				}
				super.handleMessage(msg);
			}

		};
		LoadThread l = new LoadThread();
		l.start();
	}

	/**
	 * Runs on a worker thread and reports through hk: 100 when loadFileList gives null, 120 when
	 * the cursor is null, 200 once counting is done. Each row is read as id, path and type from
	 * columns 0 to 2.
	 */
	public class LoadThread extends Thread {
		@Override
		public void run() {

			LocalImgFileManage mlocal = new LocalImgFileManage(
					PictureDownFileType.this, PublicValue.mMain,
					"/sdcard/raldevex/picturefind/big/");
			ArrayList<String> fileList = mlocal.loadFileList();

			mTypeInfo.clear();
			if (fileList != null) {
				Cursor cur = PublicValue.mMain.mdb.getBigPictureInfo();
				if (cur != null) {
					while (cur.moveToNext()) {
						try {
							int id = cur.getInt(0);
							String filePath = cur.getString(1);
							String type = cur.getString(2);
							// Rows without a type are counted under "未分类" and updated to the
							// default type in the database.
							if (type == null) {
								type = "未分类";
								PublicValue.mMain.mdb.UpdatePhototoDefType(String.valueOf(id));
							}
							else
							{
								type=type.trim();// 全部清除空字符
							}
							// A row whose file is gone is deleted from the database and not
							// counted; an existing file is counted under its type and struck from
							// fileList, so fileList ends up holding only files without a row. With
							// files a, b, c on disk and rows for a typed "风景" and for a missing d,
							// the map gets 风景=1, d's row is deleted, and b and c remain.
							File file = new File(filePath);
							if (file.exists()== true) {
								if (file.isFile()) {
									if (mTypeInfo.get(type)!= null) {
										Integer mCount = mTypeInfo.get(type);
										mTypeInfo.put(type, mCount + 1);
									}
									else
									{
										mTypeInfo.put(type, 1);
									}
									int k=fileList.indexOf(filePath);
									if(k>=0)
										fileList.remove(k);
								}
							} else {
								PublicValue.mMain.mdb.DeletePhotoTaburl(String.valueOf(id));
							}

						} catch (Exception ex) {

							// A failing row is printed and skipped, so the rest of the cursor is
							// still read.
							ex.printStackTrace();
						}
					}
					cur.close();
					// 将剩下的文件插入到map和数据库，放入其它
					if(fileList.size()>0)
					{
						// Leftover files are added to any count already under "其它" and inserted
						// into the database with that type; in the example, b and c give 其它=2.
						Integer mCount=0;
						if (mTypeInfo.get("其它") != null) 
								mCount = mTypeInfo.get("其它");
							
						mTypeInfo.put("其它", fileList.size()+mCount);
						for(int k=0;k<fileList.size();k++)
						{
							PublicValue.mMain.mdb.insertOldPhotourl(fileList.get(k), "其它");
						}
					}

					// Rows go into lShow in HashMap iteration order, which is not sorted.
					Iterator<String> ie = mTypeInfo.keySet().iterator();
					while (ie.hasNext()) {
						String key = ie.next();
						Integer mValue = mTypeInfo.get(key);
						mFileType.lShow.insertType(key, mValue);
					}
					Message m = new Message();
					m.what = 200;
					hk.sendMessage(m);

				} else {
					Message m = new Message();
					m.what = 120;
					hk.sendMessage(m);
				}

			} else {
				Message m = new Message();
				m.what = 100;
				hk.sendMessage(m);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	public void onClick(View v) {		
		// Marks every row of whichever adapter the list shows now, then redraws it.
		if(v.getId()==R.id.file_type_manage_selectAll)
		{
			for (int i = 0; i <mFileType.fileList.getCount(); i++) {
				ShowLocalFileTypeListAdapter.TFileTypeInfo f= (ShowLocalFileTypeListAdapter.TFileTypeInfo) mFileType.fileList.getAdapter().getItem(i);
				f.isSelected=true;
			}
			((ShowLocalFileTypeListAdapter)mFileType.fileList.getAdapter()).notifyDataSetChanged();	
		}
		// Inverts each row: with two of five rows selected, the other three end up selected.
		if(v.getId()==R.id.file_type_manage_Unselect)
		{
			for (int i = 0; i <mFileType.fileList.getCount(); i++) {
				ShowLocalFileTypeListAdapter.TFileTypeInfo f= (ShowLocalFileTypeListAdapter.TFileTypeInfo) mFileType.fileList.getAdapter().getItem(i);
				if(f.isSelected==true)
					f.isSelected=false;
				else
					f.isSelected=true;
			}
			((ShowLocalFileTypeListAdapter)mFileType.fileList.getAdapter()).notifyDataSetChanged();
		}
	
		if(v.getId()==R.id.file_type_manage_delete)
		{
			deleteBigFile();
		}
		
	}

	/**
	 * Asks for confirmation; on 确定 each selected category in lShow has its files under the big
	 * folder loaded, all selected and deleted, then the list returns to lWait and LoadThread
	 * recounts from scratch. 关闭 only closes the dialog.
	 */
	private void deleteBigFile() {
					
		AlertDialog.Builder b = new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.delete_file));

		b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					for(int i=0;i<mFileType.lShow.getCount();i++)
					{
						ShowLocalFileTypeListAdapter.TFileTypeInfo f= mFileType.lShow.getItem(i);
						if(f.isSelected==true)
						{
							Log.d(tag, "删除分类"+f.mTypeName);
							LocalImgFileManage localImg=new LocalImgFileManage(PictureDownFileType.this,PublicValue.mMain,"/sdcard/raldevex/picturefind/big/");
							localImg.loadDirList(f.mTypeName);
							localImg.selectAll();
							localImg.deleteSelected();
						}
					}
					mFileType.fileList.setAdapter(mFileType.lWait);
					
					mFileType.lShow.clear();
					LoadThread l = new LoadThread();
					l.start();
					
				} catch (Exception ex) {

					ex.printStackTrace();
				}
			}
		});

		b.setNeutralButton("关闭", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

				dialog.cancel();
			}
		}).show();

	}
}
