package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.uu.uunavi.uicell.aroundThing.mood.util.MoodImageLoader;

/**
 * The publisher's head photo of a mood row has been downloaded: it becomes the avatar's background.
 */
final class PublisherAvatarLoadCallback implements MoodImageLoader.ImageCallback {

	private final MoodMainItem item;
	private final String url;

	PublisherAvatarLoadCallback(MoodMainItem item, String url) {
		this.item = item;
		this.url = url;
	}

	@Override
	public void onImageLoaded(String path, final Bitmap bitmap) {
		if (bitmap == null || url == null || !url.equals(path)) {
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
