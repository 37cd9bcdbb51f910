/*
 * Receives a list item click as its key and position, with or without the clicked view.
 */
package com.raldevex.picture.object;

import android.view.View;

public interface OnListViewItemCheck {
	public void ViewClick(String  m_Keyvalue,int position);
	public void ViewClick(String  m_Keyvalue,int position,View v);
}
