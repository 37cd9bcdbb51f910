/*
 * Full-screen activity that shows one image file, whose path comes from the "filename" intent
 * extra. It switches to landscape when the "ShowType" extra is "Landscape" and gives pinch and
 * drag handling to MulitPointTouchListener. onCreate decodes the file into bmp, and the back key
 * later clears and recycles that bitmap. The screen button passes the same path to
 * PublicFunction.setBackgroup. MobclickAgent is notified on every resume and pause.
 */
package com.raldevex.picture;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldevex.picture.func.PublicFunction;
import com.raldevex.picture.object.MulitPointTouchListener;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ShowBigPictureView extends Activity implements View.OnClickListener,View.OnTouchListener{
    /**
     * Path read in onCreate and reused by onClick to set the background, so both act on the same
     * file.
     */
    String mFilename;
    private Button mFavoritesButton;
    private Button mSetToScreen;
    private Bitmap bmp; 
    ImageView im; 
    float oldDist;
    
    private static final String TAG = "Touch";
    @Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    }
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.file_show_picture);
        TextView tv=(TextView)this.findViewById(R.id.file_show_picture_name);
        mFilename=getIntent().getStringExtra("filename");
        String screenType=getIntent().getStringExtra("ShowType");
        if(screenType!=null&&screenType.equals("Landscape")){       	
        	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        im=(ImageView) this.findViewById(R.id.showviewImage);
		im.setOnTouchListener(new MulitPointTouchListener(im));
		// Shows the path minus its first seven characters; for example "/sdcard/a.jpg" appears as
		// "/a.jpg". Shorter strings are skipped because substring(7) would throw.
		if(mFilename!=null&&mFilename.length()>7){
    		tv.setText(mFilename.substring(7));
    	}
		try {
			FileInputStream fi = new FileInputStream(new File(mFilename));
			// BitmapFactory returns null when the bytes are not a decodable image, so bmp may be
			// null here; the back-key branch checks for that.
			bmp = BitmapFactory.decodeStream(fi);
			try {
				fi.close();
			} catch (IOException e) {
			}
	        im.setImageBitmap(bmp);
	        im.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	              
	        // The screen button gets its listener only after the file opened; on
	        // FileNotFoundException the user is told and the activity finishes instead.
	        mSetToScreen = (Button) this.findViewById(R.id.galleryScreenButton);
	        mSetToScreen.setOnClickListener(this);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			PublicFunction.sendErrRemind(getResources().getString(R.string.bitmap_format_down));
			finish();
		}

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.galleryScreenButton:
            	PublicFunction.setBackgroup(mFilename);
                break;
        }
    }
    
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
            // The bitmap is taken off the view and recycled before finishing. The null and
            // isRecycled checks avoid a second recycle or one with nothing loaded.
            case KeyEvent.KEYCODE_BACK:
            	//recycled the bitmap --
                if (bmp!=null&&!bmp.isRecycled())
                {   
                    im.setImageBitmap(null);
                    bmp.recycle();   
                } 
                finish();
                break;
            // Ends the whole process, not just this activity, and skips the bitmap recycle done
            // for back.
            case KeyEvent.KEYCODE_HOME:
                System.exit(0);
                break;
            default:
                // Other keys go to the default handling, and its result is returned.
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        
        return ret;
    }
   
}
