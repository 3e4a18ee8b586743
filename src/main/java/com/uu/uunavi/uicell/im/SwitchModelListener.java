/*
 * Adds no methods of its own; it only carries the conversation page reference for the actor
 * package's interface.
 */
package com.uu.uunavi.uicell.im;

/**
 * 聊天页交给消息列表的模式切换监听：消息列表只存着它，页面的模式（0 列表，1 地图）由页面自己换
 */
class SwitchModelListener implements com.uu.uunavi.uicell.im.actor.SwitchModelListener {

	private final CellIMConversation activity;

	SwitchModelListener(CellIMConversation activity) {
		this.activity = activity;
	}
}
