package com.uu.view.gesture;

import android.view.MotionEvent;

/**
 * Two-finger gestures of the map: a pinch (its listener hears where it begins, each new span
 * between the fingers, and its end) and a two-finger tap (both fingers down and up again within
 * TAP_TIME without the span changing by TAP_SLOP).
 */
public class MultiGestureDetector {
	public interface Listener {
		void onScaleBegin(float span);

		void onZoom(float span);

		void onScaleEnd();

		void onDoubleTap();
	}

	static final long TAP_TIME = 300;
	static final float TAP_SLOP = 20;

	private Listener listener;
	private boolean scaling;
	private float startSpan;
	private long startTime;
	private boolean moved;

	public final void setListener(Listener listener) {
		this.listener = listener;
	}

	/** Whether a two-finger gesture is under way. */
	public final boolean isActive() {
		return scaling;
	}

	public final void reset() {
		scaling = false;
	}

	private static float span(MotionEvent e) {
		float dx = e.getX(0) - e.getX(1);
		float dy = e.getY(0) - e.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	public final boolean onTouchEvent(MotionEvent e) {
		if (listener == null) {
			return false;
		}
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			if (e.getPointerCount() == 2) {
				scaling = true;
				moved = false;
				startSpan = span(e);
				startTime = e.getEventTime();
				listener.onScaleBegin(startSpan);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (scaling && e.getPointerCount() >= 2) {
				float s = span(e);
				if (Math.abs(s - startSpan) > TAP_SLOP) {
					moved = true;
				}
				if (s > 0) {
					listener.onZoom(s);
				}
				return true;
			}
			return false;
		case MotionEvent.ACTION_POINTER_UP:
			if (scaling) {
				scaling = false;
				listener.onScaleEnd();
				if (!moved && e.getEventTime() - startTime <= TAP_TIME) {
					listener.onDoubleTap();
				}
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (scaling) {
				scaling = false;
				listener.onScaleEnd();
				return true;
			}
			return false;
		default:
			return scaling;
		}
	}
}
