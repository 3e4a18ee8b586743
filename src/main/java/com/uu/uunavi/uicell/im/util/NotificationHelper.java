package com.uu.uunavi.uicell.im.util;

/**
 * Which kind of cell page is in front (its notification type), so that its own notifications
 * need not be raised; -1 when none is.
 */
public class NotificationHelper {

	private static volatile int activeType = -1;

	public static void setActiveType(int type) {
		activeType = type;
	}
}
