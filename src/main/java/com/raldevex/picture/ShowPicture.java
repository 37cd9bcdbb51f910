/*
 * Full-screen gallery activity that shows a picture passed in through PublicValue.mImageInfo and
 * keeps extending the gallery one picture at a time as the user reaches the end. Selecting the
 * last gallery item appends an empty ImageInfo placeholder and starts a DownNextPageThread, which
 * fetches and parses the next page, downloads or reuses the picture and fills the placeholder in
 * place. The thread reports progress through showComp.mMsgHander and completion through
 * mHanderFinded, both handled on the UI thread. The two synchronized lists are shared with that
 * thread so the same page or picture is not fetched twice, and failed fetches remove their entries
 * so they can be retried.
 */
package com.raldevex.picture;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldevex.picture.ad.AdSmShowManage;
import com.raldevex.picture.adapter.Show_Picture_Gallery_Adapter;
import com.raldevex.picture.analyze.PhotoShow;
import com.raldevex.picture.comm.PublicValue;
import com.raldevex.picture.comminterface.NetConnInterface;
import com.raldevex.picture.comminterface.OnItemClickInterFace;
import com.raldevex.picture.func.PublicFunction;
import com.raldevex.picture.jodo.ImageInfo;
import com.raldevex.picture.net.SinglethreadNet;
import com.raldevex.picture.object.DetialGallery;
import com.raldevex.picture.object.DownProgressBar;
import com.mobclick.android.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShowPicture extends Activity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, DialogInterface.OnClickListener,
		AdapterView.OnItemClickListener {
	Show_Picture_Gallery_Adapter giAdap;
	DetialGallery mGallery;

	int mCount = 0;

	AdSmShowManage adShow;
	RelativeLayout mAd;

	int ReturnKeyTime = 0;
	boolean isDown = false;
	ShowPictureComp showComp = new ShowPictureComp();
	Handler mHanderFinded = new Handler();
	/**
	 * Holds the next-page URLs already queued and the picture URLs (suffixed "?type=show") already
	 * downloaded.
	 */
	private List<String> downloadEdfileList = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Holds the page URLs already fetched, so getNextPicture skips a page that has been analyzed
	 * before.
	 */
	private List<String> getPageList = Collections.synchronizedList(new ArrayList<String>());

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		boolean res = false;
		switch (keyCoder) {
		// Home ends the whole process rather than just this activity.
		case KeyEvent.KEYCODE_HOME:
			System.exit(0);
			break;
		// 返回按键
		case KeyEvent.KEYCODE_BACK:
			// While a download runs, Back works as a two-step exit: the first press sets
			// ReturnKeyTime to 2, shows a hint and consumes the key, and the second press leaves.
			// With ReturnKeyTime at 2, a tap on the gallery aborts the download instead.
			if (isDown) {
				if (ReturnKeyTime == 0) {
					ReturnKeyTime = 2;
					PublicFunction.sendErrRemind("单击屏幕取消当前下载，再按一"
							+ "次[返回]回到上一页面!");
					res = true;
				} else {
					// Replacing the handler with a plain one means a thread finishing after this
					// point sends its result to a handler that ignores it.
					mHanderFinded = new Handler();
					this.downloadEdfileList.clear();
					this.getPageList.clear();
					mGallery.setAdapter(new Show_Picture_Gallery_Adapter(
							ShowPicture.this, null, null, null));
					giAdap.clear();
					System.gc();
					this.finish();
				}
			} else {

				try {
					mHanderFinded = new Handler();
					this.downloadEdfileList.clear();
					this.getPageList.clear();
					mGallery.setAdapter(new Show_Picture_Gallery_Adapter(
							ShowPicture.this, null, null, null));
					giAdap.clear();
				} catch (Exception e) {
					e.printStackTrace();
				}
				this.finish();

				System.gc();
			}
			break;
		default:
			res = super.onKeyDown(keyCoder, event);
		}
		return res;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adShow != null)
			adShow.stop();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.show_online_picture);
		showComp.mStatusBar = (DownProgressBar) this
				.findViewById(R.id.progressBar3);

		mGallery = (DetialGallery) this.findViewById(R.id.showviewImage);
		giAdap = new Show_Picture_Gallery_Adapter(this, PublicValue.mMain,
				new OnItemClickInterFace() {

					@Override
					public void ViewClick(String iv) {
					}
				},mGallery);

		showComp.mMsgHander = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle bl = msg.getData();
				int count = bl.getInt("V1");
				int total = bl.getInt("V2");
				int progress = bl.getInt("V3");
				int size = bl.getInt("V4");
				// 如果计算<=0，不显示进度条～
				if (total > 0) {
					if (size < 1024) {
						showComp.nextpage_info.setText(String.valueOf(progress)
								+ "/"
								+ String.valueOf(size));

					} else {
						showComp.nextpage_info.setText(String.valueOf(progress
								/ 1024)
								+ "k/"
								+ String.valueOf(size / 1024)
								+ "k");

					}
					showComp.mStatusBar.setMax(size);
					showComp.mStatusBar.setProgress(progress);
					showComp.mStatusBar.setVisibility(View.VISIBLE);
					showComp.nextpage_info.setVisibility(View.VISIBLE);
					if (count == total) {
						showComp.mStatusBar.setVisibility(View.GONE);
						showComp.nextpage_info.setVisibility(View.GONE);
					}
				} else {
					showComp.mStatusBar.setVisibility(View.GONE);
					showComp.nextpage_info.setVisibility(View.GONE);
				}

			};
		};
		showComp.nextpage_info = (TextView) this
				.findViewById(R.id.gallery_show_picture_nextpage_info);

		// Without an incoming picture there is nothing to show, so the activity closes right away.
		if (PublicValue.mImageInfo == null) {
			try {
				this.finish();
				return;
			} catch (Exception e) {
				e.printStackTrace();
				PublicValue.mImageInfo = new ImageInfo("", "", "", "", 0);
				PublicValue.mImageInfo.isDown = false;
			}
		}
		PublicValue.mImageInfo.isDown = true;
		// The first picture's source and page URLs are recorded so the thread does not fetch them
		// again.
		downloadEdfileList.add(PublicValue.mImageInfo.mActSrcUrl);
		getPageList.add(PublicValue.mImageInfo.mCurPageUrl);
		giAdap.append(PublicValue.mImageInfo);
		mGallery.setOnItemClickListener(this);
		mGallery.setAdapter(giAdap);
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int idx,
					long id) {
				boolean res = isDown;

				// A tap aborts the running download only after the first Back press armed
				// ReturnKeyTime; otherwise it toggles the view and wallpaper buttons.
				if (ReturnKeyTime == 2 & res) {
					// 中断网络操作
					PublicFunction.sendErrRemind("Abort now down file.");
					PublicFunction.StopDown();
					System.gc();
					ReturnKeyTime = 0;
				} else {
					if (showComp.mBigSizeButton.getVisibility() == View.GONE) {
						showComp.show();

					} else {
						showComp.hide();
					}
				}
			}
		});

		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Only reaching the last item triggers loading, so the gallery grows one picture
				// per swipe to its end.
				if (position == parent.getCount() - 1) {
					ImageInfo vi = (ImageInfo) parent.getAdapter().getItem(
							parent.getAdapter().getCount() - 1);
					// The last item is a finished picture: a placeholder is appended and filled
					// from that picture's next-page link on a background thread. The right button
					// stays hidden until mHanderFinded reports completion.
					if (vi.isDown) {

						if (downloadEdfileList.indexOf(vi.mNextHerfURL) > 0) {
						} else {
							downloadEdfileList.add(vi.mNextHerfURL);
							ImageInfo mImageInfo = new ImageInfo("", "", "", "",
									1);
							mImageInfo.isDown = false;
							ReturnKeyTime = 0;
							giAdap.append(mImageInfo);
							giAdap.notifyDataSetChanged();

							DownNextPageThread dnp = new DownNextPageThread(vi,
									mImageInfo);
							dnp.start();
							if (position != 0) {
								showComp.hide();
							}
							showComp.HideRightButton();
						}
					} else {
						// 最后一项尚未下载：弹出查找对话框，停在前一项，并加载下一页
						showDialog();
						mGallery.setSelection(mGallery.getAdapter()
								.getCount() - 2);
						// A failed fetch leaves the placeholder's file name empty, which restarts
						// the fetch here from the previous item into the same placeholder.
						if ((vi.mFileName == null) || (vi.mFileName.length() < 5)) {
							ImageInfo vi2 = (ImageInfo) parent.getAdapter()
									.getItem(
											parent.getAdapter().getCount() - 2);
							if (downloadEdfileList.indexOf(vi2.mNextHerfURL) > 0) {
							} else {
								downloadEdfileList.add(vi2.mNextHerfURL);
								DownNextPageThread dnp = new DownNextPageThread(
										vi2, vi);
								dnp.start();
								if (position != 0) {
									showComp.hide();
								}
								showComp.HideRightButton();
							}

						}

					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				showComp.hide();

			}

		});
		mGallery.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				showComp.hide();

			}

		});
		mHanderFinded = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// what 1 comes from DownNextPageThread.run whether or not a picture was found; the
				// adapter is refreshed because the thread filled the placeholder object it already
				// holds.
				if (msg.what == 1) {
					if (showComp.m_pDialog != null) {
						showComp.m_pDialog.dismiss();
					}
					giAdap.notifyDataSetChanged();
					mGallery.invalidate();
					if (mGallery.getSelectedItemPosition() < mGallery
							.getAdapter().getCount()) {
					}
					showComp.showRightButton();
				}
			}
		};

		showComp.mShowButton = (Button) this.findViewById(R.id.galleryShowButton);
		showComp.mShowButton.setOnClickListener(this);

		showComp.mBigSizeButton = (Button) this
				.findViewById(R.id.galleryScreenButton);
		showComp.mBigSizeButton.setOnClickListener(this);
		showComp.show();
		showComp.mRightButton = (Button) this
				.findViewById(R.id.galleryRightButton);
		showComp.mRightButton.setOnClickListener(this);

		mAd = (RelativeLayout) this.findViewById(R.id.bottomLayoutAD);
		mAd.setVisibility(View.GONE);
		showAd();

	}

	/**
	 * The ad bar shows only when madCanShow3 is "on"; the manager is created once and restarted on
	 * later calls, and onDestroy stops it.
	 */
	private void showAd() {
		if (PublicValue.madCanShow3.equals("on")) {
			mAd.setVisibility(View.VISIBLE);
			if (adShow == null) {
				adShow = new AdSmShowManage(this, mAd, PublicValue.madShowTime,
						-20, PublicValue.ad_show_count, "YOUR_AD_APP_ID",
						PublicValue.mad1full_time);
			} else {
				adShow.restart();
			}
		}
	}

	/**
	 * Spinner shown while the next page is being looked up; mHanderFinded dismisses it when the
	 * thread finishes, and the user may cancel it.
	 */
	public void showDialog() {

		showComp.m_pDialog = new ProgressDialog(this);
		showComp.m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		showComp.m_pDialog.setMessage(this.getResources().getString(
				R.string.do_finding));
		showComp.m_pDialog.setIcon(R.drawable.about_ico);
		showComp.m_pDialog.setIndeterminate(false);
		showComp.m_pDialog.setCancelable(true);
		showComp.m_pDialog.show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.galleryScreenButton: {
			if (mGallery.getAdapter() == null) {
				return;
			}
			if (mGallery.getAdapter().getCount() > 0) {
				// Uses the file of the currently selected item as the wallpaper.
				String f = giAdap.getItem(mGallery.getSelectedItemPosition()).mFileName;
				setWallpaperFromName(f);
				PublicFunction.showMsg(this, this.getResources().getString(
						R.string.gallery_set_screen_picture_ok));
			}
			break;
		}
		case R.id.galleryShowButton: {
			if (mGallery.getAdapter() == null) {
				return;
			}
			if (mGallery.getAdapter().getCount() > 0) {
				Intent in = new Intent();
				// Passes the selected item's local file name to the full-size viewer under the
				// "filename" extra.
				String f = giAdap.getItem(mGallery.getSelectedItemPosition()).mFileName;
				in.putExtra("filename", f);
				in.setClass(this, ShowBigPictureView.class);
				startActivity(in);
			}
			break;
		}
		case R.id.galleryRightButton: {
			// Moves one item right unless already on the last item; selecting the last item then
			// triggers the load in the selection listener.
			if (mGallery.getSelectedItemPosition() < mGallery.getAdapter()
					.getCount() - 1) {
				mGallery.setSelection(mGallery.getSelectedItemPosition() + 1,
						true);
			}
			break;
		}
		default: {

		}
		}
	}

	/**
	 * The gallery's own listeners set in onCreate handle selection, so this stays empty.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Wallpaper failures are only printed, and onClick still shows its success message afterwards.
	 */
	private void setWallpaperFromName(String filename) {
		try {
			PublicFunction.setBackgroup(filename);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		showComp.m_pDialog.dismiss();
	}

	/**
	 * Fills one placeholder ImageInfo with the picture linked from a given item's next-page URL.
	 */
	public class DownNextPageThread extends Thread {
		ImageInfo mIv;
		ImageInfo mImageInfo;

		public DownNextPageThread(ImageInfo iv, ImageInfo imageInfo) {
			super();
			this.mIv = iv;
			this.mImageInfo = imageInfo;
			// The placeholder gets a file name at once, so its name is longer than five characters
			// while loading; the selection listener relies on this to tell a running fetch from a
			// failed one.
			this.mImageInfo.mFileName = PublicFunction.getBigNewfileName();
		}

		@Override
		public void run() {
			// isDown is true during the fetch, which changes what Back and gallery taps do.
			isDown = true;
			ReturnKeyTime = 0;
			ImageInfo temp = getNextPicture(this.mIv, this.mImageInfo);
			Message m = new Message();
			m.what = 1;
			Bundle b = new Bundle();
			b.putBoolean("IsFound", temp != null);
			m.setData(b);
			mHanderFinded.sendMessage(m);
			// 插入Image临时表
			PublicValue.mMain.imageTempManage.inertTmpTable(mImageInfo, -1, 1);
			isDown = false;
			ReturnKeyTime = 0;
		}

		/**
		 * The parameter shadows the thread field, so setting it to null below changes only the
		 * return value, not the placeholder the adapter holds. Progress steps 1 to 6 of 6 are
		 * reported around the page fetch and analysis.
		 */
		private ImageInfo getNextPicture(ImageInfo iv, ImageInfo mImageInfo) {
			String nowPage = iv.mNextHerfURL;
			// A page already analyzed returns the placeholder unchanged.
			if (getPageList.indexOf(nowPage) >= 0) {

			} else {
				// 分析下一个页面
				String lastPage = iv.mCurPageUrl;
				// 下载下页的地址数据
				PublicFunction.sendStatus(showComp.mMsgHander, PublicValue.K008, 1, 6);
				SinglethreadNet sNet = new SinglethreadNet(
						PublicValue.mMain.mNetConn);
				// The previous item's page URL is sent along with the request for the next page.
				String res = sNet.getHttpReferer(nowPage, lastPage);
				PublicFunction.sendStatus(showComp.mMsgHander, PublicValue.K008, 3, 6);
				getPageList.add(nowPage);
				PhotoShow ps = new PhotoShow(ShowPicture.this,
						PublicValue.mMain.mdb);

				ps.mCurrentPageUrl = iv.mNextHerfURL;
				ps.mPageStr = res;
				PublicFunction.sendStatus(showComp.mMsgHander, PublicValue.K008, 4, 6);
				ps.analyze();
				PublicFunction.sendStatus(showComp.mMsgHander, PublicValue.K008, 5, 6);

				if (ps.mImageInfo == null) {
					PublicFunction.sendStatus(showComp.mMsgHander, PublicValue.K008, 6, 6);
					// 找不到下一个PAGE
					PublicFunction.sendErrRemind(ShowPicture.this
							.getResources().getString(R.string.app_not_find_page));
					mImageInfo = null;

				} else {
					// Copying field by field keeps the same placeholder object in the adapter
					// instead of replacing it.
					mImageInfo.mActSrcUrl = ps.mImageInfo.mActSrcUrl;
					mImageInfo.mBigUrl = ps.mImageInfo.mBigUrl;
					mImageInfo.mCurPageUrl = ps.mImageInfo.mCurPageUrl;
					mImageInfo.mFileName = ps.mImageInfo.mFileName;
					mImageInfo.mIdx = ps.mImageInfo.mIdx;
					mImageInfo.mNextHerfURL = ps.mImageInfo.mNextHerfURL;
					mImageInfo.mSrcURL = ps.mImageInfo.mSrcURL;

					PublicFunction.sendStatus(showComp.mMsgHander, PublicValue.K008, 6, 6);
					String filename = PublicFunction.getBigNewfileName();
					// 如果大图下载过，取个大图直接使用！
					ImageInfo im = PublicValue.mMain.mdb.getPhotoInfo(
							mImageInfo.mActSrcUrl, "show");
					try {
						if (im == null) {
							// 如果数据库也没有该图，重新下载
							PublicFunction
									.sendStatus(showComp.mMsgHander, PublicValue.K008, 2, 10);
							filename = downFile(filename, mImageInfo,
									PublicValue.mMain.mNetConn);
							PublicFunction.sendStatus(showComp.mMsgHander, PublicValue.K008,
									2, 2);
							// A missing or very short returned name counts as a failed download;
							// the page and next-page URLs are removed from the lists and the name
							// cleared so selecting the last item again retries.
							if (filename == null || filename.length() <= 5) {
								PublicFunction
										.sendErrRemind(ShowPicture.this
												.getResources()
												.getString(
														R.string.can_not_down));
								getPageList.remove(nowPage);
								mImageInfo.mFileName = "";
								downloadEdfileList.remove(mIv.mNextHerfURL);
								mImageInfo = null;
								return mImageInfo;
							}
							PublicValue.mMain.mdb.insertPhotourl(filename,
									mImageInfo.mActSrcUrl, "show",
									PublicValue.findWhat);
						} else {
							filename = im.mFileName;
						}
					} catch (Exception e) {
						e.printStackTrace();
						PublicFunction.sendErrRemind(ShowPicture.this
								.getResources().getString(R.string.can_not_down));
						// Same rollback as a failed download, so an exception also leaves the
						// placeholder retryable.
						getPageList.remove(nowPage);
						mImageInfo.mFileName = "";
						downloadEdfileList.remove(mIv.mNextHerfURL);
						mImageInfo = null;
						return mImageInfo;
					}
					// Only the first completion for a given actual source URL marks the
					// placeholder downloaded and records the URL.
					if (downloadEdfileList.indexOf(mImageInfo.mActSrcUrl
							+ "?type=show") < 0) {
						mImageInfo.mFileName = filename;
						mImageInfo.isDown = true;
						ReturnKeyTime = 0;
						downloadEdfileList.add(mImageInfo.mActSrcUrl
								+ "?type=show");
					}
				}
			}
			return mImageInfo;
		}
	}

	/**
	 * Saves the picture to filename and returns what saveStream returns, which the caller treats
	 * as the saved file name. A false showType downloads mSrcURL directly; otherwise it tries
	 * mActSrcUrl first.
	 */
	private String downFile(String filename, ImageInfo mImageInfo,
			NetConnInterface mNetConn) throws IOException {
		String res = null;
		if (mImageInfo.showType == false) {
			String fileUrl = mImageInfo.mSrcURL;
			String oldUrl = mImageInfo.mNextHerfURL;
			if (mImageInfo.mSrcURL.indexOf("baidu.com") <= 0) {
				oldUrl = PublicFunction.getHost(fileUrl);
			}
			SinglethreadNet sNet = new SinglethreadNet(mNetConn);
			res = sNet.saveStream(fileUrl, filename, oldUrl, showComp.mMsgHander, "");
		} else {
			String fileUrl = mImageInfo.mActSrcUrl;
			String oldUrl = mImageInfo.mNextHerfURL;
			if (mImageInfo.mSrcURL.indexOf("baidu.com") <= 0) {
				oldUrl = PublicFunction.getHost(fileUrl);
			}
			SinglethreadNet sNet = new SinglethreadNet(mNetConn);
			res = sNet.saveStream(fileUrl, filename, oldUrl, showComp.mMsgHander, "");
			// A "400" result from the actual source falls back to mSrcURL, saved under a new file
			// name, and returns that result.
			if (res != null && res.equals("400")) {
				PublicFunction.sendErrRemind(this.getResources().getString(
						R.string.E007));
				fileUrl = mImageInfo.mSrcURL;
				res = sNet.saveStream(fileUrl,
						PublicFunction.getBigNewfileName(), oldUrl, showComp.mMsgHander,
						"");
				return res;
			}
		}

		return res;
	}

	/**
	 * Groups the views and handlers that the activity and the download thread share: mMsgHander
	 * carries progress, m_pDialog is the lookup spinner, mStatusBar and nextpage_info show
	 * progress.
	 */
	public class ShowPictureComp {
		Button mShowButton;
		Button mBigSizeButton;
		ProgressDialog m_pDialog;
		Handler mMsgHander;
		TextView nextpage_info;
		Button mRightButton;
		DownProgressBar mStatusBar;

		/**
		 * Only the view and wallpaper buttons are toggled; the right button is switched separately
		 * around background loading.
		 */
		public void show() {
			mShowButton.setVisibility(View.VISIBLE);
			mBigSizeButton.setVisibility(View.VISIBLE);
		}

		public void hide() {
			mShowButton.setVisibility(View.GONE);
			mBigSizeButton.setVisibility(View.GONE);
		}

		public void showRightButton() {
			mRightButton.setVisibility(View.VISIBLE);
		}

		public void HideRightButton() {
			mRightButton.setVisibility(View.GONE);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
}
