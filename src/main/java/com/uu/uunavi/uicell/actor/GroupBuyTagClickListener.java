/*
 * Tap handler that branches on the AccountManager login state: loadAccountData on the actor when
 * logged in, and showLoadingThenLoad otherwise.
 */
package com.uu.uunavi.uicell.actor;

import android.view.View;
import com.uu.engine.user.account.AccountManager;

/**
 * 首页周边面板的“团购”：登录了按账号所在的城市取团购，否则先定出所在城市再取
 */
final class GroupBuyTagClickListener implements View.OnClickListener {

	private final CellSearchArroundActor actor;

	GroupBuyTagClickListener(CellSearchArroundActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		if (AccountManager.getInstance().isLoggedIn()) {
			actor.loadAccountData();
		} else {
			actor.showLoadingThenLoad();
		}
	}
}
