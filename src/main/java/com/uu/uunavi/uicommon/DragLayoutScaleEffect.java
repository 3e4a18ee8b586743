/*
 * Sets both axes to the same linearly interpolated scale: going from 1 to 1.2 gives 1.1 at
 * fraction 0.5.
 */
package com.uu.uunavi.uicommon;

import android.view.View;

/**
 * 下拉时视图从 from 倍放大（或缩小）到 to 倍
 */
public class DragLayoutScaleEffect implements DragLayout.Effect {

	private final View view;

	private final float from;

	private final float to;

	public DragLayoutScaleEffect(View view, float from, float to) {
		this.view = view;
		this.from = from;
		this.to = to;
	}

	@Override
	public void apply(float fraction) {
		float scale = from + (to - from) * fraction;
		view.setScaleX(scale);
		view.setScaleY(scale);
	}
}
