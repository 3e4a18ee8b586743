package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.uu.uunavi.uicell.aroundThing.mood.util.MoodImageLoader;

/**
 * One of a mood row's pictures has been downloaded: the picture view tagged with its address shows
 * it, if the row still shows that picture.
 */
final class RowPictureLoadCallback implements MoodImageLoader.ImageCallback {

	private final MoodMainItem item;
	private final String url;

	RowPictureLoadCallback(MoodMainItem item, String url) {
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
				View view = item.findViewWithTag(url);
				if (view instanceof ImageView) {
					((ImageView) view).setImageBitmap(bitmap);
				}
			}
		});
	}
}
