package com.uu.uunavi.uicell.aroundThing.askLift;

import android.widget.Toast;

/**
 * Saving a picture found no memory card (main thread).
 */
final class NoStorageCardRunnable implements Runnable {

	private final CellAskLifeSourcePictureLook page;

	NoStorageCardRunnable(CellAskLifeSourcePictureLook page) {
		this.page = page;
	}

	@Override
	public void run() {
		Toast.makeText(page, "没有存储卡，无法保存", Toast.LENGTH_SHORT).show();
	}
}
