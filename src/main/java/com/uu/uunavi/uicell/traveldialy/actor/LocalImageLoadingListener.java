/*
 * A Universal Image Loader listener for a picture cell's local image. Each loading stage toggles
 * the cell's progress bar and retry view. When the local file fails to load, it falls back to the
 * note's remote small image if the note has one. Otherwise it shows the cell's error state.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.uu.uunavi.uicell.traveldialy.util.NoteItemData;

/**
 * Showing a picture cell's local picture: progress while it loads; when the local file can't be
 * read the server's small picture is fetched instead, and without one the retry shows.
 */
class LocalImageLoadingListener implements ImageLoadingListener {

	private final NotePictureRemarkItem item;
	private final NoteItemData itemData;
	private final ImageLoader loader;
	private final DisplayImageOptions options;

	LocalImageLoadingListener(NotePictureRemarkItem item, NoteItemData itemData, ImageLoader loader, DisplayImageOptions options) {
		this.item = item;
		this.itemData = itemData;
		this.loader = loader;
		this.options = options;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		item.progressBar.setVisibility(View.VISIBLE);
		item.retryView.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// TextUtils.isEmpty covers both null and "", so either one means there is no remote copy
		// to fall back to.
		if (!TextUtils.isEmpty(itemData.getImage().getSmall())) {
			// Clears the stored local path that just failed before the cell fetches the remote
			// copy.
			itemData.getImage().setLocalSmall(null);
			item.showPlaceholder();
			item.loadRemoteImage(itemData, loader, options);
		} else {
			item.showLoadError();
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// On success both views are hidden, including a retry view left over from an earlier
		// failure.
		item.progressBar.setVisibility(View.GONE);
		item.retryView.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		// Cancelling only hides the progress bar; the retry view keeps whatever visibility it had.
		item.progressBar.setVisibility(View.GONE);
	}
}
