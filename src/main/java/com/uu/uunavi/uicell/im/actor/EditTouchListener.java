/*
 * When a touch on the text field lifts, closes the face and attachment panels and shows the
 * keyboard.
 */
package com.uu.uunavi.uicell.im.actor;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按到输入框：收起表情与附件面板，弹出键盘
 */
class EditTouchListener implements View.OnTouchListener {

	private final IMConversationBottomPanelActor panel;

	EditTouchListener(IMConversationBottomPanelActor panel) {
		this.panel = panel;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			panel.hideFaceLayout();
			panel.popupLayout.setVisibility(View.GONE);
			panel.showKeyboard();
		}
		// Returning false lets the field still take the touch, so focus and cursor placement work
		// normally.
		return false;
	}
}
