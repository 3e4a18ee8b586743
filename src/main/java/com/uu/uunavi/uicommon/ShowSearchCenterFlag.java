/*
 * Keeps one flag under the class lock; it starts true until setEnabled changes it.
 */
package com.uu.uunavi.uicommon;

/**
 * 周边检索结果页是否把检索中心也当作一个点显示：按分类检索时不显示
 */
public class ShowSearchCenterFlag {

	private static boolean enabled = true;

	public static synchronized void setEnabled(boolean value) {
		enabled = value;
	}
}
