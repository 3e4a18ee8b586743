package com.uu.uunavi.uicell.balloon;

import android.view.View;

import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.ActivityStack;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * The balloon detail's title bar: back closes the page (its voice stops), the right button leaves
 * all stacked pages for the home page.
 */
final class DetailClickListener implements View.OnClickListener {

	private final CellBalloonDetail activity;

	DetailClickListener(CellBalloonDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.leftIB:
			activity.stopPlayback();
			activity.finish();
			break;
		case R.id.rightIB:
			UIActivity.ExitToActivity(ActivityStack.getHomeActivity());
			break;
		default:
			break;
		}
	}
}
