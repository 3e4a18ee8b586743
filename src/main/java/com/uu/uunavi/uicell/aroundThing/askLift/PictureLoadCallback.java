package com.uu.uunavi.uicell.aroundThing.askLift;

import android.widget.ImageView;

import com.uu.engine.user.aroundthing.asklife.AskLifeImageListener;

/**
 * A picture of the question has been downloaded: its cell shows it (one picture large, several
 * as thumbnails).
 */
final class PictureLoadCallback implements AskLifeImageListener {

	private final CellAskLifeDetial page;
	private final int requestCode;
	private final ImageView view;

	PictureLoadCallback(CellAskLifeDetial page, int requestCode, ImageView view) {
		this.page = page;
		this.requestCode = requestCode;
		this.view = view;
	}

	@Override
	public void onImageDownloaded(String url, final String localPath) {
		if (localPath == null) {
			return;
		}
		page.runOnUiThread(new Runnable() {
			public void run() {
				view.setImageBitmap(page.isSingleImage
						? page.imageLoader.loadPicture(page, localPath, 3, localPath)
						: page.thumbLoader.loadBitmap(page, localPath, 6, requestCode));
			}
		});
	}
}
