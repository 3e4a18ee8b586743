/*
 * Puts a new cover bitmap in the main screen's header, replacing the old one; a null bitmap is
 * ignored.
 */
package com.uu.uunavi.uicell.sns;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * 朋友圈首页：换好的封面图（剪过的）铺到页头（在UI线程上）
 */
class ShowMainBackgroundRunnable implements Runnable {

	private final CellSnsMain activity;

	private final Bitmap bitmap;

	ShowMainBackgroundRunnable(CellSnsMain activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		if (bitmap == null) {
			return;
		}
		// Recycles the previous bitmap only if it is a different object that is not yet recycled,
		// so the bitmap being installed is never freed.
		if (activity.backgroundBitmap != null && activity.backgroundBitmap != bitmap
				&& !activity.backgroundBitmap.isRecycled()) {
			activity.backgroundBitmap.recycle();
		}
		activity.backgroundBitmap = bitmap;
		activity.backgroundLayout.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
	}
}
