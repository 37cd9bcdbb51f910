/*
 * Hosts two tabs, both running PictureDownFileList: "缩略图" passes type "Grid", which shows the our
 * folder, and "清晰图" passes "Show", which shows the big folder. The TabHost starts each tab's
 * activity from its intent.
 */
package com.raldevex.picture;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;

import com.mobclick.android.MobclickAgent;

public class PictureDownbrowse extends TabActivity implements View.OnClickListener {

	private TabHost m_tabHost;

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics agent sees each period this screen is
		// in front.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.filemanagemain);
		m_tabHost = getTabHost();
		m_tabHost.getTabWidget();

		Intent intent = new Intent();
		intent.setClass(this, PictureDownFileList.class);
		intent.putExtra("type", "Grid");
		TabHost.TabSpec spec = m_tabHost.newTabSpec("缩略图");

		spec.setIndicator("缩略图", null);
		spec.setContent(intent);
		m_tabHost.addTab(spec);

		Intent intent3 = new Intent(this, PictureDownFileList.class);
		intent3.putExtra("type", "Show");

		spec = m_tabHost.newTabSpec("清晰图").setIndicator("清晰图").setContent(intent3);
		m_tabHost.addTab(spec);

	}
}
