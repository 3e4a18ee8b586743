package com.uu.uunavi.uicell.balloon;

import android.view.View;

import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.ActivityStack;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * The balloon pages' title bar: back closes the page, the right button leaves all stacked pages
 * for the home page, and a tab shows its page.
 */
final class TabClickListener implements View.OnClickListener {

	private final CellBalloonFlyAndCapture activity;

	TabClickListener(CellBalloonFlyAndCapture activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.leftIB:
			activity.finish();
			break;
		case R.id.rightIB:
			UIActivity.ExitToActivity(ActivityStack.getHomeActivity());
			break;
		case R.id.fly_balloon_text_tab:
			activity.pager.setCurrentItem(0);
			break;
		case R.id.capture_balloon_text_tab:
			activity.pager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}
}
