/*
 * Calls openThisScreen first, then starts the login screen as a new activity on top of this page.
 */
package com.uu.uunavi.uicell.taketaxi;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.uicell.user.CellUserLogin;

/**
 * 预约叫车页的“登录”：记下登录后回到本页，打开登录页
 */
class LoginClickListener implements View.OnClickListener {

	private final CellTakeTaxiBooking activity;

	LoginClickListener(CellTakeTaxiBooking activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openThisScreen();
		activity.startActivity(new Intent(activity, CellUserLogin.class));
	}
}
