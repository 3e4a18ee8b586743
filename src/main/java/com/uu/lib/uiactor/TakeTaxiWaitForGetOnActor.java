/*
 * Fourth taxi step: shows where to wait, plus the car type and fee when the order has them; the
 * button clears the shared current order and closes the taxi page.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;

import com.uu.engine.user.taxi.model.BookingRequest;

/**
 * 打车第四步：司机已接单，在上车地点等车；上车后结束这次打车
 */
public class TakeTaxiWaitForGetOnActor extends TakeTaxiActorState {

	public TakeTaxiWaitForGetOnActor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void refresh() {
		BookingRequest order = page().taxiOrder;
		// A null start name falls back to a generic placeholder, and the car type and fee lines
		// are added only when they are not null.
		StringBuilder sb = new StringBuilder("司机已接单，请在 ").append(order.getStartName() == null ? "上车地点" : order.getStartName())
				.append(" 等候");
		if (order.getCarType() != null) {
			sb.append("\n车型：").append(order.getCarType());
		}
		if (order.getFee() != null) {
			sb.append("\n费用：").append(order.getFee());
		}
		messageText.setText(sb.toString());
		actionButton.setText("已上车");
	}

	@Override
	protected void onAction() {
		BookingRequest.getInstance().setCurrentOrder(null);
		page().finish();
	}
}
