/*
 * Keeps an in-memory index of image files under one base directory, creating that directory on
 * construction if it is absent. loadDirList fills the index from either a directory listing or a
 * keyword query on the database held by MainClass, sorting paths first. The select methods set,
 * clear or flip each entry's flag. deleteFile and deleteSelected remove matching entries from
 * disk, from that database and from the index. loadFileList returns only the sorted paths and
 * leaves the index alone.
 */
package com.raldevex.picture.object;

import android.content.Context;
import android.util.Log;

import com.raldevex.picture.comm.ArraySort;
import com.raldevex.picture.func.PublicFunction;
import com.raldevex.picture.jodo.BrowseImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class LocalImgFileManage {

	public MainClass mMain;
	/**
	 * Each key is the map's size at the moment of insertion, so a load into an empty map numbers
	 * entries 0, 1, 2 and so on; loadDirList never clears the map, so a second call appends.
	 */
	public HashMap<Integer, BrowseImageInfo> mFileMap = new HashMap<Integer, BrowseImageInfo>();
	private String mBasePath;
	private Context mContext;
	private String tag = "ImgFileManage";

	public LocalImgFileManage(Context mContext, MainClass mMain, String mPath) {
		this.mContext = mContext;
		this.mMain = mMain;
		this.mBasePath = mPath;
		// Only a thrown exception leads to the reminder message; mkdirs reports failure by
		// returning false, which is not checked.
		try {
			File dir1 = new File(mBasePath);
			if (!dir1.exists()) {
				dir1.mkdirs();
			}
		} catch (Exception e) {
			PublicFunction.sendErrRemind("目录没建好啊:<，您的SD卡还没准备好!!");
		}
	}

	/**
	 * Deletes the first entry whose path equals fileName from disk, from the database and from the
	 * index, and returns false in every case.
	 */
	public boolean deleteFile(String fileName) {
		ArrayList<Integer> delList = new ArrayList<Integer>();
		Iterator<Integer> iterKey = mFileMap.keySet().iterator();
		while (iterKey.hasNext()) {
			Integer idx = iterKey.next();
			BrowseImageInfo bi = mFileMap.get(idx);
			if (bi.mFileName.equals(fileName)) {
				File f = new File(bi.mFileName);
				f.delete();
				delList.add(idx);
				mMain.mdb.DeletePhotoByPath(bi.mFileName, mBasePath);
				break;
			}
		}
		// Keys are removed after the loop because structurally changing the HashMap while its
		// key-set iterator is live would make the next call to next() throw
		// ConcurrentModificationException.
		for (int i = 0; i < delList.size(); i++) {
			mFileMap.remove(delList.get(i));
		}
		return false;
	}

	/**
	 * The base directory must exist even in keyword mode, otherwise false is returned before the
	 * database is queried; false is also returned when the query yields null.
	 */
	public boolean loadDirList(String m_Keyword) {
		File dir = new File(mBasePath);
		if (dir.exists() && dir.isDirectory()) {
			ArraySort as = new ArraySort();
			ArrayList<String> al = null;
			if (m_Keyword == null) {
				File[] fList = dir.listFiles();
				al = new ArrayList<String>();
				for (int i = 0; i < fList.length; i++) {
					al.add(fList[i].getPath());
				}
			} else
				al = mMain.mdb.getPictureInfo(m_Keyword);
			if (al == null)
				return false;
			as.sort(al);
			for (int j = 0; j < al.size(); j++) {
				File file = new File(al.get(j));
				// Directories and paths that no longer exist are skipped, so only regular files
				// enter the index.
				if (file.isFile()) {
					try {
						BrowseImageInfo bi = new BrowseImageInfo();
						bi.mFileName = file.getPath();
						bi.mFileSize = String.valueOf(file.length());
						bi.mIsSelected = false;
						mFileMap.put(mFileMap.size(), bi);
					} catch (Exception ep) {
						ep.printStackTrace();
						Log.v(tag, "Load SDCARD file Err");
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns every entry of the base directory, subdirectories included, as sorted paths, or null
	 * when the directory is missing.
	 */
	public ArrayList<String> loadFileList() {
		File dir = new File(mBasePath);
		if (dir.exists() && dir.isDirectory()) {
			File[] fList = dir.listFiles();
			ArraySort as = new ArraySort();
			ArrayList<String> al = new ArrayList<String>();
			for (int i = 0; i < fList.length; i++) {
				al.add(fList[i].getPath());
			}
			as.sort(al);
			return al;
		}
		return null;
	}

	public void selectAll() {
		Iterator<Integer> iterKey = mFileMap.keySet().iterator();
		while (iterKey.hasNext()) {
			Integer idx = iterKey.next();
			BrowseImageInfo bi = mFileMap.get(idx);
			bi.mIsSelected = true;
		}
	}

	public void selectUnAll() {
		Iterator<Integer> iterKey = mFileMap.keySet().iterator();
		while (iterKey.hasNext()) {
			Integer idx = iterKey.next();
			BrowseImageInfo bi = mFileMap.get(idx);
			bi.mIsSelected = false;
		}
	}

	/**
	 * Flips each flag, so with entries 0 and 1 selected out of three, only entry 2 ends up
	 * selected.
	 */
	public void selectInAll() {
		Iterator<Integer> iterKey = mFileMap.keySet().iterator();
		while (iterKey.hasNext()) {
			Integer idx = iterKey.next();
			BrowseImageInfo bi = mFileMap.get(idx);
			bi.mIsSelected = !bi.mIsSelected;
		}
	}

	/**
	 * Uses the same collect-then-remove pattern as deleteFile, but keeps going through all
	 * selected entries instead of stopping at the first.
	 */
	public void deleteSelected() {
		ArrayList<Integer> delList = new ArrayList<Integer>();
		Iterator<Integer> iterKey = mFileMap.keySet().iterator();
		while (iterKey.hasNext()) {
			Integer idx = iterKey.next();
			BrowseImageInfo bi = mFileMap.get(idx);
			if (bi.mIsSelected) {
				File f = new File(bi.mFileName);
				f.delete();
				delList.add(idx);
				mMain.mdb.DeletePhotoByPath(bi.mFileName, mBasePath);
			}
		}
		for (int i = 0; i < delList.size(); i++) {
			mFileMap.remove(delList.get(i));
		}
	}
}
