package com.raldevex.picture.comm;

import android.app.Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class BackgroundManage {
	Activity mContext;

	public BackgroundManage(Activity ac) {
		mContext = ac;
	}

	/**
	 * 将指定文件的图片设置成桌面
	 */
	public boolean setBackGroup(String fname) {
		
		return setWallpaperFromName(fname);
	}
	/**
	 * A file that does not exist or cannot be opened returns false without touching the wallpaper;
	 * an IOException from setWallpaper also leaves false.
	 */
	private boolean setWallpaperFromName(String filename){
		boolean ret=false;
		File iFile=new File(filename);
		if(iFile.exists()){
			try {
				FileInputStream inputStream = new FileInputStream(iFile);
				try {
					// Activity.setWallpaper reads the whole stream as the new desktop image.
					mContext.setWallpaper(inputStream);
					ret=true;
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						inputStream.close();
					} catch (IOException e) {
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				ret=false;
			}
		}
		return ret;
	}

}
