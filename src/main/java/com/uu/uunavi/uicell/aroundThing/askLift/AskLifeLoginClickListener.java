package com.uu.uunavi.uicell.aroundThing.askLift;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.uicell.user.CellUserLogin;

/**
 * The login tip's button (logged out): opens the login page.
 */
final class AskLifeLoginClickListener implements View.OnClickListener {

	private final CellAskLifeMain activity;

	AskLifeLoginClickListener(CellAskLifeMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, CellUserLogin.class));
	}
}
