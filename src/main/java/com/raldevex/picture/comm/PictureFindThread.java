/*
 * Searches for pictures on a background thread: it resolves the start address, fetches and parses
 * one result page and, when that page reports a next page, fetches that one too. Each parsed image
 * goes into one index-keyed map given to the gallery adapter and into the temp table; images
 * already stored under the "Grid" tag reuse their file, and every other image gets its own
 * download thread. Progress is posted as system messages, and run finishes by posting K003 and
 * clearing mMain.mFindThreadRun.
 */
package com.raldevex.picture.comm;

import android.content.Context;
import android.util.Log;

import com.raldevex.picture.R;
import com.raldevex.picture.analyze.PhotoFindResult;
import com.raldevex.picture.func.PublicFunction;
import com.raldevex.picture.jodo.ImageInfo;
import com.raldevex.picture.net.SinglethreadNet;
import com.raldevex.picture.object.MainClass;

import java.util.HashMap;

/**
 * 搜索图片的线程。 mMain.mFindThreadRun 会在结束返回时改变
 * 
 */
public class PictureFindThread extends Thread {
	private MainClass mMain;
	private Context mContext;
	private String startUrl;
	private String mPrvPageUrl;
	/**
	 * Keys are insertion positions 0, 1, 2…, shared across both fetched pages, so a first page of
	 * 20 images fills keys 0-19 and the next page starts at 20.
	 */
	private HashMap<Integer, ImageInfo> mImageMap;
	private int mNowPage;
	/**
	 * True while the map still has to be handed to the gallery adapter; downOnePage appends it
	 * once after the first image.
	 */
	boolean mNoAdd = true;
	/**
	 * Zero marks a first-page search, which is what allows temp page rows to be written.
	 */
	private int mPageIdx = 0;

	public PictureFindThread() {
		mNoAdd = true;
	}

	public PictureFindThread(String url, MainClass mc, Context fc,
			String prvPageUrl, int nowPage) {
		startUrl = url;
		mMain = mc;
		mContext = fc;
		mPrvPageUrl = prvPageUrl;
		mImageMap = new HashMap<Integer, ImageInfo>();
		mNowPage = nowPage;
	}
	/**
	 * Registers the still-empty map with the adapter at pageIdx up front and clears mNoAdd, so
	 * downOnePage skips its one-time append; mPageIdx becomes pageIdx+1, nonzero for any pageIdx
	 * except -1, so no temp page rows are written.
	 */
	public PictureFindThread(String url, MainClass mc, Context fc,
			String prvPageUrl, int nowPage, int pageIdx) {
		startUrl = url;
		mMain = mc;
		mContext = fc;
		mPrvPageUrl = prvPageUrl;
		mImageMap = new HashMap<Integer, ImageInfo>();
		mNowPage = nowPage;
		mNoAdd = false;
		mMain.mMainGalleryImageAdapter.append(mImageMap,pageIdx);
		mPageIdx=pageIdx+1;
	}

