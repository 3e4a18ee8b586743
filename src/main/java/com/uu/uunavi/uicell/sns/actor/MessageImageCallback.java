package com.uu.uunavi.uicell.sns.actor;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * New messages row: the moment's picture that arrived after the row was drawn is shown (unless
 * the row now shows another message).
 */
class MessageImageCallback implements ImageLoadCallback {

	private final SnsNewMessageItem item;

	MessageImageCallback(SnsNewMessageItem item) {
		this.item = item;
	}

	@Override
	public void onImageLoaded(ImageView view, String tag, Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled() && tag.equals(view.getTag())) {
			view.setImageBitmap(bitmap);
			view.setBackgroundColor(item.getResources().getColor(android.R.color.transparent));
		}
	}
}
