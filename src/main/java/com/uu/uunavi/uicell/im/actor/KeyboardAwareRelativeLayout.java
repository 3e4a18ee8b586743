/*
 * A relative layout that infers the soft keyboard opening and closing from its own height changes
 * in onSizeChanged, and reports them to at most one listener.
 */
package com.uu.uunavi.uicell.im.actor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 能看出软键盘开合的布局：窗口随键盘缩放时，高度变小超过门限即键盘打开（差值为键盘高度），变回来即键盘收起，
 * 交给 setKeyBoardListener 设的监听。
 */
public class KeyboardAwareRelativeLayout extends RelativeLayout {

	/** 高度变化超过这么多（dp）才算键盘开合 */
	private static final int THRESHOLD_DP = 100;

	/** 软键盘开合 */
	public interface KeyboardListener {

		void onKeyboardShown(int keyboardHeight);

		void onKeyboardHidden();
	}

	private KeyboardListener keyboardListener;

	public KeyboardAwareRelativeLayout(Context context) {
		super(context);
	}

	public KeyboardAwareRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setKeyBoardListener(KeyboardListener listener) {
		this.keyboardListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Skips the first layout, where the old height is 0, and any change in width such as a
		// rotation, since then a height change is not the keyboard.
		if (keyboardListener == null || oldh == 0 || w != oldw) {
			return;
		}
		// 100 dp in pixels: at density 3.0 that is 300 px, so a shrink from 1800 to 1100 px (700 >
		// 300) reports a 700-px keyboard.
		int threshold = (int) (THRESHOLD_DP * getResources().getDisplayMetrics().density);
		if (oldh - h > threshold) {
			keyboardListener.onKeyboardShown(oldh - h);
		} else if (h - oldh > threshold) {
			// The hidden callback carries no height; changes within the threshold in either
			// direction report nothing.
			keyboardListener.onKeyboardHidden();
		}
	}
}
