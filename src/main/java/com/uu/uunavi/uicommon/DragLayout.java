/*
 * Intercepts touches once a downward move starts, then resizes the linked view and drives every
 * registered effect from the pull fraction. The downY recorded while intercepting serves as the
 * start point of the pull.
 */
package com.uu.uunavi.uicommon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以往下拉的头部：手指下拉时联动的视图随之变高（最多拉出它原高的一半），
 * 各个效果按拉出的比例（0 到 1）变化；松手后弹回原样
 */
public class DragLayout extends RelativeLayout {

	/** 随拉动的比例改变一个视图的效果 */
	public interface Effect {
		void apply(float fraction);
	}

	private final List<Effect> effects = new ArrayList<Effect>();

	private View effectedView;

	/**
	 * Read from the view once, on the first drag, and kept afterwards; -1 means it has not been
	 * read yet.
	 */
	private int baseHeight = -1;

	private float downY;

	private boolean dragging;

	public DragLayout(Context context) {
		super(context);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDragEffectedView(View view) {
		this.effectedView = view;
	}

	public void addEffect(Effect effect) {
		effects.add(effect);
		// Applied at 0 right away, so the effect starts in its resting state.
		effect.apply(0f);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			dragging = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && event.getY() - downY > 0) {
			dragging = true;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				dragTo(event.getY() - downY);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Release or cancel snaps back to zero, which restores the base height and resets
				// every effect.
				dragging = false;
				dragTo(0);
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	/** 拉出 distance 像素（负数当作 0） */
	void dragTo(float distance) {
		if (effectedView == null) {
			return;
		}
		if (baseHeight < 0) {
			baseHeight = effectedView.getHeight();
		}
		float maxDistance = baseHeight / 2f;
		// With baseHeight 200 the cap is 100: pulling 60 gives height 260 and fraction 0.6, and
		// pulling 150 stops at 300 and fraction 1.
		float pulled = Math.max(0f, Math.min(distance, maxDistance));
		ViewGroup.LayoutParams params = effectedView.getLayoutParams();
		if (params != null) {
			params.height = baseHeight + (int) pulled;
			effectedView.setLayoutParams(params);
		}
		// A zero base height gives fraction 0 instead of dividing by zero.
		float fraction = maxDistance > 0 ? pulled / maxDistance : 0f;
		for (Effect effect : effects) {
			effect.apply(fraction);
		}
	}
}
