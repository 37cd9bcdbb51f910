/*
 * Gallery subclass that drops fling momentum and takes a drag away from its children once the
 * finger moves more than 20 pixels. If the adapter is a MainGalleryImageAdapter and the touch
 * started on the last item, a leftward drag of more than 10 pixels instead reports OnMove(-1) to
 * that adapter's listener. This report happens at most once every two seconds.
 */
package com.raldevex.picture.object;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.raldevex.picture.adapter.MainGalleryImageAdapter;

public class DetialGallery extends Gallery{
	OnComputedScroll onComputeScroll;
	boolean inScroll=false;
	String tag="DetialGallery";
	private MotionEvent lastDownEvent=null;
	private Long lastMoveTime=0L;
	private int mDownPosition=0;

    public DetialGallery(Context context) {
		super(context);
	}
    
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}



	@Override
    public boolean onFling(MotionEvent e1,MotionEvent e2, float velocityX, float velocityY) {
        // Returning false without calling super skips the fling animation, so only drag scrolling
        // moves the items.
        return false;
    }

   public DetialGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
    }
    Context mContext;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean b = super.onInterceptTouchEvent(ev);
		if(ev.getAction() == MotionEvent.ACTION_DOWN) {               	 
			lastDownEvent = MotionEvent.obtain(ev); 
			// The down event is also fed to the gallery's own touch handling, so it has a start
			// point if it intercepts a later move.
			super.onTouchEvent(ev);
			mDownPosition = this.getSelectedItemPosition(); 
		}else if(ev.getAction() == MotionEvent.ACTION_MOVE) { 
			if (Math.abs(ev.getX()-lastDownEvent.getX())>20 || Math.abs(ev.getY()-lastDownEvent.getY())>20){
				b=true;
			}
			// a left swipe on the last item notifies the main gallery adapter's listener, at most once every 2 seconds
			if (mDownPosition==(this.getCount()-1) && this.getAdapter() instanceof MainGalleryImageAdapter && ((lastDownEvent.getX()-ev.getX()>10) & (lastMoveTime<(System.currentTimeMillis()-2000)))){
				lastMoveTime=System.currentTimeMillis();
				((MainGalleryImageAdapter)this.getAdapter()).onBrowerItemClick.OnMove(-1);
				return true;
			}
			
		}
		return b;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);		
	}
	
}
