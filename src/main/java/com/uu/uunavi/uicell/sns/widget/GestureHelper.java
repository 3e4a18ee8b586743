/*
 * Sends each touch event to two detectors: the platform detector only reacts to double taps, while
 * the photoview detector turns drags and pinches into onDrag and onScale. Every change is posted
 * onto the view's suppMatrix and followed by updateMatrix, so the view and this helper share that
 * matrix as their state.
 */
package com.uu.uunavi.uicell.sns.widget;

import android.content.Context;
import android.view.MotionEvent;

import com.uu.uunavi.photoview.gestures.GestureDetector;
import com.uu.uunavi.photoview.gestures.OnGestureListener;
import com.uu.uunavi.photoview.gestures.VersionedGestureDetector;

/**
 * Moves and zooms the picture of a SnsClipImageView under the clip box: a drag moves it, a pinch
 * zooms it between the view's minScale and maxScale, and a double tap zooms to midScale and back
 * to 1 in steps of one frame.
 */
class GestureHelper implements OnGestureListener {

	private static final int ZOOM_STEPS = 10;

	private final SnsClipImageView view;
	private final GestureDetector detector;
	private final android.view.GestureDetector tapDetector;

	GestureHelper(SnsClipImageView view, Context context) {
		this.view = view;
		this.detector = VersionedGestureDetector.create(context, this);
		this.tapDetector = new android.view.GestureDetector(context,
				new android.view.GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDoubleTap(MotionEvent e) {
						// Below midScale a double tap zooms in to midScale; at or above it, the
						// tap goes back to scale 1.
						float target = GestureHelper.this.view.getScale() < GestureHelper.this.view.midScale
								? GestureHelper.this.view.midScale : 1F;
						zoomTo(target, e.getX(), e.getY());
						return true;
					}
				});
	}

	boolean handleTouch(MotionEvent event) {
		// The tap detector's result is ignored, so the returned value says only whether the
		// photoview detector consumed the event.
		tapDetector.onTouchEvent(event);
		return detector.onTouchEvent(event);
	}

	public void onDrag(float dx, float dy) {
		view.suppMatrix.postTranslate(dx, dy);
		view.updateMatrix();
	}

	public void onFling(float startX, float startY, float velocityX, float velocityY) {
	}

	public void onScale(float scaleFactor, float focusX, float focusY) {
		float next = view.getScale() * scaleFactor;
		// A pinch step that would leave the range is dropped whole, not clamped: at scale 2.9 with
		// maxScale 3, a factor of 1.1 would give 3.19, so nothing changes.
		if (next < view.minScale || next > view.maxScale) {
			return;
		}
		view.suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
		view.updateMatrix();
	}

	private void zoomTo(final float target, final float focusX, final float focusY) {
		final float start = view.getScale();
		view.postFrame(view, new Runnable() {
			private int step = 1;

			public void run() {
				// Steps linearly from the starting scale: from 1 toward midScale 2, step 3 wants 1
				// + 1 * 3 / 10 = 1.3. Dividing by the current scale gives the factor still needed,
				// so rounding left by earlier steps does not add up.
				float wanted = start + (target - start) * step / ZOOM_STEPS;
				float factor = wanted / view.getScale();
				view.suppMatrix.postScale(factor, factor, focusX, focusY);
				view.updateMatrix();
				// step runs from 1 to ZOOM_STEPS, so the tenth frame lands exactly on target and
				// the runnable stops posting itself.
				if (step++ < ZOOM_STEPS) {
					view.postFrame(view, this);
				}
			}
		});
	}
}
