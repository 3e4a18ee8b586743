/*
 * Receives the result of an order request and applies it on the UI thread, after closing the open
 * dialog.
 */
package com.uu.uunavi.uicell.hotel;

import android.widget.Toast;

import com.uu.engine.user.hotel.HotelEngine;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 订单页登记在酒店引擎上的观察者（在请求的线程里）：一页订单到了（界面线程）记下总页数和这一页的订单，
 * 重建列表；取不到时停下拉动、提示
 */
final class OrderObserver implements Observer {

	private final CellHotelMyOrder activity;

	OrderObserver(CellHotelMyOrder activity) {
		this.activity = activity;
	}

	@Override
	public void update(Observable observable, final Object data) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UIActivity.closeDialog();
				// A list means success, and the page count, the stored list and the shown rows are
				// updated together. Anything else, null included, counts as failure.
				if (data instanceof List) {
					activity.totalPages = HotelEngine.getInstance().getOrderPageCount();
					activity.extraList = (List) data;
					activity.showOrders((List) data);
				} else {
					activity.orderListView.stopRefresh();
					activity.orderListView.stopLoadMore();
					// On failure the old orders stay, and only a short toast is shown.
					Toast.makeText(activity, "\u8ba2\u5355\u83b7\u53d6\u5931\u8d25", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
