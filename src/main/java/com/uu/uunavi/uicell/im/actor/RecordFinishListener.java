/*
 * Recorder callbacks are posted to the panel's handler, and the panel's recording flag then
 * decides whether anything happens.
 */
package com.uu.uunavi.uicell.im.actor;

import com.uu.engine.user.audio.VoiceRecorderListener;
import com.uu.engine.user.im.ImManager;

/**
 * 点击说话录到了最长时间（还在录时录音器自己停下）：在界面线程发出这段语音，底栏回到点击说话；
 * 由“结束”“取消”停下的录音已在点击时处理，这里不再处理
 */
class RecordFinishListener implements VoiceRecorderListener {

	private final IMConversationBottomPanelActor panel;

	RecordFinishListener(IMConversationBottomPanelActor panel) {
		this.panel = panel;
	}

	@Override
	public void onRecordFinished(String path, final int durationMillis) {
		panel.handler.post(new Runnable() {
			@Override
			public void run() {
				// A recording already ended with the finish or cancel buttons has cleared this
				// flag, so the recorder's late callback is ignored.
				if (!panel.recording) {
					return;
				}
				// Cleared before sending, so a second finish callback for the same recording does
				// nothing.
				panel.recording = false;
				ImManager.getInstance().setRecordingState(false);
				panel.stateMachine.showHandsFreeMode();
				panel.onRecordFinished(durationMillis);
			}
		});
	}

	@Override
	public void onRecordCancelled(String path) {
		panel.handler.post(new Runnable() {
			@Override
			public void run() {
				if (!panel.recording) {
					return;
				}
				ImManager.getInstance().setRecordingState(false);
				panel.stateMachine.showHandsFreeMode();
				// No voice message is sent on this path; the panel is only reset.
				panel.resetPanelSilently();
			}
		});
	}
}
