package com.uu.uunavi.uicell.balloon.actor;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.uu.uunavi.uicell.im.util.ImageLoadCallback;

/**
 * The caught balloon's sender picture has come: it shows behind the sender's picture frame, as a
 * picture already on the phone does.
 */
class ReplyImageCallback implements ImageLoadCallback {

	private final BalloonReplyActor actor;

	ReplyImageCallback(BalloonReplyActor actor) {
		this.actor = actor;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, ImageView view, int position) {
		if (bitmap != null && view != null) {
			view.setBackgroundDrawable(new BitmapDrawable(actor.getResources(), bitmap));
		}
	}
}
