/*
 * Answers every payment at once as unpaid: pay posts a RESULT_UNPAID message carrying the order to
 * the given handler, which reports it.
 */
package com.uu.uunavi.uicell.taketaxi;

import android.os.Handler;

import com.uu.engine.user.taxi.model.OrderRequest;

/**
 * 付打车费。这里没有支付渠道：每次支付都答“未支付”（PaymentResultHandler 收到 RESULT_UNPAID）
 */
final class PaymentManager {

	static final int RESULT_UNPAID = 0;

	private final Handler callback;

	PaymentManager(Handler callback) {
		this.callback = callback;
	}

	void pay(OrderRequest order) {
		callback.obtainMessage(RESULT_UNPAID, order).sendToTarget();
	}
}
