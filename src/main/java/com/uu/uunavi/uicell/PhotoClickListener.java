/*
 * One listener serves two result pages: the chosen constructor sets exactly one of activity or
 * recovery, and onClick uses whichever is non-null.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;

/**
 * 反馈结果页、纠错结果页的照片：看大图（本机有照片文件时看文件，否则看图页自己下载）
 */
class PhotoClickListener implements View.OnClickListener {

	private final CellPlaceAddRslt activity;

	/** 纠错结果页（打开它的是纠错结果页时） */
	private CellPlaceRecoveryRslt recovery;

	PhotoClickListener(CellPlaceAddRslt activity) {
		this.activity = activity;
	}

	PhotoClickListener(CellPlaceRecoveryRslt recovery) {
		this.activity = null;
		this.recovery = recovery;
	}

	@Override
	public void onClick(View v) {
		// activity is tested first; it is null only when the recovery constructor was used.
		android.app.Activity page = activity != null ? activity : recovery;
		com.uu.engine.core.ugc.model.FeedbackRequest ugcInfo = activity != null ? activity.ugcInfo : recovery.ugcInfo;
		Intent intent = new Intent(page, CellPlacePhotoLook.class);
		String path = ugcInfo.getPlaceInfo().photoPath;
		// A local file path wins; with an empty or null path the viewer gets the whole request
		// instead and fetches the photo itself.
		if (path != null && !"".equals(path)) {
			intent.putExtra("photoFilePath", path);
		} else {
			intent.putExtra("ugcInfo", ugcInfo);
		}
		page.startActivity(intent);
	}
}
