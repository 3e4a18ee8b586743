package com.uu.uunavi.uicell.aroundThing.mood;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.uu.engine.user.aroundthing.mood.MoodFileListener;

/**
 * A picture's thumbnail has been downloaded: it is shown in its cell on the UI thread (a single
 * picture at its own size, one of several by its grid size).
 */
final class PictureLoadCallback implements MoodFileListener {

	private final CellMoodDetial page;
	private final int imageWidth;
	private final ImageView imageView;

	PictureLoadCallback(CellMoodDetial page, int imageWidth, ImageView imageView) {
		this.page = page;
		this.imageWidth = imageWidth;
		this.imageView = imageView;
	}

	@Override
	public void onFileDownloaded(String url, final String path, boolean success) {
		if (!success) {
			return;
		}
		page.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bitmap image = page.isSingleImage ? page.pictureLoader.loadPicture(page, path, 3, path)
						: page.avatarLoader.loadBitmap(page, path, imageWidth);
				if (image != null) {
					imageView.setImageBitmap(image);
				}
			}
		});
	}
}
