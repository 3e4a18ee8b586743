/*
 * Leaving through the title bar first dismisses any popup and hides the keyboard, then finishes
 * the feedback activity.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 标题栏：关掉弹出的复制框与输入法，回到上一页
 */
class HeaderClickListener implements View.OnClickListener {

	private final CellFeedback feedback;

	HeaderClickListener(CellFeedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public void onClick(View v) {
		feedback.dismissPopup();
		feedback.closeInputMethod();
		feedback.finish();
	}
}
