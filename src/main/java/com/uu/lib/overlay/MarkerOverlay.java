/*
 * Adds nothing to CinemaMarkerOverlay; it only offers the constructor that takes a priority and a
 * listener.
 */
package com.uu.lib.overlay;

import android.content.Context;

/**
 * 聊天地图上的成员和位置标注层：即 {@link CinemaMarkerOverlay}，用在聊天页的这个名字下
 */
public class MarkerOverlay extends CinemaMarkerOverlay {

	public MarkerOverlay(Context context, int priority, OverlayEventListener listener) {
		super(context, priority, listener);
	}
}
