/*
 * Creates and holds the objects the app's screens share: the network client and app connection,
 * the database adapter, and two temporary-data managers. initSysObj builds them in dependency
 * order. mNetConn must exist before it is passed to OurAppConnFunction, and mdb must be opened
 * before both managers receive its mSQLiteDatabase. Each new instance empties the cached URLs and
 * both temporary tables, so nothing cached survives into the next construction.
 */
package com.raldevex.picture.object;

import android.app.Activity;
import android.os.Handler;

import com.raldevex.picture.adapter.MainGalleryImageAdapter;
import com.raldevex.picture.analyze.MainPage;
import com.raldevex.picture.analyze.PhotoFindPage;
import com.raldevex.picture.analyze.PhotoFindResult;
import com.raldevex.picture.comminterface.NetConnInterface;
import com.raldevex.picture.db.ImageInfoTempManage;
import com.raldevex.picture.db.MyDataBaseAdapter;
import com.raldevex.picture.db.PageInfoTempManage;
import com.raldevex.picture.net.NetHttpClient;
import com.raldevex.picture.net.OurAppConnFunction;

public class MainClass {
	/**
	 * A no-argument Handler binds to the looper of the constructing thread, so MainClass has to be
	 * built on a thread that has a Looper, such as the UI thread.
	 */
	public Handler mSysMsgHander = new Handler();
	public Handler mHanderFinded1 = new Handler();
	public MyDataBaseAdapter mdb;
	public Activity mContext;
	public boolean mFindThreadRun = false;
	boolean isInit = false;
	public NetConnInterface mNetConn;
	public OurAppConnFunction mOurApp;
	public ConnInitClass connInit;
	public PhotoFindResult mLastPage;
	public PhotoFindPage mPhotoPage;
	public MainPage mMainPage;
	public  MainGalleryImageAdapter mMainGalleryImageAdapter;
	public PageInfoTempManage mPageInfoManage; 
	public  ImageInfoTempManage imageTempManage;
	
	public MainClass(Activity context) {
		this.mContext = context;
		initSysObj();
	}

	private void initSysObj() {
		connInit = new ConnInitClass(mContext, this);
		mNetConn = new NetHttpClient(mContext, this);
		mOurApp = new OurAppConnFunction(mContext, mNetConn);
		mdb = new MyDataBaseAdapter(mContext);
		mdb.open();
		// Clearing happens right after open because each clear needs a live database.
		mdb.clearCacheurl();
		mPageInfoManage = new PageInfoTempManage(mdb.mSQLiteDatabase);
		mPageInfoManage.clearAllData();
		imageTempManage = new ImageInfoTempManage(mdb.mSQLiteDatabase);
		imageTempManage.clearAllData();
	}

}
