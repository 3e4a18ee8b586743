package com.uu.uunavi.uicell.aroundThing.mood;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.uu.engine.user.aroundthing.mood.MoodFileListener;

/**
 * A praising user's head photo has been downloaded: it is shown in its slot on the UI thread.
 */
final class PraiseAvatarLoadCallback implements MoodFileListener {

	private final CellMoodDetial page;
	private final ImageView icon;

	PraiseAvatarLoadCallback(CellMoodDetial page, ImageView icon) {
		this.page = page;
		this.icon = icon;
	}

	@Override
	public void onFileDownloaded(String url, final String path, boolean success) {
		if (!success) {
			return;
		}
		page.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bitmap image = page.avatarLoader.loadBitmap(page, path, 11);
				if (image != null) {
					icon.setImageBitmap(image);
				}
			}
		});
	}
}
