/*
 * Reads the account's phone and the active order off the UI thread, then changes the views on the
 * UI thread. A null account leaves phoneNumber null instead of failing.
 */
package com.uu.uunavi.uicell.taketaxi;

import android.view.View;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.UserAccount;
import com.uu.engine.user.taxi.model.BookingRequest;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 预约叫车页，已登录（在工作线程里）：取出账号绑定的手机号与当前订单，再在UI线程上关掉等待框，
 * 显示预约的按钮（有当前订单时显示订单）
 */
class LoginStateRunnable implements Runnable {

	private final CellTakeTaxiBooking activity;

	LoginStateRunnable(CellTakeTaxiBooking activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		UserAccount account = AccountManager.getInstance().getCurrentUser();
		activity.phoneNumber = account == null ? null : account.getPhone();
		// order is final so the UI runnable can use it; when there is no active order, only the
		// prompt and button visibility change.
		final BookingRequest order = activity.taxiManager.getActiveOrder();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The wait dialog is closed on the UI thread in either case, whether or not an
				// order was found.
				UIActivity.closeDialog();
				activity.loginPromptText.setVisibility(View.GONE);
				activity.loginButton.setVisibility(View.GONE);
				activity.bookButton.setVisibility(View.VISIBLE);
				activity.cancelButton.setVisibility(View.VISIBLE);
				if (order != null) {
					TaxiCallback.showOrder(activity, order);
				}
			}
		});
	}
}
