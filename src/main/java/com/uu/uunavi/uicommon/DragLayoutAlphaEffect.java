/*
 * Linear alpha between two values: going from 1 to 0 gives 0.4 at fraction 0.6.
 */
package com.uu.uunavi.uicommon;

import android.view.View;

/**
 * 下拉时视图的透明度从 from 渐变到 to
 */
public class DragLayoutAlphaEffect implements DragLayout.Effect {

	private final View view;

	private final float from;

	private final float to;

	public DragLayoutAlphaEffect(View view, float from, float to) {
		this.view = view;
		this.from = from;
		this.to = to;
	}

	@Override
	public void apply(float fraction) {
		view.setAlpha(from + (to - from) * fraction);
	}
}
