/*
 * Unregisters itself as soon as a page arrives, so each query is handled once, and applies the
 * result on the main thread through its own handler.
 */
package com.uu.uunavi.uicell.taketaxi;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.uu.engine.user.taxi.TaxiListener;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.List;

/**
 * 打车记录的一页到了：列出来（一页满了就还有下一页）；一个也没有时显示空页
 */
final class OrderQueryCallback implements TaxiListener {

	private final CellTakeTaxiHistoryOrder activity;

	private final Handler handler = new Handler(Looper.getMainLooper());

	OrderQueryCallback(CellTakeTaxiHistoryOrder activity) {
		this.activity = activity;
	}

	@Override
	public void onOrdersLoaded(final List orders) {
		activity.taxiManager.removeListener(this);
		handler.post(new Runnable() {
			@Override
			public void run() {
				UIActivity.closeDialog();
				// A null list means no data: the refresh and load-more indicators stop, and the
				// orders already shown stay.
				if (orders == null) {
					activity.orderListView.stopRefresh();
					activity.orderListView.stopLoadMore();
					return;
				}
				activity.orders = orders;
				// 10 is treated as a full page: 10 orders on page 2 make totalPages at least 3,
				// while a shorter page makes the current page the last one.
				if (orders.size() >= 10) {
					activity.totalPages = Math.max(activity.totalPages, activity.currentPage + 1);
				} else {
					activity.totalPages = activity.currentPage;
				}
				boolean empty = orders.isEmpty() && activity.currentPage == 1;
				activity.emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
				activity.listLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
				activity.orderListView.setVisibility(empty ? View.GONE : View.VISIBLE);
				activity.refreshList();
			}
		});
	}
}
