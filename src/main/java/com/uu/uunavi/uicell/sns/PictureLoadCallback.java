/*
 * Sets a downloaded bitmap into the view it was loaded for. A null or recycled bitmap, or a load
 * that ends after the detail page has started finishing, leaves the cell unchanged.
 */
package com.uu.uunavi.uicell.sns;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.uu.uunavi.uicell.sns.actor.ImageLoadCallback;

/**
 * 动态详情：下载完的图片放进它的格子（格子不随列表复用，不必再比对）
 */
class PictureLoadCallback implements ImageLoadCallback {

	private final CellSnsDetail activity;

	PictureLoadCallback(CellSnsDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onImageLoaded(ImageView view, String tag, Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled() && !activity.isFinishing()) {
			view.setImageBitmap(bitmap);
		}
	}
}
