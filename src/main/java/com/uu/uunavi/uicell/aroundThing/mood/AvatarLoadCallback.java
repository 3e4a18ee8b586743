/*
 * Listens for a loaded picture and sets it as the author avatar's background. The setting is
 * posted to the UI thread, so onImageLoaded may be called from any thread.
 */
package com.uu.uunavi.uicell.aroundThing.mood;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.uu.uunavi.uicell.aroundThing.mood.util.MoodImageLoader;

/**
 * The author's head photo has arrived: it becomes the avatar's background on the UI thread.
 */
final class AvatarLoadCallback implements MoodImageLoader.ImageCallback {

	private final CellMoodDetial page;
	private final String url;

	AvatarLoadCallback(CellMoodDetial page, String url) {
		this.page = page;
		this.url = url;
	}

	@Override
	public void onImageLoaded(String path, final Bitmap bitmap) {
		// A failed load or a picture for another path leaves the avatar unchanged.
		if (bitmap == null || !url.equals(path)) {
			return;
		}
		page.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				page.avatarView.setBackgroundDrawable(new BitmapDrawable(page.getResources(), bitmap));
			}
		});
	}
}