	@Override
	public void run() {
		super.run();
		try{
			analyPage();
		}finally{
			PublicFunction.sendSysMsg(PublicValue.K003);
			mMain.mFindThreadRun = false;
		}
	}
	/**
	 * Returns false only when initHttpGet fails or a relative start URL resolves to 10 characters
	 * or fewer; otherwise true, even when a busy connection meant nothing was fetched.
	 */
	public boolean analyPage() {
		boolean result = false;
		if (mMain.connInit.initHttpGet()) {
			String mGet = null;
			// A referer that is null or shorter than 4 characters is replaced by the photo page's
			// current URL.
			if (mPrvPageUrl == null || mPrvPageUrl.length() < 4) {
				mPrvPageUrl = mMain.mPhotoPage.getmCurrentUrl();
			}
			// An address without "://" is turned into a query string by mPhotoPage and joined to
			// the base URL.
			if (startUrl.indexOf("://") < 0) {
				// 检查URL
				String sUrl = mMain.mPhotoPage.getGetString(startUrl);
				if (sUrl != null && sUrl.length() > 10) {
					mGet = PublicFunction.joinUrl(PublicValue.mBastUrt, sUrl);
				}
				else
					return result;
			} else
				mGet = startUrl;
			
			if(!mMain.mNetConn.isRun() )
			{
				downOnePage(mGet,mPrvPageUrl);
				if(mPageIdx==0){
					// The first page is recorded with the global page counter, which is then
					// advanced for the next search.
					mMain.mdb.insertTmpPage(mPrvPageUrl,mGet,PublicValue.nowPage);
					PublicValue.nowPage ++;	
				}
				try{
					// mLastPage is set by downOnePage when a parsed page reports a next link; the
					// follow-up page is fetched with the first page as referer.
					if(mMain.mLastPage!=null && mMain.mLastPage.mPageInfo.mIsFound){
						String s=PublicValue.mBastUrt+mMain.mLastPage.getmNextString();
						downOnePage(s,mGet);
						if(mPageIdx==0 && mMain.mLastPage!=null && mMain.mLastPage.mPageInfo.mIsFound ){
							mMain.mdb.insertTmpPage(s,PublicValue.mBastUrt+mMain.mLastPage.getmNextString(),9000);
						}
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
			result = true;
		}
		return result;
	}

	/**
	 * 设置新加入的图片
	 */
	private void downOnePage(String src,String prvPage) {
		String res;
		// 获取连接地址
		if (src != null) {
			SinglethreadNet sNet=new SinglethreadNet(mMain.mNetConn);
			res=sNet.getHttpReferer(src,prvPage);
			PublicFunction.sendSysMsg(PublicValue.K006);
			PhotoFindResult nPage = new PhotoFindResult(mContext,mMain.mdb);
			nPage.setmCurrentPageUrl(src);
			nPage.setmPageStr(res);
			nPage.analyze();
			// 分析出一共有多少连接
			int idx = nPage.getmImageli().size();
			// A page yielding no images posts an error reminder and leaves the map and mLastPage
			// unchanged.
			if(idx>0){
				for (int i = 0; i < idx; i++) {
					PublicFunction.sendStatus(PublicValue.K008, i, idx);
					PublicFunction.sendSysMsg(PublicValue.K007);
					String filename = PublicFunction.getNewfileName();
					ImageInfo ii = nPage.getmImageli().get(i);
					ii.mCurPageUrl = src;
					ii.isDown = false;
					ImageInfo im =mMain.mdb.getPhotoInfo(ii.mActSrcUrl,"Grid");
					if(im==null) {
						DoubleDownThread ddt=new DoubleDownThread(filename,ii,src);
						ddt.start();
					}else{
						ii.mFileName=im.mFileName;
						ii.isDown=true;
					}
					mImageMap.put(mImageMap.size(), ii);
					mMain.imageTempManage.inertTmpTable(ii,mNowPage,0); 
					if(mNoAdd){
						mNoAdd=false;
						mMain.mMainGalleryImageAdapter.append(mImageMap);
						PublicFunction.sendStatus(PublicValue.K108, 1, 1);
					}
					PublicFunction.sendSysMsg(PublicValue.K015);
					if(nPage.mPageInfo.mIsFound)
						mMain.mLastPage=nPage;
				}
				PublicFunction.sendStatus(PublicValue.K008, 1, 1);
			}else{
				PublicFunction.sendErrRemind(mContext.getResources().getString(R.string.Not_Found_Picture));
			}
		}
	}
	/**
	 * Downloads one thumbnail with the result page as referer. Only a name longer than 5 characters
	 * is assigned to ii, marks it downloaded and is stored in the database.
	 */
	class DoubleDownThread extends Thread{
		private String mFilename;
		private ImageInfo ii;
		private String src;
		@Override
		public void run() {
			this.todo();
		}
		private void todo(){
			SinglethreadNet sNet2=new SinglethreadNet(mMain.mNetConn);
			try {
				SinglethreadNet sNet=new SinglethreadNet(mMain.mNetConn);
				// ii is the same object placed in mImageMap, so the fields set below update the
				// entry the gallery was given.
				mFilename=sNet.saveStream(ii.mSrcURL,mFilename,src);
				if(mFilename!=null && mFilename.length()>5) {
					mMain.mdb.insertPhotourl(mFilename,ii.mActSrcUrl,"Grid",PublicValue.findWhat);
					ii.mFileName=mFilename;
					ii.isDown = true;
					PublicFunction.sendSysMsg(PublicValue.K015);
				}
			} catch (Exception e) {
				Log.v("downImg","down image Err");
			}
		}
		public DoubleDownThread(String filename, ImageInfo outii, String srcpage) {
			mFilename = filename;
			ii=outii;
			src=srcpage;
		}
	}
}
