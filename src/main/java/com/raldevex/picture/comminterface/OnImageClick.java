/*
 * Single-method listener that is handed the ImageInfo of an image.
 */
package com.raldevex.picture.comminterface;

import com.raldevex.picture.jodo.ImageInfo;

public interface OnImageClick
{
	public void ImageClick(ImageInfo info);
}
