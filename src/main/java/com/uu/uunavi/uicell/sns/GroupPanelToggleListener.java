/*
 * Calls the same toggle the group list uses after a pick, so each tap flips the panel.
 */
package com.uu.uunavi.uicell.sns;

import android.view.View;

/**
 * 点相册分组面板的空白处：收起面板
 */
class GroupPanelToggleListener implements View.OnClickListener {

	private final CellSnsAddPhoto activity;

	GroupPanelToggleListener(CellSnsAddPhoto activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleGroupPanel();
	}
}
