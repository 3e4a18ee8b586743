package com.uu.uunavi.uicell.im.actor;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.uu.uunavi.uicell.im.helper.ImageLoadCallback;

/**
 * Card message row (received or sent): a head photo that was not ready when the row was bound has
 * been read; it is shown in the view it was asked for.
 */
class OtherImageCallback implements ImageLoadCallback {

	OtherImageCallback(View item) {
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, ImageView view, int position) {
		if (bitmap != null && view != null) {
			view.setImageBitmap(bitmap);
		}
	}
}
