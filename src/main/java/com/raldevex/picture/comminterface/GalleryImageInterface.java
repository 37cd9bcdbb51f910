/*
 * Callback contract whose two methods each receive one ImageInfo.
 */
package com.raldevex.picture.comminterface;

import com.raldevex.picture.jodo.ImageInfo;

public interface GalleryImageInterface {
	public void ImagePrive(ImageInfo Info);
	public void ImageNext(ImageInfo Info);
}
