/*
 * Receives the booking result, possibly off the UI thread, and unregisters itself. On the UI
 * thread it then closes the waiting dialog and clears pending. It shows the order, or a failure
 * toast when the result is null.
 */
package com.uu.uunavi.uicell.taketaxi;

import android.view.View;

import com.uu.engine.user.taxi.TaxiListener;
import com.uu.engine.user.taxi.model.BookingRequest;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 预约叫车页：叫车的结果回来（在请求的线程里）时，在UI线程上关掉等待框，成功时显示订单，失败时提示
 */
class TaxiCallback implements TaxiListener {

	private final CellTakeTaxiBooking activity;

	TaxiCallback(CellTakeTaxiBooking activity) {
		this.activity = activity;
	}

	@Override
	public void onBookingResult(final BookingRequest order) {
		// Removed first, so this listener handles a single result per registration.
		activity.taxiManager.removeListener(this);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UIActivity.closeDialog();
				activity.pending = false;
				if (order == null) {
					UIActivity.showToast("预约失败，请稍后再试");
					return;
				}
				showOrder(activity, order);
				UIActivity.showToast("预约成功");
			}
		});
	}

	/** 显示一张订单：起点到终点与状态 */
	static void showOrder(CellTakeTaxiBooking activity, BookingRequest order) {
		activity.bookingInfoText.setText(order.getStartName() + " → " + order.getEndName());
		activity.bookingInfoText.setVisibility(View.VISIBLE);
		// A null bookingTime shows as an empty line rather than the text "null".
		activity.bookingTimeText.setText(activity.bookingTime == null ? "" : activity.bookingTime);
		activity.bookingLayout.setVisibility(View.VISIBLE);
	}
}
