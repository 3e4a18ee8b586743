/*
 * Only starts the login screen. Nothing on this screen is changed.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.uicell.user.CellUserLogin;

/**
 * 没登录时的“登录”：去登录；登录后登录页再打开附近的人
 */
class AroundPeopleLoginClickListener implements View.OnClickListener {

	private final CellIMAroundPeople activity;

	AroundPeopleLoginClickListener(CellIMAroundPeople activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, CellUserLogin.class));
	}
}
