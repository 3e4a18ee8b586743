package com.uu.uunavi.uicell.sns.actor;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.uu.uunavi.R;

/**
 * Moments list row: an avatar or picture that arrived after the row was drawn is put into its
 * view, unless the view has since been rebound to another row (its tag changed). Avatars are
 * drawn under the round frame, pictures as the view's image.
 */
class MomentImageLoadCallback implements ImageLoadCallback {

	private final SnsMainItem item;

	MomentImageLoadCallback(SnsMainItem item) {
		this.item = item;
	}

	@Override
	public void onImageLoaded(ImageView view, String tag, Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled() || !tag.equals(view.getTag())) {
			return;
		}
		int id = view.getId();
		if (id == R.id.sns_main_item_avatar || id == R.id.sns_item_main_comment_avatar) {
			view.setBackgroundDrawable(new BitmapDrawable(item.getResources(), bitmap));
			view.setImageResource(R.drawable.sns_avatar_user_bg_selected);
		} else {
			view.setImageBitmap(bitmap);
			view.setBackgroundColor(item.getResources().getColor(R.color.sns_picture_add_bg_normal));
		}
	}
}
