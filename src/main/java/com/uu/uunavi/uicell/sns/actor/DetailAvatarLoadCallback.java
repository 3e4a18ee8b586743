package com.uu.uunavi.uicell.sns.actor;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Moment detail comment row: an avatar that arrived after the row was drawn is put into its view
 * (unless the view now shows another comment).
 */
class DetailAvatarLoadCallback implements ImageLoadCallback {

	private final SnsDetailCommentItem item;

	DetailAvatarLoadCallback(SnsDetailCommentItem item) {
		this.item = item;
	}

	@Override
	public void onImageLoaded(ImageView view, String tag, Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled() && tag.equals(view.getTag())) {
			view.setBackgroundDrawable(new BitmapDrawable(item.getResources(), bitmap));
		}
	}
}
