/*
 * Third taxi step: shows the booked order id and lets the user cancel, which clears the shared
 * current order, starts a blank order and returns to the first step.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;

import com.uu.engine.user.taxi.model.BookingRequest;

/**
 * 打车第三步：叫车已发出，等司机接单；可以取消这次叫车（回到第一步）
 */
public class TakeTaxiWaitReceiveOrderActor extends TakeTaxiActorState {

	public TakeTaxiWaitReceiveOrderActor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void refresh() {
		BookingRequest order = page().taxiOrder;
		messageText.setText("已叫车，等待司机接单（订单 " + order.getOrderId() + "）");
		actionButton.setText("取消叫车");
	}

	@Override
	protected void onAction() {
		BookingRequest.getInstance().setCurrentOrder(null);
		page().taxiOrder = new BookingRequest();
		page().switchActor(page().inputActor);
	}
}
