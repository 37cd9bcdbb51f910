/*
 * Full-screen view that decodes one image file into a Picture scaled to fit the screen. It draws
 * that picture on black with a position-and-size label and a source label. showFile only records
 * the path. onDraw calls loadFile whenever no Picture is held, and then starts the timer thread if
 * none is running. Because the timer keeps discarding the Picture, the file is decoded again
 * roughly every five seconds for as long as the view keeps drawing.
 */
package com.raldevex.picture.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.PictureDrawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.raldevex.picture.func.PublicFunction;

import java.io.File;
import java.io.FileInputStream;

public class ShowImageView extends View {

	public String mFilePath = null;
	public Picture mPicture = null;
	public String mActSrcUrl = null;
	private RectF mOutRect = new RectF(0, 0, 0, 0);
	public int positon = 0;
	private String fileSize = "";
	private PostThread postThread = null;
	Activity activity;
	private int screenW = 0;
	private int screenH = 0;
	public boolean isShowInfo = true;
	Matrix mx = new Matrix();
	private MotionEvent mLastEvent = null;
	private MotionEvent mMoveEvent = null;
	private float picture_angle = 0;
	private String tag = ShowImageView.class.getName();

	public ShowImageView(Activity context) {
		super(context);
		this.setFocusable(true);
		this.activity = context;
	}

	/**
	 * The new path is not shown right away: a Picture already held stays on screen until the timer
	 * clears it.
	 */
	public void showFile(String filePath) {
		mFilePath = filePath;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}

	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (mLastEvent == null) {
				mLastEvent = event;
			}
			// obtain makes a copy because the system may recycle the event it passes in once this
			// method returns.
			mLastEvent = MotionEvent.obtain(event);
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (mMoveEvent == null) {
				mMoveEvent = event;
			}
			mMoveEvent = MotionEvent.obtain(event);

		}

		return super.onTouchEvent(event);
	}

	// 载入文件
	public void loadFile() {
		if (mFilePath == null)
			return;
		File f = new File(mFilePath);
		if (f.isFile()) {

		} else {
			Log.d(tag, mFilePath);
			return;
		}
		boolean isNotOpts = false;
		if (f.exists() && f.isFile()) {
			// Size is whole kilobytes by integer division, so 150000 bytes becomes "146 k".
			fileSize = String.valueOf(f.length() / 1024) + " k";
			// Files under 51200 bytes are decoded at full resolution with default options,
			// skipping the bounds pass.
			if (f.length() < 51200)
				isNotOpts = true;

			screenW = this.activity.getWindowManager().getDefaultDisplay().getWidth();
			screenH = this.activity.getWindowManager().getDefaultDisplay().getHeight();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			if (!isNotOpts) {
				// With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight, and
				// no bitmap is produced. The flag must be reset to false before the real decode
				// below.
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(mFilePath, opts);

				int[] x = PublicFunction.computeBmpObjSize(opts.outWidth, opts.outHeight, screenW, screenH);

				opts.inSampleSize = PublicFunction.computeSampleSize(opts, -1, x[0] * x[1]);

				opts.inJustDecodeBounds = false;
			}
			try {
				File file = new File(mFilePath);
				if (file.exists()) {
					FileInputStream fi = new FileInputStream(file);
					Bitmap b1 = BitmapFactory.decodeStream(fi, null, opts);
					fi.close();

					if (b1 != null) {
						mPicture = new Picture();
						// CENTER scales uniformly to fit inside the screen and centres the result.
						// For example, a 1000x500 bitmap on a 480x800 screen scales by 0.48 to
						// 480x240 and sits 280 pixels down.
						mx.setRectToRect(new RectF(0, 0, b1.getWidth(), b1.getHeight()), new RectF(0, 0, screenW, screenH),
								Matrix.ScaleToFit.CENTER);
						Paint px = new Paint();
						mPicture.beginRecording(screenW, screenH).drawBitmap(b1, mx, px);
						b1.recycle();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private void resetRectF() {
		int x = (screenW - mPicture.getWidth()) / 2;
		int y = (screenH - mPicture.getHeight()) / 2;
		int r = screenW;
		int h = screenH;
		if (picture_angle == 0) {
			mOutRect = new RectF(x, y, r, h);
			Log.d(tag, mOutRect.toString());
		} else
			mOutRect = new RectF(x + r - 20, y, r + r, h);
	}

	// 重新绘制
	protected synchronized void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		if (mPicture == null) {
			loadFile();
		}

		if (mPicture != null) {
			
			PictureDrawable mDrawable=new PictureDrawable(mPicture);
			mDrawable.setBounds(20, 20, getWidth()-40, getHeight()-40);
			
			// Draws the recorded screen-sized picture from the top-left corner at its own size.
			canvas.drawPicture(mPicture, new RectF(0, 0, mPicture.getWidth(), mPicture.getHeight()));
			if (isShowInfo) {
				// mActSrcUrl must be non-null whenever a picture is shown with info on. A
				// 40-character URL becomes its first 15 characters, "..", and its last 15, 32 in
				// all. The field itself is overwritten, so the shortening persists.
				if (mActSrcUrl.length() > 30)
					mActSrcUrl = mActSrcUrl.substring(0, 15) + ".." + mActSrcUrl.substring(mActSrcUrl.length() - 15, mActSrcUrl.length());
				// Bottom-centre label, for example "[ 3 ] 146 k".
				drawText(canvas, "[ " + String.valueOf(positon) + " ] " + fileSize, new RectF(getWidth() / 2, getHeight() - 15, 0, 0));
				drawText(canvas, mActSrcUrl, new RectF(getWidth() / 2, 20, 0, 0));
			}
		}

		// Only one timer runs at a time. It clears mPicture so the file reloads and clears itself,
		// both under the view's lock, then asks for a redraw, which starts a new timer.
		if (postThread == null) {
			postThread = new PostThread();
			postThread.start();
		}
		super.onDraw(canvas);
	}

	/**
	 * rect.left is the text's horizontal centre and rect.top its baseline; right and bottom are
	 * ignored. The translucent backdrop runs from 5 pixels left of the text to 10 right of it, and
	 * is textHeight plus 1 tall.
	 */
	private void drawText(Canvas canvas, String text, RectF rect) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Shader sha = new Shader();
		paint.setShader(sha);
		paint.setTextSize(20);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// fm.top is negative, so descent minus top gives the full line height, plus 2 pixels of
		// padding.
		int textHeight = (int) Math.ceil(fm.descent - fm.top) + 2;
		int textWidth = (int) paint.measureText(text);
		paint.setColor(Color.parseColor("#504EA0F4"));
		canvas.drawRect(rect.left - textWidth / 2 - 5, rect.top - textHeight + 1, rect.left + textWidth / 2 + 10, rect.top + 2, paint);
		paint.setColor(Color.WHITE);
		canvas.drawText(text, rect.left - textWidth / 2, rect.top, paint);
	}

	public class PostThread extends Thread {
		public void run() {
			try {
				Thread.sleep(5000);
			} catch (Exception e) {
			}
			synchronized (ShowImageView.this) {
				mPicture = null;
				postThread = null;
			}
			// postInvalidate is used because this runs off the UI thread, where invalidate may not
			// be called.
			postInvalidate();
		}
	}

}
