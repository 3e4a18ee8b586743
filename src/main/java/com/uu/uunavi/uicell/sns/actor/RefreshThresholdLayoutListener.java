package com.uu.uunavi.uicell.sns.actor;

import android.view.ViewTreeObserver;

/**
 * Moment detail list: once the pull header is laid out, a pull past its content's height starts a
 * refresh.
 */
class RefreshThresholdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final SnsDetailListview listView;

	RefreshThresholdLayoutListener(SnsDetailListview listView) {
		this.listView = listView;
	}

	@Override
	public void onGlobalLayout() {
		if (listView.refreshContainer != null && listView.refreshContainer.getHeight() > 0) {
			listView.refreshThreshold = listView.refreshContainer.getHeight();
		}
	}
}
