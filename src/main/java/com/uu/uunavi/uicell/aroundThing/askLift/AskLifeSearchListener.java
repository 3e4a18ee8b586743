package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.View;

import com.uu.uunavi.R;

/**
 * "Search questions" in the title menu: the same as the title bar's search button.
 */
final class AskLifeSearchListener implements View.OnClickListener {

	private final CellAskLifeMain activity;

	AskLifeSearchListener(CellAskLifeMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClick(activity.findViewById(R.id.rightButton01));
	}
}
