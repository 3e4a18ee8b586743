/*
 * Opens the add-friend page from the chat banner's first item, casting the actor's context to
 * Activity to start it.
 */
package com.uu.uunavi.uicell.actor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.uu.uunavi.uicell.im.CellIMAddPerson;

/**
 * 聊天页横幅的第一项：打开添加好友
 */
final class BannerFirstButtonListener implements View.OnClickListener {

	private final CellIMMainActor actor;

	BannerFirstButtonListener(CellIMMainActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(actor.context, CellIMAddPerson.class);
		((Activity) actor.context).startActivity(intent);
	}
}
