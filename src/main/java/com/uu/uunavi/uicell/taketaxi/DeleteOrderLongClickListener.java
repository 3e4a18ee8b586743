/*
 * Maps the long-pressed row to an order, asks for confirmation, then deletes it on a new thread.
 * Back on the UI thread, it reloads the first page or shows a failure toast.
 */
package com.uu.uunavi.uicell.taketaxi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.uu.engine.user.taxi.model.BookingRequest;

/**
 * 长按一条记录：问过后从打车记录里删掉它（在后台删，删掉后重取这一页）
 */
final class DeleteOrderLongClickListener implements AdapterView.OnItemLongClickListener {

	private final CellTakeTaxiHistoryOrder activity;

	DeleteOrderLongClickListener(CellTakeTaxiHistoryOrder activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows come before the orders, so the adapter position is shifted: with one header,
		// position 3 is orders[2]. Positions outside the orders return false, so the long press is
		// not consumed.
		int index = position - activity.orderListView.getHeaderViewsCount();
		if (index < 0 || index >= activity.orders.size()) {
			return false;
		}
		final BookingRequest order = (BookingRequest) activity.orders.get(index);
		new AlertDialog.Builder(activity).setMessage("删除这条打车记录？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The deletion runs off the UI thread, and its result reaches the page
						// only through runOnUiThread.
						new Thread("taxi-delete") {
							@Override
							public void run() {
								final boolean deleted = activity.taxiManager.deleteOrder(order.getOrderId());
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (deleted) {
											activity.loadFirstPage();
										} else {
											Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
										}
									}
								});
							}
						}.start();
					}
				}).setNegativeButton("取消", null).show();
		return true;
	}
}
