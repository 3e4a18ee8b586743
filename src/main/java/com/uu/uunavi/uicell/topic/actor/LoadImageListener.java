package com.uu.uunavi.uicell.topic.actor;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * A row's picture load: the placeholder shows while it loads and goes when it ends, however it
 * ends.
 */
final class LoadImageListener implements ImageLoadingListener {

	private final TopicMoreItem row;

	LoadImageListener(TopicMoreItem row) {
		this.row = row;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		row.showLoading();
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		row.hideLoading();
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		row.hideLoading();
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		row.hideLoading();
	}
}
