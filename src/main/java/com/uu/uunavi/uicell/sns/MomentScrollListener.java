/*
 * When the main list starts moving (a drag or a fling) while the comment panel is open, it hides
 * the panel's sub-panels and the panel itself, then shows the normal bottom bar again.
 */
package com.uu.uunavi.uicell.sns;

import android.view.View;
import android.widget.AbsListView;

import com.uu.uunavi.uicell.sns.actor.MainScrollListener;

/**
 * 朋友圈首页：列表一滚动就收起评论条与键盘，底部回到“发表”
 */
class MomentScrollListener implements MainScrollListener {

	private final CellSnsMain activity;

	MomentScrollListener(CellSnsMain activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(int scrollState) {
		// An idle state or an already hidden panel does nothing, so the panel closes once and not
		// on every state change.
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& activity.bottomPanel.getVisibility() == View.VISIBLE) {
			activity.bottomPanel.hideAllPanels();
			activity.bottomPanel.setVisibility(View.GONE);
			activity.setBottomPanelVisible(true);
		}
	}
}
