/*
 * Discards any recording through stopRecording, then enables the toolbar again, which recording
 * mode had disabled.
 */
package com.uu.uunavi.uicell.im.actor;

/**
 * 页面要停下录音（界面线程）：还在录时丢掉这段录音，底栏回到录音前的样子
 */
class RecordStopRunnable implements Runnable {

	private final IMConversationBottomPanelActor panel;

	RecordStopRunnable(IMConversationBottomPanelActor panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		panel.stopRecording();
		panel.enableToolbar();
	}
}
