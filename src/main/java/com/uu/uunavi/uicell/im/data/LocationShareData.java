/*
 * Process-wide static list of UU codes currently sharing location in a group, replaced as a whole
 * by setSharing.
 */
package com.uu.uunavi.uicell.im.data;

import java.util.ArrayList;

/**
 * 群位置共享中的成员：最近一次取回群成员位置时在共享的UU号（聊天页写，成员页读）
 */
public class LocationShareData {

	public static final ArrayList sharingUucodes = new ArrayList();

	/** 换成这些UU号 */
	public static void setSharing(ArrayList uucodes) {
		// Clear and addAll run under the list's own lock, so a reader holding that lock never sees
		// a half-replaced list.
		synchronized (sharingUucodes) {
			sharingUucodes.clear();
			sharingUucodes.addAll(uucodes);
		}
	}
}
