/*
 * Keeps one settings string in the activity's private preferences under key "L" and reads it back,
 * and can write or read a text file under a fixed sdcard directory, showing a long toast when a
 * file step fails. The constructor calls loadConfig once, but callers get the value only from
 * loadConfig's own return.
 */
package com.raldevex.picture.comm;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class RunConfigSet {
	private String tag = "ConfigSet";
	private Activity mContext;

	public RunConfigSet(Activity ctx) {
		mContext = ctx;
		loadConfig();
	}

	/**
	 * 保存设置信息
	 * 
	 * @param s
	 *            设置字符串
	 */
	public void saveSet(String s) {
		try {
			// Mode 0 is the private mode for this activity's own preferences file.
			SharedPreferences uiState = mContext.getPreferences(0);
			SharedPreferences.Editor editor = uiState.edit();
			// clear runs before the put, so after commit the file holds only the "L" entry.
			editor.clear();
			editor.putString("L", s);
			editor.commit();

		} catch (Exception e) {
		}
	}

	/**
	 * 读取保存的设置字符串
	 */
	public String loadConfig() {
		String tmpString = "";
		try {
			
			SharedPreferences uiState = mContext.getPreferences(0);
			// A missing key yields the empty default, and an exception also leaves the empty
			// result.
			tmpString = uiState.getString("L", "");
		} catch (Exception e) {
			Log.v(tag, e.getMessage());
		}
		return tmpString;
	}

	/**
	 * Writes to "/sdcard/raldevex/mymusic/our/music" + filename, replacing any existing file. The
	 * bytes use the platform default charset.
	 */
	void saveToSDCard(String filename, String mymusic) {
		try {
			File path = new File("/sdcard/raldevex/mymusic/our");
			if (!path.exists()) {
				path.mkdirs();
			}
			File ofilename = new File("/sdcard/raldevex/mymusic/our/music"
					+ filename);
			if (ofilename.exists()) {
				ofilename.delete();
			}
			// The old file is deleted first, so the new content replaces rather than appends.
			ofilename.createNewFile();
			OutputStream ostream = new FileOutputStream(ofilename);
			try {
				ostream.write(mymusic.getBytes());
				
				ostream.flush();
			} finally {
				ostream.close();
			}
		} catch (IOException e) {
			showMsg("文件保存失败");
		} catch (Exception e) {
		}
	}

	String readFromSDCard(String filename) {
		try {
			File path = new File("/sdcard/raldevex/mymusic/our");
			if (!path.exists()) {
				path.mkdirs();
			}
			File ifilename = new File("/sdcard/raldevex/mymusic/our/music"
					+ filename);
			// A missing file returns an empty string; only the directory is created as a side
			// effect.
			if (!ifilename.exists()) {
				return "";
			}
			FileInputStream istream = new FileInputStream(ifilename);
			InputStreamReader isr = new InputStreamReader(istream);
			char[] contents = new char[istream.available()];
			// One read call is made, and only the n characters it returns are kept.
			int n = isr.read(contents);
			istream.close();
			return String.valueOf(contents, 0, n);
		} catch (IOException e) {

		} catch (Exception e) {
			showMsg("文件保存失败" + e.getMessage());
		}
		return "";
	}

	public void showMsg(String in) {
		Toast.makeText(mContext, in, Toast.LENGTH_LONG).show();
	}
}
