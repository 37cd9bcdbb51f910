/*
 * Single-method listener that receives a String tag through ViewClick.
 */
package com.raldevex.picture.comminterface;

public interface OnItemClickInterFace {
	public void ViewClick(String tag);
}
