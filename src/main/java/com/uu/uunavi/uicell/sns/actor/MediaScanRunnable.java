package com.uu.uunavi.uicell.sns.actor;

import android.media.MediaScannerConnection;
import android.widget.Toast;

import java.io.File;

/**
 * Moment picture viewer: a saved picture is handed to the media scanner and the user is told
 * where it went.
 */
class MediaScanRunnable implements Runnable {

	private final SnsSourcePictureLook activity;

	private final File file;

	MediaScanRunnable(SnsSourcePictureLook activity, File file) {
		this.activity = activity;
		this.file = file;
	}

	@Override
	public void run() {
		MediaScannerConnection.scanFile(activity, new String[] { file.getAbsolutePath() },
				new String[] { "image/jpeg" }, null);
		Toast.makeText(activity, "图片已保存到" + file.getParent(), Toast.LENGTH_SHORT).show();
	}
}
