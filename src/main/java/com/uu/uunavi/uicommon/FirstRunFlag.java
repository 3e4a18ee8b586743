/*
 * Static synchronized holders that pass data between mood pages: a first-display flag that starts
 * true, plus a picture list and a like list. The lists are held by reference and are null until
 * set.
 */
package com.uu.uunavi.uicommon;

import java.util.List;

/**
 * 心情页面之间传递的数据：首次显示的标记，以及要查看的图片列表、点赞列表
 */
public class FirstRunFlag {

	private static boolean firstRun = true;

	private static List pictureList;

	private static List sharedList;

	public static synchronized boolean isFirstRun() {
		return firstRun;
	}

	public static synchronized void setFirstRun(boolean value) {
		firstRun = value;
	}

	/** 要在大图页查看的图片 */
	public static synchronized List getPictureList() {
		return pictureList;
	}

	public static synchronized void setPictureList(List list) {
		pictureList = list;
	}

	/** 要显示的点赞列表，用完后清空 */
	public static synchronized List getSharedList() {
		return sharedList;
	}

	public static synchronized void setSharedList(List list) {
		// Passing null is how the list is cleared after use.
		sharedList = list;
	}
}
