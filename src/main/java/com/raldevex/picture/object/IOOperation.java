/*
 * Writes a string to a named file under a fixed external-storage directory, replacing any existing
 * file.
 */
package com.raldevex.picture.object;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class IOOperation {
	String TAG="I/O";
	public IOOperation(){
		
	}
	
	/**
	 * Creates the directory if needed, deletes any old file and writes value using the platform
	 * default charset. Returns true only if every step succeeded, and logs and returns false on
	 * any exception.
	 */
	public boolean saveToFile(String value,String filename){
		boolean saved=false;
		try{
			File path=new File("/sdcard/raldevex/picture/file/");
			if (!path.exists()){
				path.mkdirs();
			}
		
			File ofilename=new File("/sdcard/raldevex/picture/file/"+filename);
			if (ofilename.exists()){
				ofilename.delete();
			}
			ofilename.createNewFile();
			OutputStream ostream=new FileOutputStream(ofilename);
			try {
				ostream.write(value.getBytes());
				ostream.flush();
			} finally {
				ostream.close();
			}
			saved=true;
		}catch(IOException ioe){
			Log.v(TAG,ioe.getMessage());
		}catch(Exception e){
			Log.d(TAG,e.getMessage());
		}		
		return saved;
	}
	
}
