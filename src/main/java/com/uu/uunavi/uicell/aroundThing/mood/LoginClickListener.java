package com.uu.uunavi.uicell.aroundThing.mood;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.uicell.user.CellUserLogin;

/**
 * The login button CellMoodMain shows to a logged-out user opens the login page.
 */
final class LoginClickListener implements View.OnClickListener {

	private final CellMoodMain page;

	LoginClickListener(CellMoodMain page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		page.startActivity(new Intent(page, CellUserLogin.class));
	}
}
