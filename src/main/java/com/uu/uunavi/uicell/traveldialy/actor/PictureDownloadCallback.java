/*
 * A NoteFileCallback for the photo's full-size image download. Each result is moved onto the UI
 * thread through the photo's context, which must be an Activity. On success it records the usable
 * screen size, then hands the file to Universal Image Loader with a PictureLoadingListener.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.uu.engine.user.note.NoteFileCallback;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * The photo's big picture has been fetched from the server: it is shown (and zoomed) like a local
 * one; a failed fetch says so.
 */
class PictureDownloadCallback implements NoteFileCallback {

	private final NoteSamplePhoto photo;

	PictureDownloadCallback(NoteSamplePhoto photo) {
		this.photo = photo;
	}

	@Override
	public void onFileLoaded(String infoid, final String localPath) {
		final Activity activity = (Activity) photo.context;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DisplayMetrics metrics = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
				photo.screenWidth = metrics.widthPixels;
				// The usable height leaves out the status bar. For example, a 1920 px display with
				// a 75 px bar gives 1845.
				photo.screenHeight = metrics.heightPixels - DensityUtil.getStatusBarHeight(activity);
				ImageLoader.getInstance().displayImage("file://" + localPath, photo.photoView,
						new PictureLoadingListener(photo, localPath));
			}
		});
	}

	@Override
	public void onFileFailed(String infoid) {
		((Activity) photo.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The loading mark is removed on failure as well, just as PictureLoadingListener
				// removes it after a load.
				photo.hideLoading();
				UIActivity.showToast("图片下载失败");
			}
		});
	}
}
