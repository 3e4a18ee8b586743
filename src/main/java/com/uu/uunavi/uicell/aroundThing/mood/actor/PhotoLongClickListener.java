/*
 * Runs the picture-look page's savePicture on a new thread and, if it throws IOException, shows a
 * failure toast back on the UI thread.
 */
package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.view.View;

import com.uu.uunavi.uicell.aroundThing.mood.CellMoodSourcePictureLook;

import java.io.IOException;

/**
 * A long press on the big photo saves it to the phone's camera folder (off the main thread).
 */
final class PhotoLongClickListener implements View.OnLongClickListener {

	private final MoodPhotoViewPagerItem item;

	PhotoLongClickListener(MoodPhotoViewPagerItem item) {
		this.item = item;
	}

	@Override
	public boolean onLongClick(View view) {
		// Other hosts leave the press unconsumed.
		if (!(item.context instanceof CellMoodSourcePictureLook)) {
			return false;
		}
		final CellMoodSourcePictureLook page = (CellMoodSourcePictureLook) item.context;
		new Thread(new Runnable() {
			public void run() {
				try {
					page.savePicture();
				} catch (IOException e) {
					e.printStackTrace();
					// This runs on the worker thread, so the toast is posted to the UI thread.
					page.runOnUiThread(new Runnable() {
						public void run() {
							page.showToast("保存失败");
						}
					});
				}
			}
		}).start();
		// The press is consumed at once; the save finishes later.
		return true;
	}
}
