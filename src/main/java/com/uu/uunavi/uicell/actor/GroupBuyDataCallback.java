/*
 * Group-buy answer handler that moves to the UI thread through the actor's Activity context. It
 * dismisses the wait, then either toasts or starts CellGroupBuyingNearSearch with the city name
 * and code.
 */
package com.uu.uunavi.uicell.actor;

import android.app.Activity;
import android.content.Intent;
import com.uu.engine.user.groupbuy.GroupBuyDataListener;
import com.uu.uunavi.uicell.groupbuy.CellGroupBuyingNearSearch;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 首页周边面板等着的城市团购（请求的线程里）：回到界面线程收起等待框；有团购时打开这个城市的附近团购，否则提示
 */
final class GroupBuyDataCallback extends GroupBuyDataListener {

	private final CellSearchArroundActor actor;

	GroupBuyDataCallback(CellSearchArroundActor actor) {
		this.actor = actor;
	}

	@Override
	public void onDataLoaded(final String cityName, final boolean success) {
		((Activity) actor.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// With no loading dialog on the actor the answer is dropped entirely, so neither a
				// toast nor a page appears.
				if (actor.loadingDialog == null) {
					return;
				}
				actor.dismissLoading();
				if (!success) {
					UIActivity.showToast("这个城市暂时没有团购");
					return;
				}
				Intent intent = new Intent(actor.context, CellGroupBuyingNearSearch.class);
				intent.putExtra("cityName", cityName);
				// actor.cachedId is the city code that GroupBuyCityRunnable stores before its
				// request.
				intent.putExtra("cityCode", actor.cachedId);
				actor.context.startActivity(intent);
			}
		});
	}
}
