/*
 * Tap handler holding the chat actor that starts CellIMYouYouKe from the actor's context; the cast
 * means the context must be an Activity, or the tap fails.
 */
package com.uu.uunavi.uicell.actor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.uu.uunavi.uicell.im.CellIMYouYouKe;

/**
 * 聊天页标题栏的联系人按钮：打开联系人列表
 */
final class BottomButtonListener implements View.OnClickListener {

	private final CellIMMainActor actor;

	BottomButtonListener(CellIMMainActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(actor.context, CellIMYouYouKe.class);
		((Activity) actor.context).startActivity(intent);
	}
}
