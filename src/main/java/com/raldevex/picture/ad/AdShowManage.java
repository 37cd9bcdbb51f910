/*
 * Runs a once-a-second tick that shows or hides an ad container. startShow schedules a TimerTask
 * which, on the timer thread, sleeps a second and then sends message 100 to changeHandler. The
 * Handler built in init receives it, advances nowTime and sets the layout's visibility on the
 * thread that created that handler. The task reads the changeHandler field each time it runs, so
 * it posts to the handler that init installed. stop cancels the timer, and restart resets the
 * count of times the ad was shown.
 */
package com.raldevex.picture.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class AdShowManage {
	TextView tvLog ;
	private final String tag ="AdManage";
	private int showTime = 20;  //持久时间
	private int StartTime = 0;  //开始计时时间
	/**
	 * Field initializers run before the constructor, so this starts at -20 (20 × -1). Ticks -19 …
	 * 0 fail the nowTime > StartTime test and keep the ad hidden; the first tick that can show it
	 * is the 21st.
	 */
	private int nowTime = showTime * -1; //当前计时时间
	private int mStartCount = 0; //启动时间
	private int mTotalShowTime =5;
	private int actShowTime = 0;
	private boolean isStart = false;
	private Context mContext; 
	private RelativeLayout mAd2Show; 
	Handler changeHandler = new Handler();
	Timer timer = new Timer();
	TimerTask task = new TimerTask(){  
        public void run(){  
        	try {
        		Message msg = new Message();
                msg.what=100;
                Thread.sleep(1000);
                changeHandler.sendMessage(msg);
			} catch (Exception ex) {ex.printStackTrace();}
         }  
    };  	
	public AdShowManage(Context context, RelativeLayout ad2Show,int showTime,int startCount,int totalShowTime){
		actShowTime = 0;
		mAd2Show = ad2Show;
		mStartCount = startCount;
		mTotalShowTime = totalShowTime;
		mContext = context;
		this.showTime = showTime;
		// The argument is overwritten, so nowTime must reach 1000000 before the else-branch hides
		// the ad and rewinds nowTime to mStartCount.
		this.showTime = 1000000;
		init();
	}
	
	public void startShow(){
		// A TimerTask can be scheduled only once, and a second schedule throws
		// IllegalStateException, so the isStart flag makes repeated calls harmless.
		if(!isStart){
			isStart = true;
			// The first tick fires 2 seconds after this call, then every 1000 ms.
			long starttime= System.currentTimeMillis()+1000*2  ;  
			Date s = new Date(starttime);
			timer.schedule(task, s , 1 * 1000);  
		}
	}
	
	/**
	 * Ends the timer thread, for the screen that owns the ad when it is destroyed.
	 */
	public void stop(){
		// isStart stays true after this, so a later startShow does nothing and the cancelled timer
		// is never rescheduled.
		timer.cancel();
	}
	
	public void hide(){
		mAd2Show.setVisibility(View.GONE);
	}
	
	private void show(){
		mAd2Show.setVisibility(View.VISIBLE);
	}
	
	public void restart(){
		this.actShowTime = 0 ;
	}
	
	public void init(){
		changeHandler = new Handler(){  
	        public void handleMessage(Message msg){    
	            if(msg.what==100){
	            	nowTime = nowTime + 1;
	            	int i = mAd2Show.getVisibility();
	        		if(nowTime > StartTime )
	        		{
	        			if(nowTime < showTime )
	        			{
	        				// actShowTime counts hidden-to-visible switches, so with
	        				// mTotalShowTime 5 the ad is shown at most five times until restart
	        				// resets the count.
	        				if(actShowTime < mTotalShowTime && i != View.VISIBLE)
	        				{
	        					show();
	        					actShowTime = actShowTime + 1;
	        				}	        				
	        			}
	        			else
	        			{
	        				if(i != View.GONE){
	        					hide();
	        				}
	        				nowTime = mStartCount;
	        			}
	        		}else
	        		{
	        			if(i != View.GONE){
	    					hide();
	    				}
	        		}	
	            }             
	        }  
	    };  		
	}
	
}
