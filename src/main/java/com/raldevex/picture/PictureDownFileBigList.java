/*
 * Shows a full-screen gallery of the images in the big-picture directory, filtered by the
 * "showType" intent extra. LocalImgFileManage loads matching files into mFileMap. buildAdapter
 * then looks up each file's ImageInfo in the database and fills the gallery adapter. The buttons
 * act on the gallery's selected position: toggle orientation, open ShowBigPictureView, set the
 * wallpaper, or delete the file after confirmation and reload the list. Tapping an item cycles the
 * overlay bars and image display through PicFileList, and an ad area is started when
 * PublicValue.madCanShow2 is "on".
 */
package com.raldevex.picture;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldevex.picture.ad.AdSmShowManage;
import com.raldevex.picture.adapter.ShowLocalGalleryImageAdapter;
import com.raldevex.picture.adapter.ShowLocalSmailImageAdapter;
import com.raldevex.picture.comm.PublicValue;
import com.raldevex.picture.comminterface.OnItemClickInterFace;
import com.raldevex.picture.func.PublicFunction;
import com.raldevex.picture.jodo.BrowseImageInfo;
import com.raldevex.picture.jodo.ImageInfo;
import com.raldevex.picture.object.DetialGallery;
import com.raldevex.picture.object.LocalImgFileManage;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.util.Iterator;

