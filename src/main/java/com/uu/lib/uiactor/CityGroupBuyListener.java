/*
 * Receives the result of a city group-buy data request and handles it on the view pager's UI
 * thread. It first closes the actor's loading dialog, then either shows a toast or opens the
 * nearby group-buy page with the city name and the actor's city code.
 */
package com.uu.lib.uiactor;

import android.content.Intent;

import com.uu.engine.user.groupbuy.GroupBuyDataListener;
import com.uu.uunavi.uicell.groupbuy.CellGroupBuyingNearSearch;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 周边页点“团购”后城市的团购数据取回（在请求的线程里）：等待框还在时收起它，
 * 取到了就打开这个城市的附近团购，没有时提示
 */
final class CityGroupBuyListener extends GroupBuyDataListener {

	private final SearchArroundActor actor;

	CityGroupBuyListener(SearchArroundActor actor) {
		this.actor = actor;
	}

	@Override
	public void onDataLoaded(final String cityName, final boolean success) {
		// Dialog and activity work must run on the UI thread, so it is posted to the pager.
		actor.viewPager.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A null dialog is taken to mean nobody is waiting any more, so a late result is
				// dropped with no toast and no page.
				if (actor.progressDialog == null) {
					return;
				}
				actor.dismissLoadingDialog();
				if (!success) {
					UIActivity.showToast("这个城市暂时没有团购");
					return;
				}
				Intent intent = new Intent(actor.viewPager, CellGroupBuyingNearSearch.class);
				intent.putExtra("cityName", cityName);
				intent.putExtra("cityCode", actor.cityCode);
				actor.viewPager.startActivity(intent);
			}
		});
	}
}
