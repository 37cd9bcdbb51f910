/*
 * Runs the search screen: a keyword search starts PictureFindThread, whose results fill
 * MainGalleryImageAdapter one page per gallery item, and a tapped thumbnail starts
 * DownBigImageThread. MainClass holds the state these threads share with the screen and is
 * published through PublicValue.mMain. Its mFindThreadRun flag lets only one search, page load or
 * picture download run at a time. Next on the last page asks for the following result page through
 * the next link kept in mLastPage, which find() clears. The page label is redrawn both when the
 * selection moves and when the adapter's data changes.
 */
package com.raldevex.picture;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.raldevex.picture.adapter.MainGalleryImageAdapter;
import com.raldevex.picture.comm.DownBigImageThread;
import com.raldevex.picture.comm.DownSmailImageDelete;
import com.raldevex.picture.comm.PictureFindThread;
import com.raldevex.picture.comm.PublicValue;
import com.raldevex.picture.comm.SystemMsgHandle;
import com.raldevex.picture.comminterface.OnBrowerItemClickInterface;
import com.raldevex.picture.func.PublicFunction;
import com.raldevex.picture.func.WallpaperOption;
import com.raldevex.picture.jodo.ImageInfo;
import com.raldevex.picture.object.MainClass;
import com.raldevex.picture.object.MainViewObj;
import com.raldevex.picture.view.SkyActivity;

/**
 * 主界面：输入关键字搜索图片，按页浏览缩略图，点击缩略图打开大图。
 */
