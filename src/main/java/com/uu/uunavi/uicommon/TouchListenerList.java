/*
 * Wraps a list of touch listeners that starts empty.
 */
package com.uu.uunavi.uicommon;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组触摸监听对象（见 UIActivity.registListener）
 */
public class TouchListenerList {

	private final List listeners = new ArrayList();

	/**
	 * The live list is returned, so callers add to it and remove from it directly.
	 */
	public List getListeners() {
		return listeners;
	}
}
