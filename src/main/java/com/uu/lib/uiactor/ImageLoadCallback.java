/*
 * When a note file arrives, the callback decodes it through the bubble's bitmap cache on the
 * calling thread and posts only the setImageBitmap call to the UI thread. A failure leaves
 * whatever image is already shown.
 */
package com.uu.lib.uiactor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.uu.engine.user.note.NoteFileCallback;

/**
 * 笔记气泡的图片取到本地了：读出图片，在界面线程显示（取不到时留着占位图）
 */
class ImageLoadCallback implements NoteFileCallback {

	private final PaopaoActor actor;

	private final ImageView imageView;

	ImageLoadCallback(PaopaoActor actor, ImageView imageView) {
		this.actor = actor;
		this.imageView = imageView;
	}

	@Override
	public void onFileLoaded(String infoid, String localPath) {
		final Bitmap bitmap = actor.bitmapCache.getBitmap(actor.context, localPath);
		// A null bitmap returns early, so the placeholder stays exactly as it does on failure.
		if (bitmap == null) {
			return;
		}
		((Activity) actor.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				imageView.setImageBitmap(bitmap);
			}
		});
	}

	@Override
	public void onFileFailed(String infoid) {
		// 占位图留着
	}
}
