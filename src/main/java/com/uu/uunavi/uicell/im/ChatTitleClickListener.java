package com.uu.uunavi.uicell.im;

import android.view.View;

import com.uu.uunavi.uicell.im.actor.ChatActorViewClickListener;

/**
 * 聊天标题栏上的键（成员、共享位置）：同页面上的点击
 */
class ChatTitleClickListener implements ChatActorViewClickListener {

	private final CellIMConversation activity;

	ChatTitleClickListener(CellIMConversation activity) {
		this.activity = activity;
	}

	@Override
	public void onActorViewClick(View view) {
		activity.onClick(view);
	}
}
