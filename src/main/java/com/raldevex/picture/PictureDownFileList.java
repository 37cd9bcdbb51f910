/*
 * Shows the images of one local folder in a grid and runs the select-all, selectInAll and
 * deleteSelected actions of LocalImgFileManage, refilling the grid after each. onCreate wires the
 * buttons, picks the folder from the "type" extra, then loads the folder on a worker thread and
 * posts message 1 so doLoad builds the adapter on the UI thread. A second thread checks the first
 * visible grid position each second and, through the ref handler, toggles the adapter's
 * mIsShowImage flag. Back sets isClose to stop that thread, then drops the adapter and the mPic
 * holder before finishing.
 */
package com.raldevex.picture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.raldevex.picture.adapter.BrowseLocalImageAdapter;
import com.raldevex.picture.comm.PublicValue;
import com.raldevex.picture.comminterface.OnItemClickInterFace;
import com.raldevex.picture.jodo.BrowseImageInfo;
import com.raldevex.picture.object.LocalImgFileManage;
import com.mobclick.android.MobclickAgent;

import java.util.Iterator;

public class PictureDownFileList extends Activity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {

	private String mPath;
	private String showType;

	/**
	 * Holds the grid, its adapter, the three action buttons and the file manager; mBrowAdapter
	 * stays null until doLoad runs.
	 */
	public class PicFileList {
		GridView mGridView;
		BrowseLocalImageAdapter mBrowAdapter;
		Button mSelAllBt;
		Button mUnSelBt;
		Button mDelBt;
		LocalImgFileManage mLocalImg;

	}

	private PicFileList mPic = new PicFileList();
	private String tag = "downFileList";

	/**
	 * Written on the UI thread by Back and read by the polling thread, hence volatile; once true,
	 * the poll loop exits at its next check.
	 */
	public volatile boolean isClose = false;

	/**
	 * Starts as a handler with no message logic; onCreate replaces it with the dispatching handler
	 * and Back swaps a plain one back in, so messages sent after Back do nothing.
	 */
	private Handler ref = new Handler();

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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Any exception here, e.g. mBrowAdapter still null when Back comes before doLoad, is
			// swallowed and finish still runs.
			try {
				// Set first so the polling thread stops; if it reads mPic after the null below,
				// its exception also ends the loop.
				isClose = true;
				ref = new Handler();
				mPic.mGridView.setAdapter(new BrowseLocalImageAdapter(
						PictureDownFileList.this, null));
				mPic.mBrowAdapter.clear();
				mPic.mLocalImg.mFileMap.clear();
				mPic = null;
				System.gc();

			} catch (Exception e) {
			} finally {
				finish();
			}

