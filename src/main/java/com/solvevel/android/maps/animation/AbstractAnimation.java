/*
 * Base class for map animations. A subclass hands out elements through nextElement and reports
 * through isFinished when none remain; the listener is only stored here.
 */
package com.solvevel.android.maps.animation;

import com.solvevel.android.maps.AnimationListener;
import com.solvevel.android.maps.animation.element.IAnimationElement;

/**
 * 地图上的动画：MapView 每帧取出它的元素并更新，直到元素不再运行
 */
public abstract class AbstractAnimation {
	private AnimationListener listener;

	public AnimationListener getListener() {
		return listener;
	}

	public final void setListener(AnimationListener listener) {
		this.listener = listener;
	}

	public abstract boolean isFinished();

	public abstract IAnimationElement nextElement();
}
