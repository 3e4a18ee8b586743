package com.uu.uunavi.uicell.aroundThing.mood;

import android.view.View;

import com.uu.uunavi.uicommon.ActivityStack;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * The praise list's right title button: back to the home screen, as on the mood detail page.
 */
final class PraiseListHomeClickListener implements View.OnClickListener {

	private final CellMoodPraiseMeList page;

	PraiseListHomeClickListener(CellMoodPraiseMeList page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		UIActivity.ExitToActivity(ActivityStack.getHomeActivity());
		page.finish();
	}
}
