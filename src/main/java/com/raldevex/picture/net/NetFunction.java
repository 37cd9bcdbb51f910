/*
 * Collects network checks for activities: detecting a connected network other than MMS, showing
 * dialogs that lead to the wireless settings screen, reporting the connected network's type or
 * APN, and pinging a host on a background thread. NetWorkStatus and isNetworkAvailable show an
 * AlertDialog when they find no network. Closing the latter's dialog calls NetWorkStatus, which
 * can show a second dialog offering the settings screen. getNetType, getApnType and getProxy read
 * the preferred APN row from the telephony carriers provider, to tell cmwap from other APNs and to
 * get its proxy.
 */
package com.raldevex.picture.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.raldevex.picture.R;
import com.raldevex.picture.comm.PublicValue;
import com.raldevex.picture.func.PublicFunction;

import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;

import org.apache.http.HttpHost;
import org.apache.http.impl.client.DefaultHttpClient;

/*
 * 网络相关功能集合
 * 
 */
public class NetFunction {
	public static String tag = "NetFun";

	/**
	 * 检查网络状况并弹出设置界面
	 * @param mActivity
	 */
	private static boolean NetWorkStatus(final Activity mActivity) {
		// Looks only at the active network; its result is returned at once, before the user
		// answers the dialog.
		boolean netSataus = false;
		ConnectivityManager mManager = (ConnectivityManager) mActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mManager.getActiveNetworkInfo() != null) {
			netSataus = mManager.getActiveNetworkInfo().isAvailable();
		}
		if (!netSataus) {
			AlertDialog.Builder b = new AlertDialog.Builder(mActivity).setTitle(
					"没有可用的网络").setMessage("是否对网络进行设置？");
			b.setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// Yes opens the system WirelessSettings activity by explicit component, with
					// request code 0.
					Intent mIntent = new Intent("/");
					ComponentName comp = new ComponentName(
							"com.android.settings",
							"com.android.settings.WirelessSettings");
					mIntent.setComponent(comp);
					mIntent.setAction("android.intent.action.VIEW");
					mActivity.startActivityForResult(mIntent,0);
				}
			}).setNeutralButton("否", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {

					dialog.cancel();
				}
			}).show();

		}
		return netSataus;

	}

	/*
	 * 网络是否畅通
	 */
	public static boolean isNetworkAvailable(final Activity mActivity) {
		Context context = mActivity.getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,netWork等连接的管理）
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean availit=false;
		if (connectivity != null) {
			// 获取网络连接管理的对象
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
	            for (int i = 0; i < info.length; i++) {
	            	String f=info[i].getTypeName();
	                // The first CONNECTED network whose type name isn't mobile_mms returns true;
	                // MMS alone counts as no network.
	                if (info[i].getState() == NetworkInfo.State.CONNECTED&&!f.equals("mobile_mms")) {
	                	return true;
	                }
	            }
			}
		}
		
		// availit is never set to true, because success returns early, so reaching here always
		// shows the E000 dialog and returns false.
		if(!availit){
			AlertDialog.Builder b = new AlertDialog.Builder(
					mActivity).setTitle(mActivity.getResources().getString(
							R.string.E000));
			b.setNeutralButton("关闭",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.cancel();
							// Closing it re-checks through NetWorkStatus, which may offer the
							// settings screen.
							NetWorkStatus(mActivity);

						}
					}).show();
		}
		return availit;
	}
	/*
	 * 网络是否畅通不提示只显示
	 */
	public static boolean isNetworkAvailableShow(final Activity mActivity) {
		Context context = mActivity.getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,netWork等连接的管理）
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean result = false;
		
		if (connectivity != null) {
			// 获取网络连接管理的对象
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
	            for (int i = 0; i < info.length; i++) {
	            	String f=info[i].getTypeName();
	                // The loop keeps going, so every connected non-MMS network sends a reminder:
	                // the APN for mobile, otherwise the type name. No dialog is shown.
	                if (info[i].getState() == NetworkInfo.State.CONNECTED&&!f.equals("mobile_mms")) {
	                	if("mobile".equals(info[i].getTypeName())){
	                		PublicFunction.sendErrRemind("APN:"+ info[i].getExtraInfo());
	                	}else{
	                		PublicFunction.sendErrRemind(""+ info[i].getTypeName());
	                	}
	                	result = true;
	                } 
	            }
			}
		}
		
	
		return result;
	}
	
	public static String isNetworkAvailableType(final Activity mActivity) {
		Context context = mActivity.getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,netWork等连接的管理）
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if(connectivity==null){
			return "null";
		}else{
			// 获取网络连接管理的对象
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
	            for (int i = 0; i < info.length; i++) {
	                // Returns for the first CONNECTED network, MMS included here: mobile gives its
	                // APN extra info, others their type name such as WIFI. "null" means no
	                // ConnectivityManager, and "info is null" means nothing connected or no info
	                // array.
	                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
	                	if("mobile".equals(info[i].getTypeName())){
	                		return info[i].getExtraInfo() ;
	                	}else{
	                		return info[i].getTypeName() ;
	                	}
	                
	                }
	            }
			}
		}
	
		return "info is null";
	}
	
	
