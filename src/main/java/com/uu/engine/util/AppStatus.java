/*
 * Reports the app as in the foreground (half exit) by negating GlobalApplication.isBackground.
 */
package com.uu.engine.util;

import com.uu.uunavi.uicell.base.GlobalApplication;

/**
 * 程序的前后台状态（AppConfig.getStatus()）
 */
public class AppStatus {

	/**
	 * 页面停下时程序是否仍在前台（被别的窗口盖住、没切到后台）：这时页面自己停掉在放的声音；
	 * 切到后台时由 GotoBackGround 停
	 */
	public boolean isHalfExit() {
		return !GlobalApplication.isBackground;
	}
}
