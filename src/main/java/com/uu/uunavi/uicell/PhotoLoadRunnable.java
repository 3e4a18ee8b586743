package com.uu.uunavi.uicell;

import android.view.View;

import com.uu.engine.core.ugc.model.PlaceInfo;
import com.uu.engine.http.HttpExecutor;

import java.io.File;

/**
 * 反馈结果页：照片只在服务器上时，在后台下载到缓存目录，下好后显示并收起进度条
 */
class PhotoLoadRunnable implements Runnable {

	private final CellPlaceAddRslt activity;

	PhotoLoadRunnable(CellPlaceAddRslt activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final PlaceInfo place = activity.ugcInfo.getPlaceInfo();
		final File file = new File(activity.getCacheDir(), "ugc_" + activity.ugcInfo.getId() + ".jpg");
		final boolean loaded = place.photoUrl != null && place.photoUrl.length() > 0
				&& HttpExecutor.download(place.photoUrl, file);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.pgb6.setVisibility(View.GONE);
				if (loaded) {
					place.photoPath = file.getAbsolutePath();
					activity.loadPhoto(file.getAbsolutePath());
				}
			}
		});
	}
}
