package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.uu.uunavi.uicell.aroundThing.mood.util.MoodImageLoader;

/**
 * The head photo of the reply's author under a mood has been downloaded: it becomes that avatar's background.
 */
final class ReplyAvatarLoadCallback implements MoodImageLoader.ImageCallback {

	private final MoodMainItem item;
	private final String url;

	ReplyAvatarLoadCallback(MoodMainItem item, String url) {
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
				item.replyAvatar.setBackgroundDrawable(new BitmapDrawable(item.getResources(), bitmap));
			}
		});
	}
}
