/*
 * Confirms the shown photo: it returns tempPhotoPath to the calling activity as a RESULT_OK extra
 * and then closes this page.
 */
package com.uu.uunavi.uicell;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 反馈照片页的确定：把这张照片的路径交回打开它的页面
 */
class FeedbackPhotoClick implements View.OnClickListener {
	final CellFeedbackPicture activity;

	FeedbackPhotoClick(CellFeedbackPicture activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		// The receiving page reads the path under the key tempPhotoPath, so both sides must use
		// the same key.
		data.putExtra("tempPhotoPath", activity.tempPhotoPath);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
