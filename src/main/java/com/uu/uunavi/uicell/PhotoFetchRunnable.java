/*
 * Runs on a worker thread, downloads the place photo into the cache directory as ugc_<id>.jpg,
 * then shows it, or the empty photo slot, on the UI thread.
 */
package com.uu.uunavi.uicell;

import com.uu.engine.core.ugc.model.PlaceInfo;
import com.uu.engine.http.HttpExecutor;

import java.io.File;

/**
 * 纠错页：照片只在服务器上时，在后台下载到缓存目录，下好后在界面线程显示（下不到时显示拍照的空位）
 */
class PhotoFetchRunnable implements Runnable {

	private final CellPlaceUpdateRecoveryInfo info;

	PhotoFetchRunnable(CellPlaceUpdateRecoveryInfo info) {
		this.info = info;
	}

	@Override
	public void run() {
		final PlaceInfo place = info.ugcInfo.getPlaceInfo();
		final File file = new File(info.getCacheDir(), "ugc_" + info.ugcInfo.getId() + ".jpg");
		// Short-circuit: with a null or empty URL no download is attempted, loaded is false, and
		// showPhoto receives null.
		final boolean loaded = place.photoUrl != null && place.photoUrl.length() > 0
				&& HttpExecutor.download(place.photoUrl, file);
		info.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				info.showPhoto(false, loaded ? file.getAbsolutePath() : null);
				// 进页时下好的照片不算修改
				info.imageLoaded = false;
			}
		});
	}
}
