package com.uu.uunavi.uicell.aroundThing.askLift;

import java.util.TimerTask;

/**
 * Three seconds after being shown, the preview's top and bottom bars go away (main thread).
 */
final class PreviewPhotoHideBarsTask extends TimerTask {

	private final CellAskLifePreviewPhoto page;

	PreviewPhotoHideBarsTask(CellAskLifePreviewPhoto page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.runOnUiThread(new Runnable() {
			public void run() {
				page.hideChrome();
			}
		});
	}
}
