/*
 * Tracks, under one lock, which route type is attached and whether guidance is detached, attached
 * or running. startNavi and stopNavi move between attached and running and start or stop the route
 * guider as they do.
 */
package com.uu.guide.business.route;

/**
 * 地图引擎的导航进度状态：挂接的路线类型、导航状态（0 未挂接，1 已挂接，2 导航中）、预览与巡航方式。
 */
public class RouteProgress {

	public static final int STATE_DETACHED = 0;
	public static final int STATE_ATTACHED = 1;
	public static final int STATE_NAVI = 2;

	private static final RouteProgress instance = new RouteProgress();

	private int attachType = -1;
	private int naviState = STATE_DETACHED;
	private int previewState = 0;
	private int cruiseMode = 0;

	public static RouteProgress getInstance() {
		return instance;
	}

	public synchronized final void attach(int type) {
		attachType = type;
		naviState = STATE_ATTACHED;
	}

	public synchronized final void detach() {
		// Detaching clears the preview state but keeps the cruise mode.
		attachType = -1;
		naviState = STATE_DETACHED;
		previewState = 0;
	}

	/**
	 * 只有挂接了路线才能开始导航。
	 */
	public synchronized final void startNavi() {
		// Runs when attached and also when already navigating, so a repeated call starts the
		// guider again.
		if (naviState != STATE_DETACHED) {
			naviState = STATE_NAVI;
			previewState = 0;
			RouteGuider.getInstance().startGuide();
		}
	}

	public synchronized final void stopNavi() {
		// Only a running navigation is stopped, and it falls back to attached, not detached.
		if (naviState == STATE_NAVI) {
			naviState = STATE_ATTACHED;
			RouteGuider.getInstance().stopGuide();
		}
	}

	public synchronized final void resetPreviewState(int state) {
		previewState = state;
	}

	public synchronized final boolean isPreviewing() {
		return previewState != 0;
	}

	public synchronized final int getCruiseMode() {
		return cruiseMode;
	}

	final synchronized void setCruiseMode(int mode) {
		cruiseMode = mode;
	}

	public synchronized final int getNaviState() {
		return naviState;
	}

	public synchronized final int getAttachType() {
		return attachType;
	}
}
