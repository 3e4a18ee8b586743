/*
 * Records where to go after login as one volatile class name, and keeps a weak reference to the
 * page in front so the back key can finish it. Every page-setting method funnels into
 * setCurrentPage, so the last call of any of them wins.
 */
package com.uu.uunavi.uicommon;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 登录后要去的页面。需要登录的页面在打开登录页之前把自己的类名记在这里，
 * 登录成功后 CellUserLogin 按 {@link #getCurrentPage()} 跳转。
 */
public class PageNavigator {

	/**
	 * Single instance for callers that use getInstance; all of the state is static.
	 */
	private static final PageNavigator instance = new PageNavigator();

	private static volatile String currentPage = "";

	public static PageNavigator getInstance() {
		return instance;
	}

	/**
	 * 记下的页面类名，没有时为空串
	 */
	public static String getCurrentPage() {
		return currentPage;
	}

	public static void setCurrentPage(String pageName) {
		// Null becomes an empty string, so callers test isEmpty instead of checking for null.
		currentPage = pageName == null ? "" : pageName;
	}

	/** 登录后打开该页面 */
	public static void setPendingPage(String pageName) {
		setCurrentPage(pageName);
	}

	/** 登录后打开该页面 */
	public static void setNextPage(String pageName) {
		setCurrentPage(pageName);
	}

	/** 登录后回到该页面 */
	public static void setReturnPage(String pageName) {
		setCurrentPage(pageName);
	}

	/** 登录后回到该页面 */
	public static void setReturnActivity(String pageName) {
		setCurrentPage(pageName);
	}

	/** 登录后回到该页面 */
	public static void setBackPage(String pageName) {
		setCurrentPage(pageName);
	}

	/** 登录后打开该页面 */
	public static void navigate(String pageName) {
		setCurrentPage(pageName);
	}

	/** 登录后回到该页面并刷新 */
	public static void refreshPage(String pageName) {
		setCurrentPage(pageName);
	}

	/** 页面显示时记下自己 */
	public static void trackPage(String pageName) {
		setCurrentPage(pageName);
	}

	/** 前台的页面（页面回到前台时记下） */
	private static volatile WeakReference<Activity> shownPage;

	public static void setShownPage(Activity page) {
		shownPage = new WeakReference<Activity>(page);
	}

	/** 页面上的返回键：关掉前台的页面，回到前一页 */
	public static void goBack() {
		// The volatile field is copied to a local first because it may be replaced between the
		// check and the use.
		WeakReference<Activity> ref = shownPage;
		Activity page = ref == null ? null : ref.get();
		// Once the page has been collected the reference is empty, and going back does nothing.
		if (page != null) {
			page.finish();
		}
	}
}
