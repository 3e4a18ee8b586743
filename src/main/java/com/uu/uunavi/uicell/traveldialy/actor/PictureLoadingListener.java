/*
 * A Universal Image Loader listener for the photo's full-size image. Complete, failed and
 * cancelled all hide the loading mark. On success it resets the photo's zoom state to the bitmap's
 * natural size: scale 1, and both the crop and draw rectangles cover the whole picture. Later
 * zooming starts from this state.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * The photo's big picture is loading: the loading mark shows until it has come; then the photo
 * keeps it at its own size as the picture it zooms.
 */
class PictureLoadingListener implements ImageLoadingListener {

	private final NoteSamplePhoto photo;
	private final String path;

	PictureLoadingListener(NoteSamplePhoto photo, String path) {
		this.photo = photo;
		this.path = path;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// The indicator may be absent, so it is only shown when it exists.
		if (photo.loadingIndicator != null) {
			photo.loadingIndicator.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		photo.hideLoading();
		// A null bitmap leaves the previous picture and zoom state as they were.
		if (loadedImage == null) {
			return;
		}
		photo.originalBitmap = loadedImage;
		photo.photoWidth = loadedImage.getWidth();
		photo.photoHeight = loadedImage.getHeight();
		photo.scale = 1.0F;
		photo.scaledWidth = photo.photoWidth;
		photo.scaledHeight = photo.photoHeight;
		// For a 1200×900 bitmap, both rectangles run from (0,0) to (1200,900), so the whole
		// picture is drawn at its own size.
		photo.cropRect = new Rect(0, 0, photo.photoWidth, photo.photoHeight);
		photo.drawRect = new RectF(0, 0, photo.photoWidth, photo.photoHeight);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		photo.hideLoading();
		// The toast names the path that was tried; from PictureDownloadCallback, that is the
		// downloaded file's path.
		UIActivity.showToast("图片加载失败：" + path);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		photo.hideLoading();
	}
}
