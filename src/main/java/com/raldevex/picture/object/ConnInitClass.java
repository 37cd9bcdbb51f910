/*
 * Brings the shared MainClass to a state where both the front page and the picture listing page
 * are downloaded and parsed. It first fetches the fixed home URL and parses it into
 * mMain.mMainPage, then follows the picture link that page yields and parses that page into
 * mMain.mPhotoPage. Both objects live on mMain, so a later call skips any step already done and
 * retries only what is missing. Progress and failures are reported through
 * PublicFunction.sendSysMsg codes.
 */
package com.raldevex.picture.object;

import android.content.Context;
import android.util.Log;

import com.raldevex.picture.analyze.MainPage;
import com.raldevex.picture.analyze.PhotoFindPage;
import com.raldevex.picture.comm.PublicValue;
import com.raldevex.picture.func.PublicFunction;
import com.raldevex.picture.net.SinglethreadNet;

public class ConnInitClass {
	private String tag="initClass";
	public MainPage mMainPage;
	public MainClass mMain;
	public ConnInitClass(Context context,MainClass main){
		mContext=context;
		mMain=main;		
	}
	
	/**
	 * Returns true only when mPhotoPage was already initialised, or its page was just fetched and
	 * yielded at least five characters of extracted text; every other path returns false.
	 */
	public boolean initHttpGet(){
		if (mMain.mMainPage==null){
			PublicFunction.sendSysMsg(PublicValue.K002);
			String s="";
			try{
			 SinglethreadNet sNet=new SinglethreadNet(mMain.mNetConn);
			 s=sNet.getHttp("http://m.baidu.com");
			}catch(Exception e){
				PublicFunction.sendSysMsg(PublicValue.E001);
				return false;
			}
			// A reply shorter than ten characters counts as a failed fetch.
			if (s==null || s.length()<10){
				PublicFunction.sendSysMsg(PublicValue.E002);
				return false;
			}else{
				PublicFunction.sendSysMsg(PublicValue.K004);
				mMain.mMainPage=new MainPage(mContext,mMain.mdb);	
				try{
					mMain.mMainPage.setmMainPageStr(s);
					mMain.mMainPage.analyze();
					// A page that parsed but did not initialise is dropped so the next call
					// fetches it again; this call then returns false at the null check below
					// unless mPhotoPage is already initialised.
					if (mMain.mMainPage.isInit==false){
						mMain.mMainPage=null;
					}
				}catch(Exception e){
					Log.v(tag,"get Page Err");
					return false;
				}				
			}		
		}
		if (mMain.mPhotoPage==null){
			mMain.mPhotoPage=new PhotoFindPage(mContext,mMain.mdb);
		}
		if (mMain.mPhotoPage.mPageInit==false){
			if (mMain.mMainPage==null) {
				return false;
			}
			
			if (mMain.mMainPage.getmPictureUrl()!=null && mMain.mMainPage.getmPictureUrl().length()>1){
				String sUrl=PublicFunction.joinUrl("http://m.baidu.com", mMain.mMainPage.getmPictureUrl());
				SinglethreadNet sNet=new SinglethreadNet(mMain.mNetConn);	
				
				// Unlike the first fetch, this call is not inside a try block, so an exception
				// from it reaches the caller.
				String s=sNet.getHttp(sUrl);			
				if (s!=null && s.length()>0){
					try{
						PublicFunction.sendSysMsg(PublicValue.K005);
						mMain.mPhotoPage.setmCurrentUrl(sUrl);
						mMain.mPhotoPage.setmPrvPageUrl("http://m.baidu.com");
						mMain.mPhotoPage.setmPageStr(s);
						mMain.mPhotoPage.analyze();
						if (mMain.mPhotoPage.getmGetString().length()<5){
							Log.v(tag,"Picture Page Len Err");
							return false;
						}				
					}catch(Exception e){
						Log.v(tag,"Picture Page Err");
						
						return false;
					}				
				}else{
					return false;
				}
			}else{
				PublicFunction.sendSysMsg(PublicValue.E002);
				Log.v(tag,"Main Page Err");
				return false;
			}					
		}
		return true;
	}
	
	private Context mContext;
	
}
