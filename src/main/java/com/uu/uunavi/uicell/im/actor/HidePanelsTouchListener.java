/*
 * When a finger goes down on the message list, closes all bottom panels.
 */
package com.uu.uunavi.uicell.im.actor;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按到消息列表：收起键盘、表情和附件面板
 */
class HidePanelsTouchListener implements View.OnTouchListener {

	private final IMConversationListViewActor actor;

	HidePanelsTouchListener(IMConversationListViewActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			actor.bottomPanel.hideAllPanels();
		}
		// Returning false leaves the touch to the list, so scrolling and taps still work.
		return false;
	}
}
