package com.uu.uunavi.photoview.scrollerproxy;

import android.content.Context;
import android.os.Build;

/**
 * A fling animation on whichever scroller the platform has.
 */
public abstract class ScrollerProxy {

	/**
	 * OverScroller where the platform has it (Ice Cream Sandwich's form from 14, Gingerbread's
	 * from 9), else Scroller.
	 */
	public static ScrollerProxy getScroller(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			return new PreGingerScroller(context);
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return new GingerScroller(context);
		}
		return new IcsScroller(context);
	}

	public abstract boolean isScrolling();

	public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
			int minY, int maxY);

	public abstract void forceFinish();

	public abstract boolean isFinished();

	public abstract int getCurrX();

	public abstract int getCurrY();
}
