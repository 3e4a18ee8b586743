/*
 * A ScrollView that passes every scroll change, after the base class has handled it, to one
 * optional listener together with itself, so one listener can serve several scroll views.
 */
package com.uu.uunavi.uicell.im.actor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll to its ScrollViewListener.
 */
public class ScrollViewActor extends ScrollView {

	private ScrollViewListener scrollViewListener;

	public ScrollViewActor(Context context) {
		super(context);
	}

	public ScrollViewActor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// Without a listener, scrolling works as usual and nothing is reported.
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
