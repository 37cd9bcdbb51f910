/*
 * Puts a Domob banner under the shared show/hide schedule. The constructor hands the layout and
 * timing values to AdShowManage and switches the Domob manager to test mode. It then adds a
 * DomobAdView that refreshes every 20 seconds to the layout and starts the timer at once, without
 * waiting for an ad to arrive.
 */
package com.raldevex.picture.ad;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import cn.domob.android.ads.DomobAdManager;
import cn.domob.android.ads.DomobAdView;

public class AdDmShowManage extends AdShowManage {
	private Context mContext;
	private String mAdId;
	private Activity mActivity; 	
	public AdDmShowManage(Context context, RelativeLayout ad2Show, int showTime, int startCount ,int totalShowTime ,String AdId ,int showFullTime,Activity activity){
    	super(context,ad2Show, showTime , startCount ,totalShowTime);
    	mContext = context;
    	mAdId = AdId;
    	mActivity = activity;
        DomobAdManager.setTestAction("url");
        DomobAdManager.setIsTestMode(true); 
        DomobAdManager.setPublisherId("YOUR_DOMOB_PUBLISHER_ID");
        DomobAdView av =new DomobAdView(mActivity);
        av.setRequestInterval(20);
		ad2Show.addView(av);
        startShow();
	}
	
}
