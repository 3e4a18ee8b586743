package com.uu.uunavi.uicell.im;

/**
 * 聊天列表里点了位置消息等要换样子时：换到列表（0）或地图（1）
 */
class SwitchModelListener implements com.uu.uunavi.uicell.im.actor.SwitchModelListener {

	private final CellIMConversation activity;

	SwitchModelListener(CellIMConversation activity) {
		this.activity = activity;
	}

	@Override
	public void onSwitchModel(int model) {
		activity.onViewStateChanged(model);
	}
}
