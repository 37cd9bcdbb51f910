/*
 * Hosts a Madhouse AdView under the shared show/hide schedule. The constructor hands the timing
 * values to AdShowManage, adds an AdView built with the given ad id to the layout, and registers a
 * listener. The base timer starts only when that listener receives event 1; events 2 and 3 only
 * print a message. mHideFullScreen hides the layout when it receives message 100.
 */
package com.raldevex.picture.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.madhouse.android.ads.AdListener;
import com.madhouse.android.ads.AdView;

public class AdSmShowManage extends AdShowManage {
	private Context mContext;
	private String mAdId;
	private int mShowFullTime = 2;
	private Handler mHideFullScreen = new Handler();
	public AdSmShowManage(Context context, RelativeLayout ad2Show, int showTime, int startCount ,int totalShowTime ,String AdId ,int showFullTime){
    	super(context,ad2Show, showTime , startCount ,totalShowTime);
    	mContext = context;
    	mAdId = AdId;
    	mShowFullTime = showFullTime;
		AdView av =new AdView(mContext,null,0,
				mAdId,60,0,1
				,false); 
		ad2Show.addView(av);
		mHideFullScreen = new Handler(){  
	        public void handleMessage(Message msg){    
	            if(msg.what==100){
	            	hide();
	            }             
	        }  
	    };  
	    
		av.setListener(new AdListener() {
			
			@Override
			public void onAdFullScreenStatus(boolean fullScreen) {
			}
			
			@Override
			public void onAdEvent(AdView adView, int event) {
	            // Event 1 is logged as a newly received ad and is the only event that starts the
	            // show timer.
	            switch (event) {
	                case 1:
	                    System.out.println("获得新广告");
	                	// Each new ad triggers this call again, but startShow schedules the timer
	                	// only the first time.
	                	startShow();
	                    break;
	                case 2:
	                    System.out.println("无效广告");
	                    break;
	                case 3:
	                    System.out.println("权限不完整");
	                    break;
	            }
	            
			}
		});
	}
}
