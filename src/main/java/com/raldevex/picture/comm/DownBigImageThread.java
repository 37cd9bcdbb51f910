/*
 * Fetches the page behind the current image's next link on a background thread, parses it into
 * image details and makes sure that image exists locally, reusing the file recorded under the
 * "show" tag for the same source address. A success replaces the shared PublicValue.mImageInfo,
 * enters the temp table and is announced with K016 and the file name. K014 opens the run and K013
 * closes it.
 */
package com.raldevex.picture.comm;

import android.content.Context;

import com.raldevex.picture.R;
import com.raldevex.picture.analyze.PhotoShow;
import com.raldevex.picture.comminterface.NetConnInterface;
import com.raldevex.picture.func.PublicFunction;
import com.raldevex.picture.jodo.ImageInfo;
import com.raldevex.picture.net.SinglethreadNet;
import com.raldevex.picture.object.MainClass;

import java.io.IOException;

public class DownBigImageThread extends Thread {
	MainClass mMain;
	Context mContext;
	public DownBigImageThread(MainClass main,Context c){
		mMain=main;
		mContext=c;
	}
	@Override
	public void run() {
		super.run();
		//更新进度条横幅状态
		PublicFunction.sendSysMsg(PublicValue.K014);
		try{
			goFind();
		}finally{
			PublicFunction.sendSysMsg(PublicValue.K013);
		}
		// Cleared only after K013 is posted, so the flag reads true until the end message is out.
		mMain.mFindThreadRun=false;
	}

	/**
	 * This is find function
	 */
	private void goFind() {
		try{
			SinglethreadNet sNet=new SinglethreadNet(PublicValue.mMain.mNetConn);
			String res=sNet.getHttpReferer(PublicValue.mImageInfo.mNextHerfURL, PublicValue.mImageInfo.mCurPageUrl);
			PhotoShow ps=new PhotoShow(mContext,mMain.mdb);
			ps.mCurrentPageUrl=PublicValue.mImageInfo.mNextHerfURL;
			ps.mPageStr=res;
			ps.analyze();
			ImageInfo in=new ImageInfo();
			in.copy(ps.mImageInfo);
			String filename=PublicFunction.getBigNewfileName();
			ImageInfo im =mMain.mdb.getPhotoInfo(in.mActSrcUrl,"show");
			if(im==null){
				filename=downFile(filename,in, mMain.mNetConn);
				// A null name or one of five characters or fewer, such as "400" from saveStream,
				// counts as a failed download and nothing is stored.
				if(filename==null || filename.length()<=5){
					PublicFunction.sendErrRemind(mContext.getResources().getString(R.string.can_not_down));
					PublicFunction.sendSysMsg(PublicValue.K017);
					return;
				}else{
					mMain.mdb.insertPhotourl(filename,in.mActSrcUrl,"show",PublicValue.findWhat);				
				}
			}else{
				filename=im.mFileName;
			}
			if(filename!=null&&filename.length()>1){
				in.mFileName=filename;
				in.isDown=true;
				PublicValue.mImageInfo=in;	
				mMain.imageTempManage.inertTmpTable(in, -1, 1);
				PublicFunction.sendSysMsg(PublicValue.K016,new String[]{ in.mFileName });
			}else
				in.isDown=false;
		}catch(Exception e){	
			PublicFunction.sendErrRemind(mContext.getResources().getString(R.string.can_not_down));
		}	
	}
	/**
	 * With showType false, mSrcURL is saved; otherwise mActSrcUrl is tried first and, on a "400"
	 * reply, mSrcURL is saved under a fresh big-file name instead of filename.
	 */
	public String downFile(String filename, ImageInfo mImageInfo, NetConnInterface mNetConn) throws IOException {
		String s;
		if (mImageInfo.showType == false) {
			String url = mImageInfo.mSrcURL;
			String oldUrl = mImageInfo.mNextHerfURL;
			// The referer survives only when "baidu.com" occurs after index 0 of mSrcURL; both
			// branches test mSrcURL.
			if (mImageInfo.mSrcURL.indexOf("baidu.com") <= 0) {
				oldUrl = "";
			}
			SinglethreadNet sNet=new SinglethreadNet(PublicValue.mMain.mNetConn);
			s = sNet.saveStream(url, filename, oldUrl);
		} else {
			String url = mImageInfo.mActSrcUrl;
			String oldUrl = mImageInfo.mNextHerfURL;
			if (mImageInfo.mSrcURL.indexOf("baidu.com") <= 0) {
				oldUrl = "";
			}
			SinglethreadNet sNet=new SinglethreadNet(PublicValue.mMain.mNetConn);
			s = sNet.saveStream(url, filename, oldUrl);
			if (s != null && s.equals("400")) {
				// 下载失败继续
				PublicFunction.sendErrRemind("切换成适合尺寸大小");
				url = mImageInfo.mSrcURL;
				s = sNet.saveStream(url, PublicFunction.getBigNewfileName(),oldUrl);
			}
		}
		return s;
	}
}
