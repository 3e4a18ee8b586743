/*
 * Shows a short toast of the string resource resId with the application context; resId must be set
 * before run.
 */
package com.uu.uunavi.ui.helper;

import android.widget.Toast;

import com.uu.uunavi.ui.NormandyApplication;

/**
 * 显示提示信息
 */
final class ToastIdRunnable implements Runnable {

	ToastIdRunnable() {
	}

	int resId;

	@Override
	public void run() {
		Toast.makeText(NormandyApplication.appContext, resId,
				Toast.LENGTH_SHORT).show();
	}
}
