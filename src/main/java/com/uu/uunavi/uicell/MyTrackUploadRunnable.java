/*
 * Fetches a track's points from the cloud on a background thread. It starts a sync of all tracks,
 * then checks local storage every half second, up to 20 times, until the track has points. Back on
 * the UI thread it closes the waiting dialog and, if points arrived, redraws the selected actor.
 */
package com.uu.uunavi.uicell;

import com.uu.uunavi.biz.track.TrackInfo;
import com.uu.uunavi.biz.track.TrackManager;
import com.uu.uunavi.biz.track.TrackSyncManager;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 足迹线在本机还没有点：在工作线程里从云端同步足迹，最多等10秒取到这条足迹的点，回到界面线程收起提示框，取到了就重新显示这条足迹
 */
final class MyTrackUploadRunnable implements Runnable {

	/**
	 * 20 steps of 500 ms give the 10-second limit.
	 */
	private static final int WAIT_STEPS = 20;

	private static final long STEP_MS = 500;

	private final CellCollectionMyTrackOnMap activity;

	private final TrackInfo track;

	MyTrackUploadRunnable(CellCollectionMyTrackOnMap activity, TrackInfo track) {
		this.activity = activity;
		this.track = track;
	}

	@Override
	public void run() {
		new TrackSyncManager().syncAllTracks();
		boolean loaded = false;
		// The loop stops early once points are found; for example, points seen on the third check
		// end it after 1.5 seconds.
		for (int i = 0; i < WAIT_STEPS && !loaded; i++) {
			try {
				Thread.sleep(STEP_MS);
			} catch (InterruptedException e) {
				// An interrupt ends the waiting and the track counts as not loaded.
				break;
			}
			TrackInfo stored = TrackManager.getInstance().findPoint(track.getId());
			// A track that exists but has a null or empty point list still counts as not loaded.
			loaded = stored != null && stored.getPoints() != null && !stored.getPoints().isEmpty();
		}
		final boolean show = loaded;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The dialog closes whether or not points arrived.
				UIActivity.closeDialog();
				if (show) {
					activity.showActor(activity.selectedActorId);
				}
			}
		});
	}
}
