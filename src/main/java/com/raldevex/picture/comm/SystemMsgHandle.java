/*
 * Installs a Handler on the shared MainClass and turns each message it receives into screen
 * changes, error-log entries or ad display. toMsg checks the code against three ranges one after
 * another, and processStatus, openShowWindows, showAD and showDmAD do the work for particular
 * codes. The ad managers are created on first use and kept in fields, so later ad messages restart
 * the same instances and stopAd can halt them. The constructor must run before anything posts to
 * mMain.mSysMsgHander, because it is what creates that handler.
 */
package com.raldevex.picture.comm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.raldevex.picture.R;
import com.raldevex.picture.ad.AdDmShowManage;
import com.raldevex.picture.ad.AdSmShowManage;
import com.raldevex.picture.func.PublicFunction;
import com.raldevex.picture.jodo.ImageInfo;
import com.raldevex.picture.net.NetFunction;
import com.raldevex.picture.object.MainClass;
import com.raldevex.picture.object.MainViewObj;
import com.mobclick.android.MobclickAgent;

/**
 * Turns numeric message codes sent to mMain.mSysMsgHander into UI updates, error reports and ad
 * display. Codes from 1000 up are errors, 1 to 999 are UI updates, and 0 carries a reminder text.
 */
public class SystemMsgHandle {
	MainViewObj	mMainView = null;
	MainClass	mMain = null;
	Activity  mContext = null;
	 /**
	  * Null until the first ad message arrives while ads are switched on; showAD and showDmAD
	  * create these, and stopAd reads them.
	  */
	 AdSmShowManage adShow=null;
	 AdDmShowManage adDmShow=null;
	/**
	 * mMain must be assigned before initSystemMsgHandle runs, because that method stores the new
	 * handler on it.
	 */
	public SystemMsgHandle(MainViewObj vObj,MainClass mT,Activity activity) {
		mMainView=vObj;
		mMain=mT;
		mContext=activity;
		initSystemMsgHandle();
	}
	private  void initSystemMsgHandle() {
		
	
		
		// A Handler built with no arguments is bound to the looper of the calling thread, so this
		// must be created on the UI thread for toMsg to touch views. Any handler already stored on
		// mMain is replaced.
		mMain.mSysMsgHander=new Handler(){
			public void handleMessage(Message msg) {
				// A failing message prints its stack trace and is dropped, so one bad message
				// cannot stop the handler.
				try{
					toMsg(msg);
				}
				catch(Exception ee){ee.printStackTrace();}
			};
		};
	}
	
	/**
	 * A null name does nothing. Otherwise ShowPicture is started by its explicit class name and
	 * receives the name under the extra "idx".
	 */
	public void openShowWindows(String fileName){
		if (fileName!=null){
				Intent in=new Intent();
				in.putExtra("idx", fileName);
				in.setClassName("com.raldevex.picture", "com.raldevex.picture.ShowPicture");
				mContext.startActivity(in);
		}
	}
	
