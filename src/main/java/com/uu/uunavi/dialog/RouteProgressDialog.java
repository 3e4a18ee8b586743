/*
 * Progress dialog whose window can be re-sized to wrap its content while it shows.
 */
package com.uu.uunavi.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 算路时的等待框；屏幕方向变了以后重新按当前的宽度摆放
 */
public class RouteProgressDialog extends ProgressDialog {

	public RouteProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public void refreshLayout() {
		// Does nothing while hidden or before a window exists.
		if (getWindow() != null && isShowing()) {
			getWindow().setLayout(android.view.WindowManager.LayoutParams.WRAP_CONTENT,
					android.view.WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}
}
