package com.uu.uunavi.uicell.aroundThing.askLift;

import com.uu.uunavi.uicell.sns.actor.BottomPanelListener;

/**
 * While the bottom panel has its input off, the answer list can't be pulled to refresh.
 */
final class BottomPanelCallback implements BottomPanelListener {

	private final CellAskLifeDetial page;

	BottomPanelCallback(CellAskLifeDetial page) {
		this.page = page;
	}

	@Override
	public void onDisable() {
		page.listView.setPullRefreshEnable(false);
	}

	@Override
	public void onEnable() {
		page.listView.setPullRefreshEnable(true);
	}
}
