/*
 * Keeps matrix as the picture's current transform and savedMatrix as the transform at the start of
 * the gesture. Every move rebuilds matrix from savedMatrix plus the offset or scale since then,
 * and every event ends by applying matrix to the view.
 */
package com.raldevex.picture.object;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves the picture of an ImageView through its matrix: one finger drags it, two fingers pinch to
 * zoom around the point between them.
 */
public class MulitPointTouchListener implements View.OnTouchListener {
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private ImageView mImageView;
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private int mode = NONE;
	private PointF start = new PointF();
	private PointF mid = new PointF();
	/**
	 * Finger spacing when the second finger came down; the zoom scale is measured against it.
	 */
	private float oldDist = 1f;

	public MulitPointTouchListener(ImageView imageView) {
		mImageView = imageView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The first touch takes over the matrix the scale type gave, so the picture does not jump.
			if (mImageView.getScaleType() != ImageView.ScaleType.MATRIX) {
				matrix.set(mImageView.getImageMatrix());
				mImageView.setScaleType(ImageView.ScaleType.MATRIX);
			}
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Fingers closer than 10 px are too near to measure a zoom from.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture; a lone finger left down drags again only after
			// a new ACTION_DOWN.
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				// Worked: a down at (100,100) and a move to (150,130) shift the saved matrix by
				// (50,30), not by the last step alone.
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// Worked: fingers 100 px apart at pointer down and 200 px apart now give scale
					// 2 around their first midpoint.
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		}
		mImageView.setImageMatrix(matrix);
		// Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
		// this listener.
		return true;
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
