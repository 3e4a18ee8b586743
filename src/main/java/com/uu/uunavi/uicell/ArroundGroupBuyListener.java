/*
 * Receives the group-buy result on the request thread and hands it to the UI thread. There the
 * waiting dialog is closed, and either a toast or the nearby group-buy page for the city is shown.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import com.uu.engine.user.groupbuy.GroupBuyDataListener;
import com.uu.uunavi.uicell.groupbuy.CellGroupBuyingNearSearch;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 周边页等着的城市团购（请求的线程里）：回到界面线程收起等待框；有团购时打开这个城市的附近团购，否则提示
 */
final class ArroundGroupBuyListener extends GroupBuyDataListener {

	private final CellSearchArround activity;

	ArroundGroupBuyListener(CellSearchArround activity) {
		this.activity = activity;
	}

	@Override
	public void onDataLoaded(final String cityName, final boolean success) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// If the activity holds no loading dialog, the result is dropped and nothing
				// opens.
				if (activity.loadingDialog == null) {
					return;
				}
				activity.dismissSearchDialog();
				if (!success) {
					UIActivity.showToast("这个城市暂时没有团购");
					return;
				}
				Intent intent = new Intent(activity, CellGroupBuyingNearSearch.class);
				intent.putExtra("cityName", cityName);
				// The city code is read from the activity, not the callback, so it must already be
				// set when the result arrives.
				intent.putExtra("cityCode", activity.cityCode);
				activity.startActivity(intent);
			}
		});
	}
}
