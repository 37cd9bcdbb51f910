/*
 * Static helpers for an Android picture app: they pull link, image and title text out of HTML with
 * regexes, build URLs and storage paths, compute MD5 hex strings and bitmap sample or fit sizes,
 * and open files by MIME type. Progress, errors and background changes reach the UI by posting
 * Message objects to the handler held in PublicValue.mMain, so that object must be set before any
 * send method runs. Every public static method synchronizes on the class, so they run one at a
 * time, and getFileIdx keeps one counter shared by both file-name builders.
 */
package com.raldevex.picture.func;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.raldevex.picture.comm.PublicValue;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PublicFunction {
	static String tag="PublicFunction";
	/**
	 * Any text that Integer.valueOf rejects, null included, gives 0 instead of an exception.
	 */
	public synchronized static Integer getInt(String value){
		 Integer integer;
		      try {
		       integer = Integer.valueOf(value);
		      } catch (Exception e) {
		       integer = 0;
		      }
		      return integer;
	}
	public synchronized static String[] getActionArr(String action){
		String []result={"",""};
		try{
			// Wrapping the input lets a fragment such as a href="x.html">Next be parsed as a whole
			// anchor; result[0] takes the text between href= and the next ">", with quotes and
			// backslashes removed, and result[1] stays empty unless another "<" follows that ">"
			// inside the fragment.
			action="<"+action+"</a>";
			int nIdx=action.indexOf("<a");
			int eIdx=action.indexOf("</a");
			if (nIdx>=0 && eIdx>=0){
				String fStr=action.substring(nIdx,eIdx);
				int idx=fStr.indexOf("href=");
				int sidx=fStr.indexOf(">", idx+1);
				result[0]=fStr.substring(idx+"href=".length(), sidx).replace("\"", "").replace("\\", "");
				if (fStr.indexOf("<",sidx+1) >=0)
					result[1]=fStr.substring(sidx+1,fStr.indexOf("<",sidx+1)).replace("/", "");
				// Decodes &amp; and percent-encodes "@", so a@b&amp;c becomes a%40b&c.
				result[0]=result[0].replace("&amp;","&").replace("\"", "").trim().replace("@", "%40");
				result[1]=result[1].replace("&amp;","&").replace("\"", "").trim().replace("@", "%40");
			}
		}catch(Exception ex){
			Log.v(tag,"action Err");
		}
		return result;
	}
	//去除HTML 标记
	public synchronized static String getNotHtml(String value){
		// Entities of one to ten letters or parentheses, such as &nbsp;, are dropped first and
		// then every <...> tag is removed.
		return value.replaceAll("\\&[a-zA-Z()]{1,10};", "").replaceAll("<[^>]*>","");
	}
	/**
	 * Name is a getFileIdx value with no extension.
	 */
	public synchronized static String getNewfileName(){
		String result="/sdcard/raldevex/picturefind/our/";
		result+=String.valueOf(getFileIdx());
		return result;
	}
	public synchronized static String getBigNewfileName(){
		String result="/sdcard/raldevex/picturefind/big/";
		result+=String.valueOf(getFileIdx());
		return result;
	}
	/**
	 * Shared by both name builders, so our/ and big/ names come from one strictly rising sequence.
	 */
	private static long lastFileIdx=0;
	/**
	 * The current time in milliseconds, moved on past the last value returned, so two calls in
	 * the same millisecond still give two names.
	 */
	public synchronized static long getFileIdx(){
		lastFileIdx=Math.max(lastFileIdx+1, System.currentTimeMillis());
		return lastFileIdx;
	}
	//取Href连接
	public synchronized static String getLineStr(String s){
		String url=null; 
		Pattern pa=Pattern.compile("<a[^>]*href=(/\"([^/\"]*)/\"|/'([^/']*)/'|([^//s>]*))[^>]*>(.*?)</a>",Pattern.DOTALL);
        Matcher ma=pa.matcher(s);
        // Each match overwrites url, so the result is the first double-quoted value of the last
        // anchor that has one, or null when none does.
        while (ma.find()){           
             String s2=ma.group().toString();
             
            String urlsRegex="\"([^\"]*)\"";
            Matcher mt2=Pattern.compile(urlsRegex).matcher(s2);
            if (mt2.find()){
            	url=mt2.group().replaceAll("<a href=|>","").replaceAll("\"", "");
            }
        }
        return url;
	}
	//取Img 连接
	public synchronized static String getImgStr(String s){
		String url=null;
        String s2=s.toString();            
        String urlsRegex="\"([^\"]*)\"";
        Matcher mt2=Pattern.compile(urlsRegex).matcher(s2);
        // Returns the first quoted value longer than ten characters once the img prefix and quotes
        // are stripped; if none is that long, the last one seen, or null if there are no quotes.
        while (mt2.find()){
          url=mt2.group().replaceAll("<img src=|>","").replaceAll("\"", "");
          if (url.length()>10) break;
        }
        return url;
	}	
	public synchronized static HashMap<String,String> getLink(String s){
		HashMap<String, String> list=new HashMap<String,String>();
		Pattern pa=Pattern.compile("<a[^>]*href=(/\"([^/\"]*)/\"|/'([^/']*)/'|([^//s>]*))[^>]*>(.*?)</a>",Pattern.DOTALL);
        Matcher ma=pa.matcher(s);
        int idx=0;
        while (ma.find()){
           idx++;
           String s2=ma.group().toString();
            //网页标题
           Log.d(tag,s2);
            // Of all >...</a> runs in the anchor, the last one wins, with font tags removed.
            String titleRegex=">.*?</a>";
            Matcher mt1=Pattern.compile(titleRegex).matcher(s2);
            String title="图像";
            while (mt1.find()){
              title=mt1.group().replaceAll(">|</a>|<font.*?>|</font>","");
            }
            // An empty title becomes the anchor's 1-based position in the page.
            if (title==null || title.length()<1) title=String.valueOf(idx);
            //文件地址
            String urlsRegex="\"([^\"]*)\"";
            String urls="";
            Matcher mt2=Pattern.compile(urlsRegex).matcher(s2);
            // The key is the last double-quoted value in the anchor and keeps its quote marks;
            // anchors with no quotes all share the key "", and a repeated key keeps the later
            // title.
            while (mt2.find()){
              urls=mt2.group().replaceAll("<a href=|>","");
            }
            list.put(urls, title);
        }
        return list;
	}
	public synchronized static ArrayList<String> getAllLink(String s){
		ArrayList<String> list=new ArrayList<String>();
		Pattern pa=Pattern.compile("<a[^>]*href=(/\"([^/\"]*)/\"|/'([^/']*)/'|([^//s>]*))[^>]*>(.*?)</a>",Pattern.DOTALL);
        Matcher ma=pa.matcher(s);
        int idx=0;
        while (ma.find()){
           idx++;
           String s2=ma.group().toString();
           // The whole matched anchor tag goes into the list, in page order.
           list.add(s2);
        }
        return list;		
	}
	public synchronized static String getMD5(String value){
		// The bytes come from the platform default charset, so the same text can hash differently
		// under another encoding.
		return toMd5(value.getBytes());
	}
	/** 
     * 利用java原生的摘要实现MD5摘要
     * @param bytes 原始数据
     * @return 十六进制摘要字符串
     */  
	private synchronized static String toMd5(byte[] bytes) {
        try {
            // A missing MD5 provider is rethrown unchecked, so callers never handle a checked
            // exception.
            final MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.reset();
            algorithm.update(bytes);

            return toHexString(algorithm.digest(), "");
        } catch (NoSuchAlgorithmException e) {
                Log.v("MD5", "toMd5(): " + e);
                throw new RuntimeException(e);
        }
    }	
	private synchronized static String toHexString(byte[] bytes, String separator) {
        final StringBuilder hexString = new StringBuilder();
        for (byte b : bytes) { hexString.append(Integer.toHexString(0xFF & b)).append(separator); }
        return hexString.toString();
    }	
	public synchronized static void sendSysMsg(int value){
		Message msg=new Message();
		msg.what=value;
		PublicValue.mMain.mSysMsgHander.sendMessage(msg);
	}
	public synchronized static void sendSysMsg(int value , String[] param){
		Message msg=new Message();
		Bundle bu=new Bundle();
		for(int i=0;i<param.length;i++)
		    bu.putString("param"+String.valueOf(i), param[i]);
		msg.what=value;
		msg.setData(bu);
		PublicValue.mMain.mSysMsgHander.sendMessage(msg);
	}	
	public synchronized static void sendStatus(int value , int v1,int v2){
		Message msg=new Message();
		Bundle bu=new Bundle();
		msg.what=value;
		bu.putInt("V1", v1);
		bu.putInt("V2", v2);
		msg.setData(bu);
		PublicValue.mMain.mSysMsgHander.sendMessage(msg);		
	}
	public synchronized static void sendStatus(int value , int v1,int v2,int v3,int v4){
		Message msg=new Message();
		Bundle bu=new Bundle();
		msg.what=value;
		bu.putInt("V1", v1);
		bu.putInt("V2", v2);
		bu.putInt("V3", v3);
		bu.putInt("V4", v4);
		msg.setData(bu);
		PublicValue.mMain.mSysMsgHander.sendMessage(msg);		
	}
	public synchronized static void sendStatus(Handler mHander,int value , int v1,int v2,int v3,int v4){
		Message msg=new Message();
		Bundle bu=new Bundle();
		msg.what=value;
		bu.putInt("V1", v1);
		bu.putInt("V2", v2);
		bu.putInt("V3", v3);
		bu.putInt("V4", v4);
		msg.setData(bu);
		mHander.sendMessage(msg);
		// Messages sent to any other handler are copied to the main handler as well, so the main
		// screen sees every status.
		if (mHander != PublicValue.mMain.mSysMsgHander)
		    PublicFunction.sendStatus(value, v1, v2,v3,v4);
	}
	public synchronized static void sendStatus(Handler mHander,int value , int v1,int v2){
		// V3 and V4 are sent as 0.
		PublicFunction.sendStatus(mHander, value, v1, v2,0,0);
	}
	public synchronized static void sendErrRemind(String value){
		Message msg=new Message();
		Bundle bu=new Bundle();
		// what is left at 0; the text travels under the key REM.
		bu.putString("REM", value);
		msg.setData(bu);
		PublicValue.mMain.mSysMsgHander.sendMessage(msg);
	}
	public synchronized static void showMsg(Context context, String message){
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
	public synchronized static void setBackgroup(String fname){
		Message msg =new Message();
		msg.what=PublicValue.K018;
		// The file name rides in msg.obj rather than in a Bundle.
		msg.obj=fname;
		PublicValue.mMain.mSysMsgHander.sendMessage(msg);
	}
	public synchronized static InputStream String2InputStream(String text) {   
        ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(text.getBytes());   
        return tInputStringStream;   
    } 		
	/**
	 * readLine strips line endings, so the lines are joined with no separator between them; this
	 * is an instance method, unlike its neighbours.
	 */
	public synchronized String inputStream2String(InputStream is) throws IOException { 
         BufferedReader in= new BufferedReader(new InputStreamReader(is)); 
         StringBuffer buffer= new StringBuffer(); 
        String line= ""; 
        while ((line = in.readLine())!= null){ 
           buffer.append(line); 
         } 
       return buffer.toString(); 
    } 
	public synchronized static String joinUrl(String base,String sub){
		String result;
		String _sub=sub.substring(0,1);
		if (_sub.equals("/")){
			result=base+sub;
		}else if (_sub.equals(".")){
			result=base+sub.substring(1);
		}else{
			if (sub.startsWith("http:") || sub.startsWith("https:")) 
			        result=sub;
			else
			        result=base+"/"+sub;
		}
		return result;
	}
	public synchronized static String getHost(String url){
		String result=url;
		int idx=url.indexOf("//");
		if (idx > 0){
			int eidx=url.indexOf("/", idx+2);
			if (eidx > 0) result=url.substring(0,eidx);
		}
		return result;
	}
	public synchronized static int computeSampleSize(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength,
                maxNumOfPixels);

        int roundedSize;
        // Values up to 8 round up to a power of two and larger ones to a multiple of 8, so 3 gives
        // 4 and 10 gives 16.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    private synchronized static int computeInitialSampleSize(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        // Passing -1 for either limit means no limit. For a 4000x3000 image with maxNumOfPixels
        // 1000000, sqrt(12) is about 3.46, so lowerBound is 4; with minSideLength -1 the method
        // returns that 4.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
                .sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
                .floor(w / minSideLength), Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }
    
    private synchronized static int[] computeBmpObjSize(String filename,int oWidth,int oHeight){
    	BitmapFactory.Options opts =new BitmapFactory.Options();
    	// Only the width and height are read; no pixels are decoded.
    	opts.inJustDecodeBounds=true;
    	BitmapFactory.decodeFile(filename, opts);
    	int[] result={oWidth,oHeight};
    	float w=opts.outWidth/oWidth;
    	float h=opts.outHeight/oHeight;
    	if (w > h){
    		result[0]=oWidth;
    		result[1]=opts.outHeight*(opts.outHeight/oHeight);    		    		
    	}else{
    		result[0]=opts.outWidth*(opts.outWidth/oWidth);
    		result[1]=oHeight;
    	}
    	return result;
    }
    public synchronized static int[] computeBmpObjSize(int iWidth,int iHeight,int oWidth,int oHeight){
    	int[] result={oWidth,oHeight};
    	// Scales the input into the box while keeping its aspect ratio. For 1000x500 into 400x400,
    	// w is 2.5 and h is 1.25, so the width fills the box and the height becomes 500/2.5 = 200,
    	// giving {400,200}.
    	float w=(float)iWidth/oWidth;
    	float h=(float)iHeight/oHeight;
    	if (w > h){
    		result[0]=oWidth;
    		result[1]=(int)((float)iHeight/w);    		    		
    	}else{
    		result[0]=(int)((float)iWidth/h);
    		result[1]=oHeight;
    	}
    	return result;
    }
	public synchronized static void StopDown(){
		// Working downloads are aborted first, then the whole list is emptied and the find loop's
		// run flag in the main object is cleared.
		for(int i=0;i<PublicValue.downList.size();i++)
			if (PublicValue.downList.get(i).isWork()){
				PublicValue.downList.get(i).abort();
				Log.d(tag,"abort "+String.valueOf(i));
			}
		while (PublicValue.downList.size()>0)
		       PublicValue.downList.remove(0);
		
		PublicValue.mMain.mFindThreadRun=false;
	}
    private void openFile(File f) {
    	Intent intent = new Intent();
    	// The new-task flag lets startActivity work even when the context is not an Activity.
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	intent.setAction(Intent.ACTION_VIEW);
    	
    	String type = getMIMEType(f);
    	intent.setDataAndType(Uri.fromFile(f), type);
    	PublicValue.mMain.mContext.startActivity(intent);
    }
    private String getMIMEType(File f) {
    	String type="";
    	String fName = f.getName();
    	
    	// A name with no dot gives lastIndexOf -1, so the whole lower-cased name is taken as the
    	// extension.
    	String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
    	
    	if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
    		type = "audio";
    	} else if (end.equals("3gp") || end.equals("mp4")) {
    		type = "video";
    	}else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") || end.equals("bmp")) {
    		type = "image";
    	} else if (end.equals("apk")) {
    		type = "application/vnd.android.package-archive";
    	} else {
    		type = "*";
    	}
    	
    	if (end.equals("apk")) {
    	} else {
    		type += "/*";
    	}
    	return type;
    }
    public static String showDate(Long _crdate){
    	Calendar ca=Calendar.getInstance();
        try{    
          Date da=new Date(_crdate);
          Log.d("tag",da.toGMTString());
          ca=Calendar.getInstance();
          ca.setTime(da);
        }catch(Exception ex){
           ex.printStackTrace();
        }
        // Calendar months start at 0, hence the +1; the parts are not zero-padded, so month 3
        // prints as 3.
        return String.valueOf(ca.get(Calendar.YEAR))+"-"+String.valueOf(ca.get(Calendar.MONTH)+1)+"-"+String.valueOf(ca.get(Calendar.DAY_OF_MONTH));
}    
}
