/*
 * Passes the adapter's MessageClickCallback through to the list view actor, forwarding the tapped
 * view and position unchanged to onMessageClick.
 */
package com.uu.uunavi.uicell.im.actor;

import android.view.View;

import com.uu.uunavi.uicell.im.adapter.MessageClickCallback;

/**
 * 消息列表里点了一条消息：图片看大图、名片看资料、语音播放或停下、位置看地图
 */
class AdapterCallback implements MessageClickCallback {

	private final IMConversationListViewActor actor;

	AdapterCallback(IMConversationListViewActor actor) {
		this.actor = actor;
	}

	@Override
	public void onMessageClick(View v, int position) {
		actor.onMessageClick(v, position);
	}
}
