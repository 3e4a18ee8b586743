package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.graphics.Bitmap;

import com.uu.uunavi.uicell.aroundThing.mood.util.MoodImageLoader;

/**
 * The thumbnail of the mood a new message is about has been downloaded: the row shows it.
 */
final class PictureLoadCallback implements MoodImageLoader.ImageCallback {

	private final MoodNewMessageItem item;
	private final String path;

	PictureLoadCallback(MoodNewMessageItem item, String path) {
		this.item = item;
		this.path = path;
	}

	@Override
	public void onImageLoaded(String url, final Bitmap bitmap) {
		if (bitmap == null || !path.equals(url)) {
			return;
		}
		item.post(new Runnable() {
			@Override
			public void run() {
				item.pictureView.setImageBitmap(bitmap);
			}
		});
	}
}
