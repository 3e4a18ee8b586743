/*
 * Download step shared by two result pages and chosen by constructor, where activity is null when
 * recovery was given. The cache file is named from the request id, and after a successful download
 * its path is written into the place info, so PhotoClickListener then passes the file path instead
 * of the whole request.
 */
package com.uu.uunavi.uicell;

import android.view.View;

import com.uu.engine.core.ugc.model.FeedbackRequest;
import com.uu.engine.core.ugc.model.PlaceInfo;
import com.uu.engine.http.HttpExecutor;

import java.io.File;

/**
 * 反馈结果页、纠错结果页：照片只在服务器上时，在后台下载到缓存目录，下好后显示并收起进度条
 */
class PhotoLoadRunnable implements Runnable {

	private final CellPlaceAddRslt activity;

	/** 纠错结果页（开它的是纠错结果页时） */
	private CellPlaceRecoveryRslt recovery;

	PhotoLoadRunnable(CellPlaceAddRslt activity) {
		this.activity = activity;
	}

	PhotoLoadRunnable(CellPlaceRecoveryRslt recovery) {
		this.activity = null;
		this.recovery = recovery;
	}

	@Override
	public void run() {
		final FeedbackRequest ugcInfo = activity != null ? activity.ugcInfo : recovery.ugcInfo;
		final android.app.Activity page = activity != null ? activity : recovery;
		final PlaceInfo place = ugcInfo.getPlaceInfo();
		final File file = new File(page.getCacheDir(), "ugc_" + ugcInfo.getId() + ".jpg");
		// No URL means no network call, and loaded stays false.
		final boolean loaded = place.photoUrl != null && place.photoUrl.length() > 0
				&& HttpExecutor.download(place.photoUrl, file);
		page.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// On the recovery page the progress bar is hidden and the placeholder appears on
				// failure; the add-result page only hides pgb6 and shows nothing extra on failure.
				if (recovery != null) {
					recovery.progressBar.setVisibility(View.GONE);
					if (loaded) {
						place.photoPath = file.getAbsolutePath();
						recovery.loadPhoto(file.getAbsolutePath());
					} else {
						recovery.findViewById(com.uu.uunavi.R.id.place_cover_photo_placeholder).setVisibility(View.VISIBLE);
					}
					return;
				}
				activity.pgb6.setVisibility(View.GONE);
				if (loaded) {
					place.photoPath = file.getAbsolutePath();
					activity.loadPhoto(file.getAbsolutePath());
				}
			}
		});
	}
}
