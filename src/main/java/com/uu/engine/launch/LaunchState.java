/*
 * Static launch state shared across screens: the open dialog and a flag for an update deferred
 * until the main page.
 */
package com.uu.engine.launch;

import android.app.Dialog;

/**
 * 启动过程的状态：启动时打开的提示框，以及是否有待做的数据更新
 */
public class LaunchState {

	/** 启动时打开的提示框，没有时为空 */
	public static Dialog dialog;

	/** 启动时发现有更新，等主页面打开后再处理 */
	public static boolean updatePending;

	public static void dismissDialog() {
		// The field is cleared before dismissing, so a repeated call does nothing; a dialog that
		// is no longer showing is dropped without dismiss.
		Dialog d = dialog;
		dialog = null;
		if (d != null && d.isShowing()) {
			d.dismiss();
		}
	}
}
