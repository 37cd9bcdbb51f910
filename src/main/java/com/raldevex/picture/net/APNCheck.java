/*
 * Reads and changes the device's mobile APN through the telephony carriers content provider.
 * getCurrentAPNFromSetting reads the preferred APN's _id from preferapn, then looks up that row's
 * apn name in the carriers table. updateCurrentAPN makes the current row with a given apn name the
 * preferred one. getApn combines these with network checks: when no network is available it turns
 * mobile data on by reflection through setMobileDataEnabled, when the mobile network reports no
 * APN it switches to cmnet, and it then returns the mobile network's APN in lower case.
 */
package com.raldevex.picture.net;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;

public class APNCheck {
	public static final Uri APN_URI = Uri.parse("content://telephony/carriers");
	public static final Uri DEFAULTAPN_URI = Uri.parse("content://telephony/carriers/restore");
	public static final Uri CURRENT_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
	public static Context context;

	public static String getCurrentAPNFromSetting(ContentResolver resolver) {
		String curApnId = null;
		String apnName1 = null;
		String apnName = null;
		Cursor cursor = null;
		try {
			cursor = resolver.query(CURRENT_APN_URI, null, null, null, null);
			// Without a preferapn row, curApnId stays null and the method returns null.
			if (cursor != null && cursor.moveToFirst()) {
				curApnId = cursor.getString(cursor.getColumnIndex("_id"));
				apnName1 = cursor.getString(cursor.getColumnIndex("apn"));	
			}
			Log.e("NetCheck getCurrentAPNFromSetting", "curApnId:"+curApnId+" apnName1:"+apnName1);

			if (curApnId != null) {
				// Closes the first cursor before the variable is reused, since finally closes only
				// the last cursor held.
				cursor.close();
				cursor = resolver.query(APN_URI, null, " _id = ?", new String[] { curApnId }, null);

				if (cursor != null && cursor.moveToFirst()) {
					apnName = cursor.getString(cursor.getColumnIndex("apn"));
					return apnName;
				}
			}
			return apnName;
		} catch (SQLException e) {
			Log.e("NetCheck getCurrentAPNFromSetting", e.getMessage());
		} finally {
			if (cursor != null) { 
				cursor.close();  
			}
		}
		return apnName;
	}

	private static int updateCurrentAPN(ContentResolver resolver, String newAPN) {
		Cursor cursor = null;
		try {
			// Matches the lower-cased name only among rows with current = 1; returns 0 when no row
			// matches.
			cursor = resolver.query(APN_URI, null, " apn = ? and current = 1",
					new String[] { newAPN.toLowerCase() }, null);

			String apnId = null;

			if (cursor != null && cursor.moveToFirst()) {
				apnId = cursor.getString(cursor.getColumnIndex("_id"));
			}
			Log.e("NetCheck updateCurrentAPN", "apnId:"+apnId);

			if (apnId == null) return 0;

			ContentValues value = new ContentValues();
			// Writing apn_id to preferapn selects that row as the preferred APN.
			value.put("apn_id", apnId);
			resolver.update(CURRENT_APN_URI, value, null, null);
			return 1;
		} catch (SQLException e) {
			Log.e("NetCheck updateCurrentAPN", e.getMessage());
			return 1;
		} finally {
			if (cursor != null) {
				cursor.close();
			} 
		}
	}

	/**
	 * 判断手机网络是否可用
	 * 
	 * @param c
	 */
	private String getApn(Context c){
		boolean netSataus = false;
		ConnectivityManager conManager = (ConnectivityManager) c 
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conManager.getActiveNetworkInfo() != null) // 注意一定要判断getActiveNetworkInfo()为null的时候， 否则在没有网络的时候会出错。
			netSataus = conManager.getActiveNetworkInfo().isAvailable(); 
		
		NetworkInfo mNetworkInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		
		String oldAPN=StringUtils.null2String(mNetworkInfo.getExtraInfo());
		Log.e("NetCheck getApn", "oldAPN:"+oldAPN+" netSataus:"+netSataus);
		if(!netSataus){
			Log.e("NetCheck getApn", "setMobileDataEnabled(true)");
			setMobileDataEnabled(c,true);
			
			try {
				// Blocks the calling thread about 4 s before the mobile APN is read again.
				Thread.sleep(4012);
			} catch (InterruptedException e) {  
				e.printStackTrace();
			}
		}
		
		// An empty extra-info, including null, means the mobile network reports no APN, so cmnet
		// is made preferred and the method waits 1.5 s.
		if("".equals(oldAPN)){
			updateCurrentAPN(c.getContentResolver(),"cmnet");
			
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {  
				e.printStackTrace();
			}
		}
		
		String newApn=StringUtils.null2String(conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getExtraInfo());
		Log.e("NetCheck getApn", "newApn:"+newApn);
		
		return newApn.toLowerCase();
	}
	
	/**
	 * 设置数据网络是否开启
	 * @param isTrue
	 */
	public boolean setMobileDataEnabled(Context c,boolean isTrue) {
		TelephonyManager mTelManager = (TelephonyManager) c
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// getITelephony is a non-public TelephonyManager method, so it is found and opened by
			// reflection; the returned object's enableDataConnectivity or disableDataConnectivity
			// is then called by name, and any failure returns false.
			Method m = mTelManager.getClass().getDeclaredMethod(
					"getITelephony");
			m.setAccessible(true);
			Object telephony = m.invoke(mTelManager);
			m = telephony.getClass().getMethod(
					(isTrue ? "enable" : "disable") + "DataConnectivity");
			m.invoke(telephony);
		} catch (Exception e) {
			Log.e("NetCheck ", "cannot fake telephony", e);
			return false;
		}
		return true;
	}
	
	private static class StringUtils {
		 /**
		  * 除去null参数，如null则返回""空白字符串
		  * @param pr
		  */
		 public static String null2String(String pr){
			 
			 return pr==null?"":pr;
		 }

	}
}
