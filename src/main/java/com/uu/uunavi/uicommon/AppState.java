package com.uu.uunavi.uicommon;

import java.util.List;

/**
 * 页面之间共用的状态
 */
public class AppState {

	/** 主地图页打开时直接显示周边 */
	public static volatile boolean showAround = false;

	/** 周边动态需要刷新 */
	public static volatile boolean needRefresh = false;

	/** 下一个页面是登录成功后跳转过去的 */
	public static volatile boolean isLoginRedirect = false;

	private static List pictureList;

	/** 问生活大图页要查看的图片 */
	public static synchronized List getPictureList() {
		return pictureList;
	}

	public static synchronized void setPictureList(List list) {
		pictureList = list;
	}
}