	/**
	 * The range checks are separate ifs, so each code goes through at most one of them. Negative
	 * codes match none and are ignored.
	 */
	private void  toMsg(Message msg){
    	int iMsg=msg.what;
    	
    	if (iMsg>=1000){
    		// Hidden for every code of 1000 or more, including codes that have no case below.
    		mMainView.mtop_left_ProgressBar.setVisibility(View.GONE);
    		switch  (iMsg){
    			case PublicValue.E000: PublicFunction.showMsg(mContext, mContext.getResources().getString(R.string.E000));
    			break;
    			case PublicValue.E001: PublicFunction.showMsg(mContext, mContext.getResources().getString(R.string.netError));
    				  	   mMainView.closeDialog();
    					   if (PublicValue.mRecordEvent){
    						   MobclickAgent.onEvent(mContext, "E001");
    					   }
    					   // Builds a diagnostic text from the availability flag, the network type
    					   // and the program's proxy string, with one field per line. It is stored
    					   // in the error log under the tag E001.
    					   String f=String.valueOf(NetFunction.isNetworkAvailable(mContext))+"\n"; 
    					   f+=NetFunction.isNetworkAvailableType(mContext)+"\ngetProxyStr="+mMain.mNetConn.getProxyStr()+"\n";
    					   ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);   
    					   NetworkInfo t = cm.getActiveNetworkInfo();
    					   // getActiveNetworkInfo returns null when no network is active; in that
    					   // case the per-network details are left out.
    					   if (t != null){
    						   f+=t.getReason()+"\ngetState="+t.getState().name()+"\n isAvailable="+t.getSubtypeName()+"\n isAvailable="+t.isAvailable()+"\nConnected="+t.isConnected()+"\nisConnectedOrConnecting="+t.isConnectedOrConnecting()+"\ngetSubtype="+t.getSubtype()+"\ngetDetailedState.name="+t.getDetailedState().name()+"\n";
    					      					   
    					   }
    					   mMain.mdb.insertErrLog(1, "E001", f);
    			break;
    			// E002 and E003 only clear mMain.mMainPage and record an analytics event when
    			// mRecordEvent is set; no message is shown to the user.
    			case PublicValue.E002: mMain.mMainPage=null;
					   if (PublicValue.mRecordEvent){
						   MobclickAgent.onEvent(mContext, "E002");
					   }
					   
    			break;
    			case PublicValue.E003: mMain.mMainPage=null;
    					   if (PublicValue.mRecordEvent){
    						   MobclickAgent.onEvent(mContext, "E003");
    					   }
    					   
    			break;
    			case PublicValue.E009: 
    				PublicFunction.sendErrRemind(mContext.getResources().getString(R.string.E009));
    				mMainView.closeDialog();
    			break;
    			case PublicValue.E010: 
    					   if (PublicValue.mRecordEvent){
    						   MobclickAgent.onEvent(mContext, "E010");
    					   }
    					   
    			break;
    			case PublicValue.E098: NetFunction.isNetworkAvailableShow(mContext);
				   // Reuses f, cm and t, which are declared in the E001 case; they share the
				   // switch block's scope and are assigned again here before use. The fields are
				   // separated by "||" instead of newlines.
				   f=String.valueOf(NetFunction.isNetworkAvailable(mContext))+"|| Ping Not Connected|| "; 
				   f+=NetFunction.isNetworkAvailableType(mContext)+"\ngetProxyStr="+mMain.mNetConn.getProxyStr()+"||";
				    cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);   
				    t = cm.getActiveNetworkInfo();
				   if (t != null){
					   f+=t.getReason()+"||"+t.getSubtypeName()+"|| isAvailable="+t.isAvailable()+"||Connected="+t.isConnected()+"||isConnectedOrConnecting="+t.isConnectedOrConnecting()+"\ngetSubtype="+t.getSubtype()+"||getDetailedState.name="+t.getDetailedState().name()+"||";
				   }
				   mMain.mdb.insertErrLog(1, "E098", f);//Ping不连接		       		
				   break;
    			case PublicValue.E099: mMainView.closeDialog();
				   mMainView.closeStatusBar();
				   PublicFunction.showMsg(mContext, mContext.getResources().getString(R.string.netErrorTrub));
				   NetFunction.isNetworkAvailableShow(mContext);
				   f=String.valueOf(NetFunction.isNetworkAvailable(mContext))+"||"; 
				   // Besides the program's proxy setting, E099 also records the system default
				   // proxy host and the client's proxy, for comparison.
				   f+=NetFunction.isNetworkAvailableType(mContext)+"|| progSet="+mMain.mNetConn.getProxyStr()+"|| sysDef="+Proxy.getDefaultHost()+"|| client="+mMain.mNetConn.getClientProxy()+"||";
				    cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);   
				    t = cm.getActiveNetworkInfo();
				   if (t != null){
					   f+=t.getReason()+"||"+t.getSubtypeName()+"|| isAvailable="+t.isAvailable()+"||Connected"+t.isConnected()+"||isConnectedOrConnecting"+t.isConnectedOrConnecting()+"||getSubtype"+t.getSubtype()+"||getDetailedState.name"+t.getDetailedState().name()+"||";
				   }
				   mMain.mdb.insertErrLog(1, "E099", f);
    			break;
    		}
    	}
    	// Only codes 1 to 999 reach this switch.
    	if ((iMsg>0)&&(iMsg<1000)){
    		switch (iMsg){
    			case PublicValue.K001: mMainView.showStatusBar();
				   break;
    			case PublicValue.K003:
    			      
				   mMainView.closeStatusBar();
				   mMainView.closeDialog();
				   // Clears the search-running flag, then refreshes the gallery adapter and
				   // redraws the gallery so the files that were found appear.
				   mMain.mFindThreadRun=false;
				   mMain.mMainGalleryImageAdapter.notifyDataSetChanged();
				   mMainView.mGalleryView1.invalidate();
				   if (PublicValue.mRecordEvent){
					   MobclickAgent.onEvent(mContext, "FOUND");
				   }
				   break;//显示发现文件
    			// Expects int values V1 to V4 in the bundle. A missing key reads as 0, and a V2 of
    			// 0 makes processStatus hide the bar.
    			case PublicValue.K008: Bundle bl=msg.getData();
	       	   				int v1=bl.getInt("V1");
	       	   				int v2=bl.getInt("V2");
	       	   				int v3=bl.getInt("V3");
	       	   				int v4=bl.getInt("V4");
	       	   			
	       	   				processStatus(v1,v2,v3,v4);
	       	   				break;
    			case PublicValue.K013: 		mMainView.mtop_left_ProgressBar.setVisibility(View.GONE);
    							mMainView.mStatusBar.setVisibility(View.GONE);
    							mMainView.closeDialog();
    							break;
	       	   				
    			case PublicValue.K014://显示初始化时的忙标志
    				// Only switches the bar to visible when it is not already visible.
    				if (mMainView.mtop_left_ProgressBar.getVisibility()!=View.VISIBLE)
    					mMainView.mtop_left_ProgressBar.setVisibility(View.VISIBLE)	;
    				break;
	       	   
                case PublicValue.K015:
                	mMainView.closeDialog();
	           	    mMain.mMainGalleryImageAdapter.notifyDataSetChanged();
   	       	   		break;
                case PublicValue.K016://显示校验好的文件
                	// A null param0 shows nothing, because openShowWindows ignores null names.
                	bl=msg.getData();
                	String fname=bl.getString("param0");
                	mMainView.closeDialog();
                	openShowWindows(fname);
                	break;
                case PublicValue.K017://显示下载完成
                	mMainView.closeDialog();
					break;
                case PublicValue.K018://设置桌面背景
                	BackgroundManage bg=new BackgroundManage(mContext);
                	try{
	                	// msg.obj must be a String file path. A wrong type or a failure while
	                	// setting the wallpaper is caught below, and no reminder is shown.
	                	String f=( String) msg.obj;
	                	if (bg.setBackGroup(f)) {
	                		PublicFunction.sendErrRemind(mContext.getResources().getString(R.string.gallery_set_screen_picture_ok));
	                	    // After a successful set, the image's source URL is sent on only when
	                	    // the stored record exists and has a URL.
	                	    ImageInfo ii=mMain.mdb.getPhotoInfo(f);
	                	    
	                	    if ((ii!=null)&&(ii.mActSrcUrl!=null)){
	                	    	mMain.mOurApp.sendImgValue(ii.mActSrcUrl);
	                	    }
	                	}
                	}catch(Exception e){e.printStackTrace();}
                	break;
                
                case PublicValue.K096:
                	showDmAD();
                	break;
                case PublicValue.K097:  
                	showAD() ;
                    
                	break;
                case PublicValue.K108: 
     			   mMain.mMainGalleryImageAdapter.notifyDataSetChanged();
                   // Selects the adapter's last item once the data has been refreshed.
                   mMainView.mGalleryView1.setSelection(mMainView.mGalleryView1.getAdapter().getCount() - 1);
                   
                   break;
    		}
    		
    	}
   	   
       //显示提醒
       if(iMsg==0){
		
	       // Code 0 reads the text under "REM". Null, empty and one-character texts are ignored.
	       Bundle bl=msg.getData();
   	       String rm=bl.getString("REM");
   	       if ((rm!=null)&&(rm.length()>1)){
   	    	   PublicFunction.showMsg(mContext,rm);
   	       }
   	     
       };
   };
	   
	   
	   // Updates the download progress bar and its size text.
	   private void processStatus(int v1,int v2,int v3,int v4){
		   
		   // v2 must be positive, or the bar and text are hidden. v3 is the progress and v4 the
		   // maximum. Below 1024 the raw numbers are shown; otherwise they are shown in integer
		   // kilobytes, for example v3=2048 and v4=5120 give "2k/5k".
		   if (v2>0){
			   
				    if (v4<1024){
				    	mMainView.main_show_picture_down_info.setText(String.valueOf(v3)+"/"+String.valueOf(v4));
				    }else{
				    	mMainView.main_show_picture_down_info.setText(String.valueOf(v3/1024)+"k/"+String.valueOf(v4/1024)+"k");
				    }
	   				mMainView.mStatusBar.setMax(v4);
	   				mMainView.mStatusBar.setProgress(v3);
	   				
	   				// The bar stays visible while v1 and v2 differ; v1=3 with v2=3 hides it.
	   				if (v1!=v2){
		  	        	mMainView.mStatusBar.setVisibility(View.VISIBLE);
		  	        	mMainView.main_show_picture_down_info.setVisibility(View.VISIBLE);
		  	        }
		  	        else{
		  	    		mMainView.mStatusBar.setVisibility(View.GONE);
		  	    		mMainView.main_show_picture_down_info.setVisibility(View.GONE);
		  	        }
		  	    }else{
		  	    	mMainView.mStatusBar.setVisibility(View.GONE);
		  	    	mMainView.main_show_picture_down_info.setVisibility(View.GONE);
		  	    }
	   		
	   		return;
	   }
	   
	   /**
	    * Ends the ad timers when the main screen is destroyed.
	    */
	   public void stopAd(){
		   // Either manager can still be null if its ad message never arrived or its ads were off.
		   if (adShow!=null)
			   adShow.stop();
		   if (adDmShow!=null)
			   adDmShow.stop();
	   }
	   private void showAD(){
		   // Runs only when madCanShow is exactly "on". The first call builds the manager from the
		   // PublicValue display settings; later calls restart that same instance.
		   if(PublicValue.madCanShow!=null&&PublicValue.madCanShow.equals("on")){
		    	if (adShow==null)
		    		adShow=new AdSmShowManage(mContext,mMainView.mAd,PublicValue.madShowTime,-20,PublicValue.ad_show_count,"90005315",PublicValue.mad1full_time);
		    	else
		    		adShow.restart();
	   		}
	   }
	   private void showDmAD(){
		   // Follows the same rule as showAD, but is controlled by madDmCanShow and uses the Dm
		   // manager.
		   if(PublicValue.madDmCanShow!=null&&PublicValue.madDmCanShow.equals("on")){
			   if (adDmShow==null)
				   adDmShow=new AdDmShowManage(mContext,mMainView.mAd,PublicValue.madShowTime,-20,PublicValue.ad_show_count,"",1,mContext);
			   else
				   adDmShow.restart();
		   }
	   }
}
