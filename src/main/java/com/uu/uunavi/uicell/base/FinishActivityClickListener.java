/*
 * Click listener that holds one Activity and calls finish on it at each click, whatever view was
 * clicked.
 */
package com.uu.uunavi.uicell.base;

import android.app.Activity;
import android.view.View;

/**
 * 标题栏的返回（或关闭、完成）键：关掉本页
 */
public class FinishActivityClickListener implements View.OnClickListener {

	private final Activity activity;

	public FinishActivityClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
