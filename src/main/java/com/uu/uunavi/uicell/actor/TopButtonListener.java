/*
 * Tap handler holding the chat actor that starts CellBalloonMain from the actor's context; the
 * cast requires that context to be an Activity.
 */
package com.uu.uunavi.uicell.actor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.uu.uunavi.uicell.balloon.CellBalloonMain;

/**
 * 聊天页标题栏右边的气球按钮：打开聊天气球
 */
final class TopButtonListener implements View.OnClickListener {

	private final CellIMMainActor actor;

	TopButtonListener(CellIMMainActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(actor.context, CellBalloonMain.class);
		((Activity) actor.context).startActivity(intent);
	}
}
