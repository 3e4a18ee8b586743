/*
 * A background task that subscribes the conversation page to the peer's share-state and location
 * updates, and resumes tracking if sharing is already on.
 */
package com.uu.uunavi.uicell.im;

/**
 * 单聊打开时（后台）：听对方的共享状态和位置；已在共享时接着跟踪
 */
class ShareTrackingRunnable implements Runnable {

	private final CellIMConversation activity;

	ShareTrackingRunnable(CellIMConversation activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// targetId must hold the peer's uucode as decimal text; otherwise parseLong throws
		// NumberFormatException.
		long uucode = Long.parseLong(activity.targetId);
		activity.shareManager.shareObservers.addShareListener(uucode, activity.sharingListener);
		activity.shareManager.locationObservers.addLocationListener(activity.locationListener);
		// The listeners are registered before the check, so tracking only resumes for a share that
		// is already active.
		if (activity.shareManager.isSharing(uucode)) {
			activity.shareManager.startTracking(uucode);
		}
	}
}
