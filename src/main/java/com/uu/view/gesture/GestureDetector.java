package com.uu.view.gesture;

import android.view.MotionEvent;

/**
 * The map view's gestures: two-finger ones go to the multi listener, the rest (taps, scrolls,
 * flings, long presses, double taps) to the single listener through the platform's detector.
 * A touch that has had two fingers down stays with the multi listener until all fingers are up.
 */
public class GestureDetector {
	private android.view.GestureDetector single;
	private final MultiGestureDetector multi = new MultiGestureDetector();
	private boolean multiTouch;

	public final void setSingleListener(android.view.GestureDetector.SimpleOnGestureListener listener) {
		single = new android.view.GestureDetector(listener);
		single.setOnDoubleTapListener(listener);
	}

	public final void setMultiListener(MultiGestureDetector.Listener listener) {
		multi.setListener(listener);
	}

	public final boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			multiTouch = false;
		}
		if (event.getPointerCount() > 1) {
			if (!multiTouch && single != null) {
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				single.onTouchEvent(cancel);
				cancel.recycle();
			}
			multiTouch = true;
		}
		boolean handled = multi.onTouchEvent(event);
		if (!multiTouch && single != null) {
			handled |= single.onTouchEvent(event);
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			multiTouch = false;
		}
		return handled;
	}

	public final void reset() {
		multi.reset();
		multiTouch = false;
	}
}
