package com.uu.uunavi.uicell.im.actor;

import android.view.View;

/**
 * “时间太短”的提示显示一秒，然后（在界面线程）收起提示，“按住 说话”重新可按
 */
class TooShortWarningThread extends Thread {

	private static final long SHOW_MILLIS = 1000L;

	private final IMConversationBottomPanelActor panel;

	TooShortWarningThread(IMConversationBottomPanelActor panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(SHOW_MILLIS);
		} catch (InterruptedException e) {
			// the warning is cleared at once
		}
		panel.handler.post(new Runnable() {
			@Override
			public void run() {
				panel.recordLayout.setVisibility(View.GONE);
				panel.voiceLayout.setVisibility(View.GONE);
				panel.holdToTalkButton.setEnabled(true);
			}
		});
	}
}
