/*
 * On the UI thread, it shows a freshly clipped cover in the header of the user's own history page
 * and records the pending path as the current one; a null bitmap changes nothing.
 */
package com.uu.uunavi.uicell.sns;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * 自己的朋友圈主页：剪好的新封面图（在UI线程上）铺到页头
 */
class ShowBackgroundRunnable implements Runnable {

	private final CellSnsMyhistoryPage activity;

	private final Bitmap bitmap;

	ShowBackgroundRunnable(CellSnsMyhistoryPage activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		if (bitmap != null) {
			activity.backgroundPath = activity.pendingPicturePath;
			activity.backgroundLayout.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
		}
	}
}
