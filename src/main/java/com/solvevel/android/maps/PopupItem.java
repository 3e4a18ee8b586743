package com.solvevel.android.maps;

import android.graphics.Canvas;

/**
 * Base of every popup control: holds the four inner offsets and an optional click listener, and
 * leaves measuring, drawing and freeing to subclasses.
 */
public abstract class PopupItem {
	/**
	 * 符合{@link ViewGroup.MarginLayoutParams}定义的左方内偏移量, 作用同{@link ViewGroup.MarginLayoutParams#leftMargin}
	 */
	protected int offsetToLeft = 0;
	/**
	 * 符合{@link ViewGroup.MarginLayoutParams}定义的右方内偏移量, 作用同{@link ViewGroup.MarginLayoutParams#rightMargin}
	 */
	protected int offsetToRight = 0;
	/**
	 * 符合{@link ViewGroup.MarginLayoutParams}定义的上方内偏移量, 作用同{@link ViewGroup.MarginLayoutParams#topMargin}
	 */
	protected int offsetToTop = 0;
	/**
	 * 符合{@link ViewGroup.MarginLayoutParams}定义的下方内偏移量, 作用同{@link ViewGroup.MarginLayoutParams#bottomMargin}
	 */
	protected int offsetToBottom = 0;

	private ItemListener listener = null;

	public PopupItem(ItemListener l) {
		this.listener = l;
	}

	/**
	 * Sets only the horizontal offsets; the top and bottom offsets keep their previous values.
	 */
	public void setOffset(int left, int right) {
		offsetToLeft = left;
		offsetToRight = right;
	}

	public void setOffset(int left, int right, int top, int bottom) {
		offsetToLeft = left;
		offsetToRight = right;
		offsetToTop = top;
		offsetToBottom = bottom;
	}
	
	public void setListener(ItemListener l) {
		listener = l;
	}

	boolean hasListener() {
		return listener != null;
	}

	/**
	 * The listener is read into a local once, so a setListener call during the check cannot make
	 * the call run on null.
	 */
	void notifyClicked() {
		ItemListener l = listener;
		if(l != null) {
			l.onClicked();
		}
	}

	/**
	 * 计算控件在给定容器尺寸最小占用空间
	 * @return 根据当前配置, 执行本控件所需占用空间
	 */
	protected int getMinWidth() {
		// The base minimum is the horizontal offsets alone; subclasses add their own content width
		// to it.
		return offsetToLeft + offsetToRight;
	}

	/**
	 * 计算控件在给定容器尺寸情况下所需的占用空间
	 * @param maxLength 控件占用空间方向所在容器尺寸
	 * @param otherLength 另一个方向所在容器尺寸
	 * @return 控件实际占用的宽度
	 */
	protected abstract int prepareItem(int maxLength, int otherLength);

	/**
	 * 在给定的位置绘制控件
	 * @param canvas 画板上下文
	 * @param left 控件绘制区域左边坐标
	 * @param top 控件绘制区域上边坐标
	 */
	protected abstract void drawItem(Canvas canvas, int left, int top);

	/**
	 * 控件销毁，根据以前赋予的字段判定并释放所有有关资源
	 */
	protected abstract void freeItem();

	public interface ItemListener {
		public void onClicked();
	}
}
