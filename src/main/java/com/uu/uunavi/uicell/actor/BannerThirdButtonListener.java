/*
 * Opens the CellIMNewYouMe page from the chat banner's third item, casting the actor's context to
 * Activity to start it.
 */
package com.uu.uunavi.uicell.actor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.uu.uunavi.uicell.im.CellIMNewYouMe;

/**
 * 聊天页横幅的第三项：打开新的悠密列表
 */
final class BannerThirdButtonListener implements View.OnClickListener {

	private final CellIMMainActor actor;

	BannerThirdButtonListener(CellIMMainActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(actor.context, CellIMNewYouMe.class);
		((Activity) actor.context).startActivity(intent);
	}
}
