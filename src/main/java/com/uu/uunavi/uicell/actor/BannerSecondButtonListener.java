/*
 * Opens the new-friend request page from the chat banner's second item, casting the actor's
 * context to Activity to start it.
 */
package com.uu.uunavi.uicell.actor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.uu.uunavi.uicell.im.CellIMNewFriend;

/**
 * 聊天页横幅的第二项：打开好友请求列表
 */
final class BannerSecondButtonListener implements View.OnClickListener {

	private final CellIMMainActor actor;

	BannerSecondButtonListener(CellIMMainActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(actor.context, CellIMNewFriend.class);
		((Activity) actor.context).startActivity(intent);
	}
}