public static void doPing(final String param){
		
		
		Thread myThread = new Thread() {//新建一个线程
            // Runs on a new thread so the caller isn't blocked while ping waits; the result
            // reaches the user only through the K098 or E098 system message and the log.
            public void run() {//运行
							 String line = "";
						       Process pingProcess = null;
						       try {
						              line="/nping -c 1 " + param;
									// pass the host as a single argument so it cannot add options
									pingProcess = Runtime.getRuntime().exec(new String[] { "ping", "-c", "1", param });
									
									// get the exit value from the process
			                int status = pingProcess.waitFor();
			                // Status 0 from ping -c 1 means one reply came back, which sends K098;
			                // any other status sends E098.
			                if (status==0){
			                	line += "Pass";
			                	PublicFunction.sendSysMsg(PublicValue.K098);
			                	Log.v(tag, param+" Pass");
			                }else{
			                	line += "Fail: Host unreachable";
			                	PublicFunction.sendSysMsg(PublicValue.E098);
			                	Log.v(tag, param+" Fail");
			                }
			                InputStream is = pingProcess.getInputStream();
			                // Reads only the bytes that available() reports at this moment, into
			                // one buffer.
			                byte[] data = new byte[is.available()];
			                is.read (data);
			                line += "/n"+new String(data);
			                } catch (UnknownHostException e) {
			                	
			                	// No message is sent on exceptions; they are only logged.
			                	line += "Fail: Unknown Host";
			                	Log.v(tag, param+" Fail Unknown Host");
			                       
			                } catch (IOException e) {
			                
			                	line += "Fail: IOException";
			                	Log.v(tag, param+" Fail IOException");
			                        
			                } catch (InterruptedException e) {
			                	line += "Fail: InterruptedException";
			                	Log.v(tag, param+" Fail InterruptedException");
			                       
			                } finally {
			                	// Destroys the process on every path once exec has started it.
			                	if (pingProcess != null)
			                		pingProcess.destroy();
			                }
				
				 
			}

			
		
				
                
            
		};
		myThread.start();//启动线程
	}

	
	/**
	 * Inner non-static class holding the two APN names that getApnType returns as literals.
	 */
	public class APNNET { 
		public static final String CMNET = "cmnet";
		public static final String CMWAP = "cmwap";
	    
	}
	
	private static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
	 /**
	  * Returns false when there is no manager or no active network, and for a mobile network whose
	  * preferred APN name starts with cmwap; WIFI, other types and other APN names give true.
	  */
	 private static boolean getNetType(Context context) {
		 boolean type = false;
		    ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		    if (conn != null) {
		        NetworkInfo info = null;
		        info = conn.getActiveNetworkInfo();
		        if (info != null) {
		            String typeName = info.getTypeName();
		            // WIFI is matched exactly, while MOBILE is compared after upper-casing the
		            // type name.
		            if (typeName.equals("WIFI")) {
		                type = true;
		            } else if (typeName.toUpperCase().equals("MOBILE".toUpperCase())) {
		                String apn = getApnType(context);
		                if(apn != null && apn.equals("cmwap")){
		                    type = false;
		                }else{
		                    type = true;
		                }
		                
		            }else{
		                type = true;
		            }
		        }
		    }
		    return type;
		}
	 
	 private static String getProxy(Context context)
	    {
	        String proxyStr = null;
	        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	        new DefaultHttpClient();

	        // The preferred APN row is read only when Wi-Fi is disabled; with Wi-Fi on, or no
	        // cursor, the result is null.
	        if (!wifiManager.isWifiEnabled()) {
	            final Uri uri = Uri.parse("content://telephony/carriers/preferapn");
	            Cursor mCursor = context.getContentResolver().query(uri, null, null, null, null); 
	            if (mCursor != null) {
	                mCursor.moveToNext(); // 游标移至第一条记录
	                proxyStr = mCursor.getString(mCursor.getColumnIndex("proxy"));
	            
	                if (proxyStr != null && proxyStr.trim().length() > 0) {
	                    new HttpHost(proxyStr, 80);
	                }
	            }
	        }
	        return proxyStr;
	    }
	 
	 private static String getApnType(final Context context){
		   	
		 		// Prefix match on the preferred APN name: "cmnet" or any name starting with it
		 		// gives "cmnet", and likewise for "cmwap". Other names, or no apn column, give
		 		// "nomatch".
		 		String apntype ="nomatch";
		       Cursor c =  context.getContentResolver().query(PREFERRED_APN_URI, null, null, null, null);
		       c.moveToFirst();
		       if(c.getColumnIndex("apn") >=0){
		       String user = c.getString(c.getColumnIndex("apn"));
		       if(user.startsWith("cmnet")){
		    	   apntype = "cmnet";
		       }else if(user.startsWith("cmwap")){
		    	   apntype = "cmwap";
		       }
		       
		       }
		      
		       
		       
		       return apntype;
		    }

	
}
