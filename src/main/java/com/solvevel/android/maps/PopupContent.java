/*
 * Subclasses supply the content's ideal size, layout, drawing and hit-testing. onTouch returns a
 * TouchStatus, which tells both whether the point hit a part and whether that part reacts to
 * clicks.
 */
package com.solvevel.android.maps;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 弹出层的内容：PopupOverlay 先按可用大小排版（prepareContent），再画到背景图上（drawContent），
 * 点击时按内容内的坐标判断点中的部分。坐标与大小以 dip 计。
 */
public abstract class PopupContent {

	/**
	 * 点击状态：是否点中，是否可点
	 */
	public enum TouchStatus {
		/**
		 * The four constants cover every combination of the two flags; for example,
		 * TOUCHED_UNTOUCHABLE means the point hit a part that does not react to clicks.
		 */
		NO_TOUCH_NORMAL(false, true), NO_TOUCH_UNTOUCHABLE(false, false),
		TOUCHED_NORMAL(true, true), TOUCHED_UNTOUCHABLE(true, false);

		private final boolean touched;
		private final boolean touchable;

		private TouchStatus(boolean touched, boolean touchable) {
			this.touched = touched;
			this.touchable = touchable;
		}

		public final boolean isTouched() {
			return touched;
		}

		public final boolean isTouchable() {
			return touchable;
		}
	}

	/**
	 * 不限大小时内容想要的宽度
	 */
	public abstract int getIdealWidth();

	public abstract int getIdealHeight();

	/**
	 * 按给定的宽高排版
	 */
	public abstract void prepareContent(int width, int height);

	/**
	 * 以 (left, top) 为内容的左上角画出
	 */
	public abstract void drawContent(Canvas canvas, int left, int top);

	/**
	 * (x, y) 为相对内容左上角的坐标；点中时把点中部分的范围写进 rect
	 */
	public abstract TouchStatus onTouch(int x, int y, Rect rect);

	/**
	 * 点击抬起时调用
	 */
	public abstract void onClicked();
}
