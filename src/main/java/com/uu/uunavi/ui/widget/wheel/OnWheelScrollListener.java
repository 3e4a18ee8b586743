package com.uu.uunavi.ui.widget.wheel;

/**
 * 滚轮停止和点选的监听；只关心其中一件事的监听者只实现那一个方法
 */
public interface OnWheelScrollListener {
	/**
	 * 滚动停在某一项上
	 */
	default void onScrollingFinished(WheelView wheel, int item) {
	}

	/**
	 * 点击选中某一项（没有滚动）
	 */
	default void onItemSelected(WheelView wheel, int item) {
	}
}
