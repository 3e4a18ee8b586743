package com.uu.uunavi.uicell.aroundThing.askLift;

import android.content.Intent;
import android.view.View;

/**
 * The header tip over the list (answers to my questions): hides the menu and opens the ask-life
 * news with the page's position.
 */
final class AskLifeOpenClickListener implements View.OnClickListener {

	private final CellAskLifeMain activity;

	AskLifeOpenClickListener(CellAskLifeMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.menuPanel.setVisibility(View.GONE);
		Intent intent = new Intent(activity, CellAskLifeNewMessages.class);
		intent.putExtra("latitude", activity.location.getLatitude());
		intent.putExtra("longitude", activity.location.getLongitude());
		activity.startActivity(intent);
		activity.headerTip.setVisibility(View.GONE);
	}
}