			// Back reports false after finishing; every other key goes to the default handling.
			ret = false;
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filemanagelist);

		mPic.mGridView = (GridView) this.findViewById(R.id.filemanagegridview);
		mPic.mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					mPic.mBrowAdapter.mIsShowImage = false;
				} else {
					mPic.mBrowAdapter.mIsShowImage = true;
				}
				mPic.mBrowAdapter.notifyDataSetChanged();
			}
		});
		mPic.mSelAllBt = (Button) this.findViewById(R.id.filemanageAllButton);
		mPic.mUnSelBt = (Button) this.findViewById(R.id.filemanageUnButton);
		mPic.mDelBt = (Button) this.findViewById(R.id.filemanageDelButton);
		mPic.mSelAllBt.setOnClickListener(this);
		mPic.mUnSelBt.setOnClickListener(this);
		mPic.mDelBt.setOnClickListener(this);

		showType = this.getIntent().getStringExtra("type");

		// A missing extra or "Grid" selects the our folder; any other value, e.g. the "Show"
		// tab's, selects big.
		if (showType != null && showType.compareTo("Grid") != 0)
			mPath = "/sdcard/raldevex/picturefind/big/";
		else
			mPath = "/sdcard/raldevex/picturefind/our/";
		mPic.mLocalImg = new LocalImgFileManage(this, PublicValue.mMain, mPath);

		mPic.mGridView.setOnItemSelectedListener(this);

		mPic.mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}
		});
		// Polls the first visible position once a second to toggle image loading
		Thread f = new Thread() {
			@Override
			public void run() {
				// Runs until Back sets isClose, which Back does first. An exception, such as the adapter
				// not being loaded yet, only skips that poll.
				while (!isClose) {
					int i;
					try {
						// An exception on this first read breaks out of the loop and stops polling
						// for good.
						i = mPic.mGridView.getFirstVisiblePosition();
					} catch (Exception e) {
						break;
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						return;
					}

					try {
						int j = mPic.mGridView.getFirstVisiblePosition();
						// The same position one second apart means the grid is at rest: images are
						// switched on and message 11 posted; a changed position switches them off
						// and posts 10. The flag check sends one message per change, not one per
						// second.
						if (i == j) {
							if (!mPic.mBrowAdapter.mIsShowImage) {

								mPic.mBrowAdapter.mIsShowImage = true;
								Message msg = new Message();
								msg.what = 11;
								ref.sendMessage(msg);
							}
						} else {
							if (mPic.mBrowAdapter.mIsShowImage) {
								mPic.mBrowAdapter.mIsShowImage = false;
								Message msg = new Message();
								msg.what = 10;
								ref.sendMessage(msg);
							}
						}
					} catch (Exception e) {

					}

				}

			}
		};
		f.start();
	
		ref = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				try {
					if (msg.what == 10) {
						mPic.mBrowAdapter.notifyDataSetChanged();
					}
					if (msg.what == 11) {
						// Passes a range three items wider on each side than the visible one; with
						// items 10 to 21 visible it passes 7 and 24, and near the top the lower
						// bound goes negative.
						mPic.mBrowAdapter.releaseBitmap(mPic.mGridView
								.getFirstVisiblePosition() - 3, mPic.mGridView
								.getLastVisiblePosition() + 3);
						mPic.mBrowAdapter.notifyDataSetChanged();

					}
					// Sent once by the loader thread after loadDirList returns, so doLoad reads a
					// filled mFileMap on the UI thread.
					if (msg.what == 1) {
						doLoad();
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
			}

		};

		new Thread() {
			@Override
			public void run() // 完全独立于主线程(但不能刷新UI)
			{

				// Fills mFileMap off the UI thread; nothing reads it until message 1 arrives.
				mPic.mLocalImg.loadDirList(null);
				Message msg = new Message();
				msg.what = 1;
				ref.sendMessage(msg);

			}
		}.start();

	}

	/**
	 * Builds a fresh adapter: a short click releases bitmaps for exactly the visible range, a long
	 * click opens ShowBigPictureView with the item's file name, and each mFileMap entry is
	 * appended in the map's key iteration order before the grid gets the adapter.
	 */
	public void doLoad() {

		mPic.mBrowAdapter = new BrowseLocalImageAdapter(this,
				new OnItemClickInterFace() {
					@Override
					public void ViewClick(String iv) {
						mPic.mBrowAdapter.releaseBitmap(mPic.mGridView
								.getFirstVisiblePosition(), mPic.mGridView
								.getLastVisiblePosition());

					}
				});

		mPic.mBrowAdapter.mLongViewClick = new OnItemClickInterFace() {
			@Override
			public void ViewClick(String iv) {
				Intent in = new Intent();

				in.putExtra("filename", iv);

				in.setClass(PictureDownFileList.this,
						ShowBigPictureView.class);
				startActivity(in);
			}
		};

		Iterator<Integer> it = mPic.mLocalImg.mFileMap.keySet().iterator();
		while (it.hasNext()) {
			Integer idx = it.next();
			BrowseImageInfo bi = mPic.mLocalImg.mFileMap.get(idx);
			mPic.mBrowAdapter.append(bi);

		}
		mPic.mGridView.setAdapter(mPic.mBrowAdapter);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.filemanageAllButton:

			// Each action changes the file manager's state first, then refills the existing
			// adapter from mFileMap; before doLoad has run the adapter is null and only the state
			// change happens.
			mPic.mLocalImg.selectAll();

			if (mPic.mBrowAdapter != null) {
				mPic.mBrowAdapter.clear();
				buildAdapter();
				mPic.mGridView.setAdapter(mPic.mBrowAdapter);
			}
			break;
			
		case R.id.filemanageUnButton:
			mPic.mLocalImg.selectInAll();
			if (mPic.mBrowAdapter != null) {
				mPic.mBrowAdapter.clear();
				buildAdapter();
				mPic.mGridView.setAdapter(mPic.mBrowAdapter);
			}
			break;
		case R.id.filemanageDelButton:

			mPic.mLocalImg.deleteSelected();

			if (mPic.mBrowAdapter != null) {
				mPic.mBrowAdapter.clear();

				buildAdapter();
				mPic.mGridView.setAdapter(mPic.mBrowAdapter);
			}
			break;
		}

	}

	/**
	 * Appends to the current adapter without clearing it, so callers clear it first or every entry
	 * would show twice.
	 */
	public void buildAdapter() {
		Iterator<Integer> it = mPic.mLocalImg.mFileMap.keySet().iterator();
		while (it.hasNext()) {
			Integer idx = it.next();
			BrowseImageInfo bi = mPic.mLocalImg.mFileMap.get(idx);
			mPic.mBrowAdapter.append(bi);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
