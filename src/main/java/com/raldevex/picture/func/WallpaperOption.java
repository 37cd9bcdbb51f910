/*
 * Saves the current wallpaper as a PNG under a time-stamped name in the save folder, and can
 * restore the system default wallpaper after asking the user. Both outcomes are reported through
 * PublicFunction.sendErrRemind, which goes to the main handler.
 */
package com.raldevex.picture.func;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.raldevex.picture.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WallpaperOption {
	   public String fileName;
	   Activity mAct;
	   public WallpaperOption(Activity act){
              this.mAct=act;		   
	   }
	   public boolean saved(){
		   // fileName is reset on every call, even when the save later fails.
		   this.fileName="/sdcard/raldevex/picturefind/save/"+String.valueOf(System.currentTimeMillis())+".png";
		
		   File storeDir=new File("/sdcard/raldevex/picturefind/save/"); 
		   if (!storeDir.exists()) storeDir.mkdirs();
		   
		   BitmapDrawable bd= (BitmapDrawable)mAct.getWallpaper();
		   Bitmap bm=bd.getBitmap();
		   try{
			   File f=new File(this.fileName);
	    	   FileOutputStream os = new FileOutputStream(f);
	    	   try {
	    		   // Quality 100 is ignored for PNG, which is lossless; the finally block closes
	    		   // the stream even if compress throws.
	    		   bm.compress(Bitmap.CompressFormat.PNG,100, os);
	    		   os.flush();
	    	   } finally {
	    		   os.close();
	    	   }
	    	   
	    	   PublicFunction.sendErrRemind("保存成功\n"+this.fileName);
	    	   return true;
		   } catch (FileNotFoundException e) {  
	            e.printStackTrace(); 
		   }catch (IOException ex){
			  ex.printStackTrace();
		   }
		   return false;
	   }
	   public void backWall(){
		   new AlertDialog.Builder(mAct).setTitle("hi").setIcon(R.drawable.what2).setMessage("要还原默认壁纸吗?").setPositiveButton("还原", new DialogInterface.OnClickListener() {
						
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the positive button clears the wallpaper, and the result is sent as a
					// remind message whether it works or fails.
					try{
				    	mAct.clearWallpaper();
				    	PublicFunction.sendErrRemind("己经还原默认壁纸了！");
					}catch (IOException e) {
						e.printStackTrace();
						PublicFunction.sendErrRemind("哦？？出错了，还原不了+_+!!");
					}
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								
		    @Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	   }
}
