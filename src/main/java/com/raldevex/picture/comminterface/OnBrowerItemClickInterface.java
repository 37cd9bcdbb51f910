/*
 * Listener contract with OnMove, which takes an int, and OnItemClick, which carries an ImageInfo,
 * a View, an int and a long.
 */
package com.raldevex.picture.comminterface;

import android.view.View;

import com.raldevex.picture.jodo.ImageInfo;

public interface OnBrowerItemClickInterface {
	public void OnMove(int x);

	public void OnItemClick(ImageInfo info, View v,int nev, long times);
}
