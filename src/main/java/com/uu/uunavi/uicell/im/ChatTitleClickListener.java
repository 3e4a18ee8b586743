/*
 * Passes title-bar clicks to the conversation screen's onClick.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.actor.ChatActorViewClickListener;

/**
 * 聊天标题栏上的键（返回、成员、共享位置）：同页面上的点击；返回键做页面返回键（2131558805）的事，关上聊天
 */
class ChatTitleClickListener implements ChatActorViewClickListener {

	private final CellIMConversation activity;

	ChatTitleClickListener(CellIMConversation activity) {
		this.activity = activity;
	}

	@Override
	public void onActorViewClick(View view) {
		// The top-left button is swapped for the view with the fixed id, so the screen handles it
		// as that view. Every other view is passed unchanged.
		activity.onClick(view.getId() == R.id.button_top_left ? activity.findViewById(2131558805) : view);
	}
}
