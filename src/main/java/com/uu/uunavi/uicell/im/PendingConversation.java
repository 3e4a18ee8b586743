package com.uu.uunavi.uicell.im;

/**
 * The conversation a message notification asked for while route guidance was open: kept until the
 * guidance page or the map hub opens it, then cleared.
 */
public class PendingConversation {

	private static String uuCode;
	private static String type;
	private static int style;

	public static synchronized void set(String uuCode, String type, int style) {
		PendingConversation.uuCode = uuCode;
		PendingConversation.type = type;
		PendingConversation.style = style;
	}

	public static synchronized boolean exists() {
		return uuCode != null || type != null;
	}

	public static synchronized String getUuCode() {
		return uuCode;
	}

	public static synchronized String getType() {
		return type;
	}

	public static synchronized int getStyle() {
		return style;
	}

	public static synchronized void clear() {
		uuCode = null;
		type = null;
		style = 0;
	}
}
