/*
 * Opens the photo viewer for the result page's place: it passes the local path when there is one,
 * otherwise the whole record.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;

/**
 * 反馈结果页的照片：看大图（本机有照片文件时看文件，否则看图页自己下载）
 */
class ModifyRsltPhotoClickListener implements View.OnClickListener {

	private final CellPlaceModifyRslt activity;

	ModifyRsltPhotoClickListener(CellPlaceModifyRslt activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, CellPlacePhotoLook.class);
		String path = activity.ugcInfo.getPlaceInfo().photoPath;
		// null and empty both count as no local file.
		if (path != null && !"".equals(path)) {
			intent.putExtra("photoFilePath", path);
		} else {
			intent.putExtra("ugcInfo", activity.ugcInfo);
		}
		activity.startActivity(intent);
	}
}
