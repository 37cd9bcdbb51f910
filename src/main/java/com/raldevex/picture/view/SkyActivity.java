/*
 * Base activity that removes the title bar. It can hide the soft keyboard for a given window
 * token. When it is embedded in a parent activity, it hands the back key to that parent.
 */
package com.raldevex.picture.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

public class SkyActivity extends Activity implements View.OnClickListener {


	public void closeKeyBar(IBinder wind) {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(wind, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bres = false;
		// When hosted, the parent handles back and the key is reported as consumed; otherwise
		// default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.getParent() != null) {
			this.getParent().onKeyDown(keyCode, event);
			bres = true;
		} else
			bres = super.onKeyDown(keyCode, event);
		return bres;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content is added, so subclasses need to call
		// setContentView after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void onClick(View v) {
		
	}




}
