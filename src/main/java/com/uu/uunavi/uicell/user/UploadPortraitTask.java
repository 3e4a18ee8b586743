/*
 * Clips the framed part of the image and writes it as a JPEG at quality 90 into the cache folder.
 * On success it returns the file path as the picturePath extra with RESULT_OK and finishes. A null
 * clip or a write exception posts LoadFailedRunnable to the UI thread instead.
 */
package com.uu.uunavi.uicell.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 剪下方框内的头像，存为JPEG文件，把文件路径（picturePath）交回打开本页的资料页去上传
 */
class UploadPortraitTask implements Runnable {

	private final CellModifyMyPortrait activity;

	UploadPortraitTask(CellModifyMyPortrait activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Bitmap clipped = activity.clipImageView.clipBitmap();
		if (clipped == null) {
			activity.runOnUiThread(new LoadFailedRunnable(activity));
			return;
		}
		// The millisecond timestamp in the name puts each clip in a new file.
		File file = new File(activity.getCacheDir(), "portrait_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			clipped.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (Exception e) {
			e.printStackTrace();
			activity.runOnUiThread(new LoadFailedRunnable(activity));
			return;
		} finally {
			// Closed in finally whether compress succeeded or threw. A close error is only
			// printed.
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only when opening and writing the file did not throw.
		activity.picturePath = file.getAbsolutePath();
		Intent data = new Intent();
		data.putExtra("picturePath", activity.picturePath);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
