/*
 * Infers the soft keyboard from the root layout's height on every global layout pass, and shows or
 * hides the text switch bar to match.
 */
package com.uu.uunavi.uicell.sns;

import android.view.View;
import android.view.ViewTreeObserver;

import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.DensityUtil;

/**
 * 发表页的高度变化：矮了一截（软键盘弹出）时显示文字与表情的切换条，恢复原高（键盘收起）时，
 * 切换条没被锁住就收起
 */
class PublishLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final CellSnsPublish activity;

	PublishLayoutListener(CellSnsPublish activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		View root = activity.findViewById(R.id.publish_root);
		int height = root.getHeight();
		if (height <= 0) {
			return;
		}
		// layoutHeight keeps the tallest height seen so far, which is taken as the height with the
		// keyboard closed.
		if (height > activity.layoutHeight) {
			activity.layoutHeight = height;
		}
		// Example: the tallest height is 1800 px and the height is now 1000 px; at density 3, 100
		// dp is 300 px, and 800 > 300, so the keyboard counts as shown.
		boolean keyboardShown = activity.layoutHeight - height > DensityUtil.dipToPx(activity, 100);
		if (keyboardShown) {
			activity.textSwitch.setVisibility(View.VISIBLE);
		} else if (!activity.textSwitch.lockVisibility) {
			activity.textSwitch.setVisibility(View.GONE);
		}
	}
}
