/*
 * Takes the downloaded large avatar's path on the download thread and posts a PhotoLoadTask for it
 * to the UI thread.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.GravatarListener;

/**
 * 头像大图下载完（下载的线程里）：交给界面线程显示
 */
class GravatarDownloadCallback implements GravatarListener {

	private final CellIMLookHeadPhoto activity;

	GravatarDownloadCallback(CellIMLookHeadPhoto activity) {
		this.activity = activity;
	}

	@Override
	public void onGravatarLoaded(String uucode, String path) {
		PhotoLoadTask task = new PhotoLoadTask(activity, path);
		// The task is stored on the activity as pendingTask before it is posted.
		activity.pendingTask = task;
		activity.runOnUiThread(task);
	}
}
