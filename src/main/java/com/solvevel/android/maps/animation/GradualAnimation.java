/*
 * Resizes a popup overlay between two sizes along the handler's timeline, handing out its single
 * element on the first nextElement call and null afterwards.
 */
package com.solvevel.android.maps.animation;

import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.maps.animation.element.IAnimationElement;
import com.solvevel.android.maps.animation.handler.MotionHandler;

/**
 * 弹出层渐显：显示大小从 start 变到 end，只产生一个元素
 */
public class GradualAnimation extends AbstractAnimation {
	private float start;
	private float end;
	private MotionHandler handler;
	private PopupOverlay popupOverlay;
	private SizeElement element;

	public GradualAnimation(float start, float end, MotionHandler handler, PopupOverlay popupOverlay) {
		this.start = start;
		this.end = end;
		this.handler = handler;
		this.popupOverlay = popupOverlay;
	}

	public final boolean isFinished() {
		// Becomes true as soon as the element is handed out, not when it stops running; the
		// element reports whether it is still running.
		return element != null;
	}

	public final IAnimationElement nextElement() {
		if (element == null) {
			element = new SizeElement();
			// The clock starts at hand-out, so any delay before the first update eats into the
			// duration.
			handler.start();
			return element;
		}
		return null;
	}

	private class SizeElement implements IAnimationElement {

		public boolean isRunning() {
			return handler.isRunning();
		}

		public void update() {
			float progress = handler.computeProgress();
			// Linear in progress: start 0.5, end 1.0 and progress 0.4 give size 0.7.
			popupOverlay.changeSize(start + (end - start) * progress);
		}
	}
}
