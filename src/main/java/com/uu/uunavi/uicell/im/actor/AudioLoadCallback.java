package com.uu.uunavi.uicell.im.actor;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.uu.uunavi.uicell.im.util.ImageLoadCallback;

/**
 * Voice message row (sent or received): a head photo that was not ready when the row was bound has
 * been read; it is shown in the view it was asked for.
 */
class AudioLoadCallback implements ImageLoadCallback {

	AudioLoadCallback(View item) {
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, ImageView view, int position) {
		if (bitmap != null && view != null) {
			view.setImageBitmap(bitmap);
		}
	}
}