public class PictureDownFileBigList extends Activity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener,
		View.OnLongClickListener, AdapterView.OnItemClickListener {

	/**
	 * Groups the gallery, its adapter, the file loader and the two overlay bars so that show and
	 * hide can switch them together.
	 */
	public class PicFileList {
		ShowLocalGalleryImageAdapter mGalleryAdapter;
		DetialGallery mGalleryView;
		Button mOpenShow;
		Button mSetBackImage;
		Button mDeleteButton;

		TextView mTypeText;

		Button mScreenType;

		LocalImgFileManage mLocalImg;

		RelativeLayout local_down_file_big_Bottom;
		RelativeLayout file_big_local_top;

		/**
		 * Only the bottom bar's visibility counts here; the top bar and the adapter's mIsShowImage
		 * flag are not consulted.
		 */
		public boolean isShow() {
			if (local_down_file_big_Bottom != null
					&& local_down_file_big_Bottom.getVisibility() == View.VISIBLE) {
				return true;
			}
			return false;
		}

		/**
		 * Showing takes two steps. If hide turned image drawing off, the first call only turns it
		 * back on; a later call then makes the bars visible. Trace from onItemClick, starting with
		 * bars visible: tap one hides the bars and images, tap two restores the images only, and
		 * tap three shows the bars again.
		 */
		public void show() {
			if (mGalleryAdapter != null && !mGalleryAdapter.mIsShowImage) {
				mGalleryAdapter.mIsShowImage = true;
				mGalleryAdapter.notifyDataSetChanged();
			} else {
				if (local_down_file_big_Bottom != null) {
					local_down_file_big_Bottom.setVisibility(View.VISIBLE);
				}
				if (file_big_local_top != null) {
					file_big_local_top.setVisibility(View.VISIBLE);
				}
			}
		}

		/**
		 * Turns image drawing off in the adapter and removes both bars from layout with GONE.
		 */
		public void hide() {
			if (mGalleryAdapter != null) {
				mGalleryAdapter.mIsShowImage = false;
				mGalleryAdapter.notifyDataSetChanged();
			}
			if (local_down_file_big_Bottom != null) {
				local_down_file_big_Bottom.setVisibility(View.GONE);
			}
			if (file_big_local_top != null) {
				file_big_local_top.setVisibility(View.GONE);
			}
		}
	}

	private String mShowType = null;
	private PicFileList mPic = new PicFileList();
	private String tag = "downFileList";

	private String mPath;
	private RelativeLayout ad2Show;
	private AdSmShowManage adShow = null;
	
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
	protected void onDestroy() {
		super.onDestroy();
		if (adShow != null)
			adShow.stop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			System.exit(0);
			return false;
		case KeyEvent.KEYCODE_BACK:
			// An empty adapter is attached before the real adapter and the file map are cleared,
			// so the gallery holds no views of the cleared data. finish sits in finally, so the
			// activity closes even if this cleanup throws, for example when no adapter was built.
			try {
				mPic.mGalleryView.setAdapter(new ShowLocalGalleryImageAdapter());
				mPic.mGalleryAdapter.clear();
				mPic.mLocalImg.mFileMap.clear();
				System.gc();
			} catch (Exception e) {
			} finally {
				finish();
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initAd() {
		// Ads are set up only when the flag is exactly "on". The manager is created once and
		// restarted on later calls, and onDestroy stops it.
		if (PublicValue.madCanShow2.equals("on")) {
			ad2Show.setVisibility(View.VISIBLE);
			if (adShow == null) {
				adShow = new AdSmShowManage(this, ad2Show,PublicValue.madShowTime,-20,
						PublicValue.ad_show_count,"90005316",PublicValue.mad1full_time);
			} else {
				adShow.restart();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.local_down_file_big_show);

		mPic.mGalleryView = (DetialGallery) findViewById(R.id.local_down_file_big_gallery);

		mPic.mOpenShow = (Button) findViewById(R.id.local_down_file_big_ShowButton);
		mPic.mSetBackImage = (Button) findViewById(R.id.local_down_file_big_ScreenButton);

		mPic.mOpenShow.setOnClickListener(this);
		mPic.mSetBackImage.setOnClickListener(this);

		mPic.mDeleteButton = (Button) findViewById(R.id.local_down_file_DelButton);
		mPic.mDeleteButton.setOnClickListener(this);

		mPic.local_down_file_big_Bottom = (RelativeLayout) findViewById(R.id.local_down_file_big_Bottom);
		mPic.file_big_local_top = (RelativeLayout) findViewById(R.id.file_big_local_top);

		mPic.mScreenType = (Button) findViewById(R.id.local_down_file_big_ScreenType);
		mPic.mScreenType.setOnClickListener(this);

		// Returning false leaves every touch to the gallery's own handling.
		mPic.mGalleryView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		mPath = "/sdcard/raldevex/picturefind/big/";
		mPic.mLocalImg = new LocalImgFileManage(this, PublicValue.mMain, mPath);

		mShowType = this.getIntent().getStringExtra("showType");

		// The adapter is created and filled only when loadDirList returns true; otherwise
		// mGalleryAdapter stays null and the gallery has no adapter.
		if (mPic.mLocalImg.loadDirList(mShowType)) {
			mPic.mGalleryAdapter = new ShowLocalGalleryImageAdapter(this,
					PublicValue.mMain, new OnItemClickInterFace() {
						@Override
						public void ViewClick(String iv) {
							openFile(iv);
						}
					}, mPic.mGalleryView);
			buildAdapter(mPic.mGalleryAdapter);
			mPic.mGalleryView.setAdapter(mPic.mGalleryAdapter);
		}

		mPic.mGalleryView.setOnItemSelectedListener(this);
		mPic.mGalleryView.setOnLongClickListener(this);
		mPic.mGalleryView.setOnItemClickListener(this);
		
		ad2Show=(RelativeLayout) findViewById(R.id.local_down_file_AD);
		
		mPic.mTypeText = (TextView) findViewById(R.id.file_big_local_type_id);
		mPic.mTypeText.setText(mShowType + ">");

		initAd();
	}

	@Override
	public void onClick(View v) {
		// getSelectedItemPosition returns -1 when nothing is selected, so every button is a no-op
		// on an empty gallery.
		int i = mPic.mGalleryView.getSelectedItemPosition();
		if (i >= 0) {
			switch (v.getId()) {
			case R.id.local_down_file_big_ScreenType:
				// Any orientation other than portrait, including an unspecified one, switches to
				// portrait. So the first press from the default state requests portrait.
				if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else {
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				break;
			case R.id.local_down_file_big_ShowButton:
				Intent in = new Intent();
				in.putExtra("filename", mPic.mGalleryAdapter.getItem(i).mFileName);

				// The current orientation request is passed on so that ShowBigPictureView can show
				// the picture the same way.
				if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					in.putExtra("ShowType", "Landscape");
				} else {
					in.putExtra("ShowType", "NONE");
				}

				in.setClass(PictureDownFileBigList.this,
						ShowBigPictureView.class);
				this.startActivity(in);
				break;
			case R.id.local_down_file_big_ScreenButton:
				String filename = mPic.mGalleryAdapter.getItem(i).mFileName;
				setWallpaperFromName(filename);
				PublicFunction.showMsg(this, getResources().getString(
						R.string.gallery_set_screen_picture_ok));
				break;
			case R.id.local_down_file_DelButton:
				if (mPic.mGalleryAdapter.getCount() > 0) {
					deleteBigFile();
				}
				break;
			}
		}
	}

	private void deleteBigFile() {
		AlertDialog.Builder b = (new AlertDialog.Builder(this))
				.setTitle(getResources().getString(R.string.delete_file));
		b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					// The position is read when the user confirms rather than when the dialog
					// opened. The list is reloaded from disk with the same filter after deleting.
					// Selection stays at the same index if that index still exists: with 5 images
					// and index 2 deleted, 4 remain and index 2 shows the next image; deleting
					// index 4 leaves 4 images, 4 > 4 fails, and no selection is set.
					int idx = mPic.mGalleryView.getSelectedItemPosition();
					String f = mPic.mGalleryAdapter.getItem(idx).mFileName;
					mPic.mLocalImg.deleteFile(f);
					mPic.mGalleryView.setAdapter(new ShowLocalGalleryImageAdapter());
					mPic.mGalleryAdapter.clear();
					mPic.mLocalImg.mFileMap.clear();
					mPic.mLocalImg.loadDirList(mShowType);
					buildAdapter(mPic.mGalleryAdapter);
					mPic.mGalleryView.setAdapter(mPic.mGalleryAdapter);
					mPic.mGalleryAdapter.notifyDataSetChanged();
					if (mPic.mGalleryView.getAdapter().getCount() > idx) {
						mPic.mGalleryView.setSelection(idx);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		b.setNeutralButton("关闭", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		}).show();
	}

	private void openFile(File f) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = getMIMEType(f);
		intent.setDataAndType(Uri.fromFile(f), type);
		startActivity(intent);
	}

	private String getMIMEType(File f) {
		String type = "";
		String fName = f.getName();
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length())
				.toLowerCase();
		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
				|| end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
			type = "audio";
		} else if (end.equals("3gp") || end.equals("mp4")) {
			type = "video";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg") || end.equals("bmp")) {
			type = "image";
		} else if (end.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else {
			type = "*";
		}
		if (end.equals("apk")) {
		} else {
			type += "/*";
		}
		return type;
	}

	private void setWallpaperFromName(String filename) {
		try {
			PublicFunction.setBackgroup(filename);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void buildAdapter(ShowLocalGalleryImageAdapter galleryAdapter) {
		// Entries follow the iteration order of mFileMap's keys. An exception stops the loop but
		// keeps the entries already appended. Rows whose source URL is the literal "SDCARD" get
		// their file name copied into mActSrcUrl.
		galleryAdapter.clear();
		try {
			Iterator<Integer> it = mPic.mLocalImg.mFileMap.keySet().iterator();
			while (it.hasNext()) {
				Integer idx = it.next();
				BrowseImageInfo bi = mPic.mLocalImg.mFileMap.get(idx);
				if (bi != null && bi.mFileName != null) {
					ImageInfo ii = PublicValue.mMain.mdb
							.getPhotoInfo(bi.mFileName);
					if ("SDCARD".equals(ii.mActSrcUrl)) {
						ii.mActSrcUrl = ii.mFileName;
					}
					galleryAdapter.append(ii);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as the gallery overload but for the small-image adapter, and without the "SDCARD"
	 * substitution.
	 */
	public void buildAdapter(ShowLocalSmailImageAdapter galleryAdapter) {
		galleryAdapter.clear();
		try {
			Iterator<Integer> it = mPic.mLocalImg.mFileMap.keySet().iterator();
			while (it.hasNext()) {
				Integer idx = it.next();
				BrowseImageInfo bi = mPic.mLocalImg.mFileMap.get(idx);
				if (bi != null && bi.mFileName != null) {
					ImageInfo ii = PublicValue.mMain.mdb
							.getPhotoInfo(bi.mFileName);
					galleryAdapter.append(ii);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	/**
	 * Unlike the Show button, this passes no "ShowType" extra to ShowBigPictureView.
	 */
	private void openFile(String filename) {
		Intent in = new Intent();
		in.putExtra("filename", filename);
		in.setClass(PictureDownFileBigList.this, ShowBigPictureView.class);
		this.startActivity(in);
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return super.onKeyMultiple(keyCode, repeatCount, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Which branch runs depends only on the bottom bar's visibility, which gives the three-tap
		// cycle described at show.
		if (mPic.isShow()) {
			mPic.hide();
		} else {
			mPic.show();
		}
	}

}
