/*
 * Registers itself as the touch listener of an ImageView and passes each event to a scale detector
 * and a gesture detector. Pinches and double taps go through zoom, which keeps one Matrix and a
 * scale between 1 and MAX_SCALE relative to the fit-center layout. Drags pan only while zoomed in.
 * apply switches the view to the MATRIX scale type and installs the matrix, so the view's own
 * scale type is replaced from the first gesture on.
 */
package com.ixlara.pos.logic.storephoto;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 给 ImageView 加上缩放查看：双指缩放、双击放大/还原、放大后拖动
 */
public class PhotoAttacher implements View.OnTouchListener {
	private static final float MAX_SCALE = 3f;

	private final ImageView imageView;
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	/**
	 * Zoom relative to the fitted image; at 1 the matrix is rebuilt from fitMatrix.
	 */
	private float scale = 1f;

	public PhotoAttacher(ImageView imageView) {
		this.imageView = imageView;
		scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// A double tap toggles: any zoom above 1 returns to fit, otherwise the image zooms
				// to 2x at the tap point.
				if (scale > 1f) {
					reset();
				} else {
					zoom(2f, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (scale > 1f) {
					matrix.postTranslate(-distanceX, -distanceY);
					apply();
				}
				return true;
			}
		});
		imageView.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Returning true consumes every event, so the view's own click handling receives none of
		// them.
		return true;
	}

	private void zoom(float factor, float focusX, float focusY) {
		// At scale 1 the matrix is first reset to the fit, so the first zoom starts from the
		// fitted image rather than from an identity matrix.
		if (scale == 1f) {
			matrix.set(fitMatrix());
		}
		// The result is clamped to the range 1 to 3. For example, scale 2.5 with factor 1.5 gives
		// 3.75, which is clamped to 3, so the matrix is scaled by 3 / 2.5 = 1.2 around the focus
		// point.
		float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
		matrix.postScale(target / scale, target / scale, focusX, focusY);
		scale = target;
		// Zooming back out to 1 re-fits the image instead of keeping the scaled matrix, which also
		// drops any pan offset.
		if (scale == 1f) {
			matrix.set(fitMatrix());
		}
		apply();
	}

	private void reset() {
		scale = 1f;
		matrix.set(fitMatrix());
		apply();
	}

	private Matrix fitMatrix() {
		Matrix fit = new Matrix();
		Drawable drawable = imageView.getDrawable();
		// With no drawable, or with a drawable of unknown size, the fit stays the identity matrix.
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			fit.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
					new RectF(0, 0, imageView.getWidth(), imageView.getHeight()), Matrix.ScaleToFit.CENTER);
		}
		return fit;
	}

	private void apply() {
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setImageMatrix(matrix);
	}
}
