package com.uu.uunavi.uicell.im.share;

import java.util.HashMap;

/**
 * The follows this device made during the session, by key; emptied when the cell program exits
 * (UIActivity).
 */
public class LocalFollowCache {

	public static final HashMap entries = new HashMap();
}
