/*
 * Dismisses the hint bar in two steps: the first click sets hintState to 1 and swaps the icon, and
 * a second click resets the state, empties the text and hides the bar.
 */
package com.uu.uunavi.uicell.sns;

import android.view.View;

/**
 * 发表页提示条的删除标记：点一下标出，再点一下收起提示条
 */
class PublishHintClickListener implements View.OnClickListener {

	private final CellSnsPublish activity;

	PublishHintClickListener(CellSnsPublish activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.hintState == 1) {
			activity.hintState = 0;
			activity.hintText.setText("");
			activity.hintLayout.setVisibility(View.GONE);
		} else {
			activity.hintState = 1;
			activity.hintImage.setImageDrawable(activity.getResources().getDrawable(2130837931));
		}
	}
}
