/*
 * Saves the shown picture on a long press, but only when the item's context is the source-picture
 * page; anywhere else the press is left unconsumed by returning false.
 */
package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.app.Activity;
import android.view.View;

import com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeSourcePictureLook;

import java.io.IOException;

/**
 * A long press on the full picture saves it to the phone's camera folder (off the main thread).
 */
final class PhotoLongClickListener implements View.OnLongClickListener {

	private final AskLifePhotoViewPagerItem item;

	PhotoLongClickListener(AskLifePhotoViewPagerItem item) {
		this.item = item;
	}

	@Override
	public boolean onLongClick(View view) {
		if (!(item.context instanceof CellAskLifeSourcePictureLook)) {
			return false;
		}
		final CellAskLifeSourcePictureLook page = (CellAskLifeSourcePictureLook) item.context;
		// The save runs on a new thread. On an IOException the failure toast is posted back to the
		// UI thread, because a toast has to be shown there.
		new Thread(new Runnable() {
			public void run() {
				try {
					page.savePicture();
				} catch (IOException e) {
					e.printStackTrace();
					((Activity) page).runOnUiThread(new Runnable() {
						public void run() {
							page.showToast("保存失败");
						}
					});
				}
			}
		}).start();
		// The press is consumed as soon as the save has started, whatever its outcome.
		return true;
	}
}
