package com.uu.lib.uiactor;

import android.util.AttributeSet;
import android.content.Context;

import com.uu.engine.user.taxi.TaxiManager;
import com.uu.engine.user.taxi.model.BookingRequest;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 打车第二步：确认起点与目的地后叫车；叫到后转到等司机接单，返回键回到第一步
 */
public class TakeTaxiSureSendMessageActor extends TakeTaxiActorState {

	public TakeTaxiSureSendMessageActor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void refresh() {
		BookingRequest order = page().taxiOrder;
		messageText.setText("从 " + text(order.getStartName()) + " 到 " + text(order.getEndName()));
		actionButton.setText("叫车");
		actionButton.setEnabled(true);
	}

	private static String text(String value) {
		return value == null || value.length() == 0 ? "当前位置" : value;
	}

	@Override
	protected void onAction() {
		actionButton.setEnabled(false);
		final BookingRequest order = page().taxiOrder;
		new Thread("taxi-booking") {
			@Override
			public void run() {
				final BookingRequest booked = TaxiManager.getInstance().requestBooking(order);
				page().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (booked == null) {
							actionButton.setEnabled(true);
							UIActivity.showToast("叫车失败，请稍后再试");
							return;
						}
						BookingRequest.getInstance().setCurrentOrder(booked);
						page().taxiOrder = booked;
						page().switchActor(page().waitReceiveActor);
					}
				});
			}
		}.start();
	}

	@Override
	public void onBackKey() {
		page().switchActor(page().inputActor);
	}
}
