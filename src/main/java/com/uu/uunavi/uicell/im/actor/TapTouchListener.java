package com.uu.uunavi.uicell.im.actor;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点击说话的按钮：上次按下不到半秒又按的不算（防止连点），其余交给点击处理
 */
class TapTouchListener implements View.OnTouchListener {

	private final IMConversationBottomPanelActor panel;

	TapTouchListener(IMConversationBottomPanelActor panel) {
		this.panel = panel;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (panel.isPressTooShort()) {
				return true;
			}
			panel.lastPressTime = System.currentTimeMillis();
		}
		return false;
	}
}
