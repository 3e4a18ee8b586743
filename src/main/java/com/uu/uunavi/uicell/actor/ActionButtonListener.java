/*
 * Opens either the not-logged-in page or the add-friend page, depending on the account's login
 * state.
 */
package com.uu.uunavi.uicell.actor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.uu.engine.user.account.AccountManager;
import com.uu.uunavi.uicell.im.CellIMAddPerson;
import com.uu.uunavi.uicell.im.CellIMNotLogin;

/**
 * “找朋友”按钮：未登录时先打开未登录页（登录后以 10086 返回，聊天页再显示列表），已登录时打开添加好友
 */
final class ActionButtonListener implements View.OnClickListener {

	private final CellIMMainActor actor;

	ActionButtonListener(CellIMMainActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		// The actor's context must be an Activity for this cast.
		Activity activity = (Activity) actor.context;
		if (AccountManager.getInstance().getLoginState() == AccountManager.STATE_NOT_LOGGED_IN) {
			// The not-logged-in page is started for a result with request code 10086; any other
			// login state opens add-friend directly.
			activity.startActivityForResult(new Intent(activity, CellIMNotLogin.class), 10086);
		} else {
			activity.startActivity(new Intent(activity, CellIMAddPerson.class));
		}
	}
}
