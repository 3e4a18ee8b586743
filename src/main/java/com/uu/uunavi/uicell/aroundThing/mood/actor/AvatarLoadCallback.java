package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.uu.uunavi.uicell.aroundThing.mood.util.MoodImageLoader;

/**
 * The head photo of a new message's sender has been downloaded: it becomes the row's avatar
 * background.
 */
final class AvatarLoadCallback implements MoodImageLoader.ImageCallback {

	private final MoodNewMessageItem item;
	private final String url;

	AvatarLoadCallback(MoodNewMessageItem item, String url) {
		this.item = item;
		this.url = url;
	}

	@Override
	public void onImageLoaded(String path, final Bitmap bitmap) {
		if (bitmap == null || !url.equals(path)) {
			return;
		}
		item.post(new Runnable() {
			@Override
			public void run() {
				item.avatarView.setBackgroundDrawable(new BitmapDrawable(item.getResources(), bitmap));
			}
		});
	}
}
