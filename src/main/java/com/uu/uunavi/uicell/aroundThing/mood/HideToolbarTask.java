package com.uu.uunavi.uicell.aroundThing.mood;

import java.util.TimerTask;

/**
 * A while after the mood photo editor's title bar was shown, it is hidden again (on the UI
 * thread), unless auto-hiding is off.
 */
final class HideToolbarTask extends TimerTask {

	private final CellMoodEditPhoto page;

	HideToolbarTask(CellMoodEditPhoto page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (page.autoHide && !page.isFinishing()) {
					page.hideToolbar();
				}
			}
		});
	}
}
