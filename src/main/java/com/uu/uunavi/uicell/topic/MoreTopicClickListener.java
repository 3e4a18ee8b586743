package com.uu.uunavi.uicell.topic;

import android.view.View;

import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.ActivityStack;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * The topic list's title bar: back closes the page; the right button leaves all stacked pages for
 * the home page.
 */
final class MoreTopicClickListener implements View.OnClickListener {

	private final CellMoreTopic page;

	MoreTopicClickListener(CellMoreTopic page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.navi_normal_left_btn:
			page.finish();
			break;
		case R.id.navi_normal_right_btn:
			UIActivity.ExitToActivity(ActivityStack.getHomeActivity());
			break;
		default:
			break;
		}
	}
}
