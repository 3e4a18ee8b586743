package com.uu.uunavi.uicell.im.actor;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.uu.uunavi.uicell.im.helper.ImageLoadCallback;

/**
 * Received card message row: a head photo that was not ready when the row was bound has been read; it is shown in
 * the view it was asked for.
 */
class OtherImageCallback implements ImageLoadCallback {

	OtherImageCallback(IMConversationCardOtherItem item) {
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, ImageView view, int position) {
		if (bitmap != null && view != null) {
			view.setImageBitmap(bitmap);
		}
	}
}
