/*
 * Second taxi step: shows the order's start and end names, and its button books the taxi. Booking
 * needs a logged-in account, whose phone number is written onto the order. The request runs on a
 * worker thread and its result is handled back on the UI thread. On success the booked order is
 * stored and the page switches to the waiting step; on failure the button comes back.
 */
package com.uu.lib.uiactor;

import android.util.AttributeSet;
import android.content.Context;
import android.content.Intent;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.taxi.TaxiManager;
import com.uu.engine.user.taxi.model.BookingRequest;
import com.uu.uunavi.uicell.taketaxi.CellTaxiMain;
import com.uu.uunavi.uicell.user.CellUserLogin;
import com.uu.uunavi.uicommon.PageNavigator;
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
		// A null or empty name reads as the current location, e.g. a null start name shows as
		// 当前位置.
		return value == null || value.length() == 0 ? "当前位置" : value;
	}

	/** 叫车，司机按账号绑定的手机号联系；没登录时先登录（登录后回到这一步） */
	@Override
	protected void onAction() {
		if (!AccountManager.getInstance().isLoggedIn()) {
			PageNavigator.setCurrentPage(CellTaxiMain.class.getName());
			page().startActivity(new Intent(page(), CellUserLogin.class));
			return;
		}
		// Stays disabled while the request is out, so a second tap cannot send a second booking;
		// only the failure path enables it again.
		actionButton.setEnabled(false);
		final BookingRequest order = page().taxiOrder;
		order.setPhoneNumber(AccountManager.getInstance().getCurrentUser().getPhone());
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
						// The booked order replaces the page's draft before the switch, because
						// the waiting step's refresh reads its order id from page().taxiOrder.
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
