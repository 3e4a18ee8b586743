package com.uu.uunavi.uicell.im.share;

import java.util.HashMap;

/**
 * The shares this device made during the session, by key; emptied when the cell program exits
 * (UIActivity).
 */
public class LocalShareCache {

	public static final HashMap entries = new HashMap();
}
