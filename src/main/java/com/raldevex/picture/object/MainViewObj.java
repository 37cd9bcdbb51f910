/*
 * Finds the main screen's widgets in the activity's current layout once and exposes them as public
 * fields. It also offers helpers to dismiss the progress dialog and to hide or show the top-left
 * progress bar. The constructor has to run after the activity has set its content view. Otherwise
 * every findViewById returns null, and closeStatusBar or showStatusBar then throws a
 * NullPointerException.
 */
package com.raldevex.picture.object;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldevex.picture.R;

public class MainViewObj {
	public Button mainLocalButton;
	public Button PrvButton;
	public Button NextButton;
	public Button mBtGo;
	public TextView main_now_page_c;
	public AutoCompleteTextView mInputValue;
	Activity mContext;
	public DetialGallery mGalleryView1;
	public TextView  main_show_picture_down_info;
	public DownProgressBar mStatusBar;
	public ProgressBar mtop_left_ProgressBar;
	/**
	 * Never assigned here; another class must create the dialog, and closeDialog tolerates it
	 * still being null.
	 */
	public ProgressDialog m_pDialog;
	public RelativeLayout mAd;
	

	public MainViewObj(Activity context) {
		this.mContext = context;
		initSysObj();
	}

	private void initSysObj() {
		// Each cast must match the view type declared in the layout, or construction fails with
		// ClassCastException.
		mStatusBar = (DownProgressBar) mContext.findViewById(R.id.main_show_picture_down_progressBar);
		mtop_left_ProgressBar= (ProgressBar)mContext.findViewById(R.id.main_top_left_progressBar);
		mBtGo = (Button) mContext.findViewById(R.id.mainGoButton);
		NextButton = (Button) mContext.findViewById(R.id.NextButton);
		PrvButton = (Button) mContext.findViewById(R.id.ReturnButton);
		mainLocalButton = (Button) mContext.findViewById(R.id.mainLocalButton);
		main_now_page_c= (TextView) mContext.findViewById(R.id.main_now_page_c);
		mInputValue = (AutoCompleteTextView) mContext.findViewById(R.id.etinputValue);
		mGalleryView1 = (DetialGallery)mContext.findViewById(R.id.galleryViewImage1);
		main_show_picture_down_info= (TextView)mContext.findViewById(R.id.main_show_picture_down_info);
		mAd=(RelativeLayout)mContext.findViewById(R.id.bottomLayoutAD);
	}

	public void closeDialog() {
		if (m_pDialog != null)
			m_pDialog.dismiss();
	}

	/**
	 * GONE also frees the bar's layout space, unlike INVISIBLE.
	 */
	public void closeStatusBar() {
		mtop_left_ProgressBar.setVisibility(ProgressBar.GONE);
	}

	public void showStatusBar() {
		mtop_left_ProgressBar.setVisibility(ProgressBar.VISIBLE);
	}

}
