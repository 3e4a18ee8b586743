/*
 * Bridges the chat input bar to the conversation screen.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;

import com.uu.engine.user.im.ImManager;
import com.uu.uunavi.uicell.im.actor.OnBottomPanelClickListener;

/**
 * 聊天输入条：点“位置”等键同页面上的点击；录音开始、结束时告诉即时消息不放提示音
 */
class BottomPanelClickListener implements OnBottomPanelClickListener {

	private final CellIMConversation activity;

	BottomPanelClickListener(CellIMConversation activity) {
		this.activity = activity;
	}

	@Override
	public void onInputClick(View view) {
		// Input-key taps go to the screen's own onClick, so the screen handles them by view id.
		activity.onClick(view);
	}

	@Override
	public void onRecordStart(View view) {
		// The recording flag is set on start and cleared on end. If an end event never arrives,
		// the flag stays true.
		ImManager.getInstance().setRecordingState(true);
	}

	@Override
	public void onRecordEnd(View view) {
		ImManager.getInstance().setRecordingState(false);
	}
}