public class PictureFind extends SkyActivity implements OnBrowerItemClickInterface {
	MainClass mMain;
	MainViewObj mView;
	SystemMsgHandle mMsgHandle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picturefind_main_layout);
		PublicValue.screenW = getWindowManager().getDefaultDisplay().getWidth();
		PublicValue.screenH = getWindowManager().getDefaultDisplay().getHeight();
		mMain = new MainClass(this);
		// The tests reach this MainClass through PublicValue.mMain, so each new PictureFind
		// replaces the one shared before it.
		PublicValue.mMain = mMain;
		mView = new MainViewObj(this);
		mMsgHandle = new SystemMsgHandle(mView, mMain, this);
		mMain.mMainGalleryImageAdapter = new MainGalleryImageAdapter(this, mMain, this, mView.mGalleryView1);
		mView.mGalleryView1.setAdapter(mMain.mMainGalleryImageAdapter);
		mView.mGalleryView1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				showPage();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// 加载新的一页时选中项不变，页码标签在此随页数更新
		mMain.mMainGalleryImageAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				showPage();
			}
		});
		// Suggestions come from the saved search log; a keyword searched more often is offered
		// first, as searchesAreOfferedMostUsedFirst shows.
		mView.mInputValue.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, mMain.mdb.getFindLogValue()));
		mView.mBtGo.setOnClickListener(this);
		mView.NextButton.setOnClickListener(this);
		mView.PrvButton.setOnClickListener(this);
		mView.mainLocalButton.setOnClickListener(this);
		// Each launch starts pruning in the background: a thumbnail four days old and rows whose
		// file is gone are removed, while a fresh thumbnail stays.
		new DownSmailImageDelete(this, mMain.mdb).start();
		PublicFunction.sendSysMsg(PublicValue.K097);
		PublicFunction.sendSysMsg(PublicValue.K096);
	}

	/** 页码标签：选中的页/页数 */
	private void showPage() {
		int count = mMain.mMainGalleryImageAdapter.getCount();
		// Worked: with two pages and the first selected, 0 + 1 gives "1/2". With an empty adapter
		// the position is -1, and min(-1, -1) + 1 gives "0/0". The min keeps the label at
		// count/count if the selection points past the last page.
		mView.main_now_page_c.setText((Math.min(mView.mGalleryView1.getSelectedItemPosition(), count - 1) + 1) + "/" + count);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMsgHandle.stopAd();
	}

	@Override
	public void onClick(View v) {
		int now = mView.mGalleryView1.getSelectedItemPosition();
		switch (v.getId()) {
		case R.id.mainGoButton:
			find();
			break;
		// With an empty adapter now and count - 1 are both -1, so Next goes to OnMove, which
		// refuses while no page has been loaded.
		case R.id.NextButton:
			// 最后一页再按下一页，加载后面的结果
			if (now >= mMain.mMainGalleryImageAdapter.getCount() - 1)
				OnMove(-1);
			else
				mView.mGalleryView1.setSelection(now + 1);
			break;
		case R.id.ReturnButton:
			// Return stops at the first page and never loads anything.
			if (now > 0)
				mView.mGalleryView1.setSelection(now - 1);
			break;
		case R.id.mainLocalButton:
			startActivity(new Intent(this, PictureDownFileType.class));
			break;
		}
	}

	private void find() {
		// The trimmed text is also kept in PublicValue.findWhat, which OnlineJobsTest uses to look
		// up the saved row of the opened picture.
		String keyword = mView.mInputValue.getText().toString().trim();
		PublicValue.findWhat = keyword;
		// The keyword is logged before any network work, so even a search that fails counts toward
		// the suggestion order.
		mMain.mdb.insertFindLog(0, keyword, null);
		mMain.mOurApp.sendValue(keyword);
		// Emptying the adapter and dropping mLastPage before the thread starts means OnMove
		// refuses a further page until the new search has stored its own.
		mMain.mMainGalleryImageAdapter.clear();
		mMain.mMainGalleryImageAdapter.notifyDataSetChanged();
		mMain.mLastPage = null;
		closeKeyBar(mView.mInputValue.getWindowToken());
		// Set on the UI thread before the thread starts, so OnMove and OnItemClick ignore input
		// from the first moment; the tests wait for the thread to clear it.
		mMain.mFindThreadRun = true;
		PublicFunction.sendSysMsg(PublicValue.K001);
		new PictureFindThread(keyword, mMain, this, null, 0).start();
	}

	@Override
	public void OnMove(int x) {
		// Returns silently while a search, page load or picture download is running.
		if (mMain.mFindThreadRun)
			return;
		if (mMain.mLastPage == null || mMain.mLastPage.getmNextString() == null) {
			PublicFunction.showMsg(this, getResources().getString(R.string.app_not_next_page));
			return;
		}
		mMain.mFindThreadRun = true;
		PublicFunction.sendSysMsg(PublicValue.K001);
		// The request URL is PublicValue.mBastUrt followed by the next link; the current page URL,
		// PublicValue.nowPage and the number of pages already held go along.
		new PictureFindThread(PublicValue.mBastUrt + mMain.mLastPage.getmNextString(), mMain, this,
				mMain.mLastPage.getmCurrentPageUrl(), PublicValue.nowPage,
				mMain.mMainGalleryImageAdapter.getCount()).start();
	}

	@Override
	public void OnItemClick(ImageInfo info, View v, int nev, long times) {
		if (mMain.mFindThreadRun)
			return;
		// The thread is given only mMain and this; the tapped picture is left in
		// PublicValue.mImageInfo before it starts.
		PublicValue.mImageInfo = info;
		mMain.mFindThreadRun = true;
		// Each download replaces mView.m_pDialog with a new dialog.
		mView.m_pDialog = new ProgressDialog(this);
		mView.m_pDialog.setMessage(getResources().getString(R.string.do_finding));
		mView.m_pDialog.show();
		new DownBigImageThread(mMain, this).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item, known or not, is reported as handled; itemStop clears mFindThreadRun, as the
		// menu test shows.
		switch (item.getItemId()) {
		case R.id.itemafind:
			// Repeats the Go button with whatever text is in the box now.
			find();
			break;
		case R.id.itemStop:
			PublicFunction.StopDown();
			break;
		case R.id.itemSaveWallpaper:
			new WallpaperOption(this).saved();
			break;
		case R.id.itemReturnWallpaper:
			new WallpaperOption(this).backWall();
			break;
		case R.id.itemabout:
			startActivity(new Intent(this, AboutView.class));
			break;
		case R.id.itemlocal:
			startActivity(new Intent(this, PictureDownbrowse.class));
			break;
		case R.id.itemclose:
			finish();
			break;
		}
		return true;
	}
}
