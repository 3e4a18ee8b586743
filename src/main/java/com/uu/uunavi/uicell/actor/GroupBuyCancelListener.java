/*
 * Cancel handler that first cancels the pending request on the GroupBuyDataManager singleton, then
 * has the actor dismiss its loading dialog.
 */
package com.uu.uunavi.uicell.actor;

import android.content.DialogInterface;
import com.uu.engine.user.groupbuy.GroupBuyDataManager;

/**
 * 取消取团购的等待框：停下团购请求，收起等待框
 */
final class GroupBuyCancelListener implements DialogInterface.OnCancelListener {

	private final CellSearchArroundActor actor;

	GroupBuyCancelListener(CellSearchArroundActor actor) {
		this.actor = actor;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		GroupBuyDataManager.getInstance().cancelRequest();
		actor.dismissLoading();
	}
}
