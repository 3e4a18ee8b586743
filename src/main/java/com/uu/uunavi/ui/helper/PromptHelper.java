/*
 * Shows short text toasts with the application context from any thread. Each message is posted to
 * a handler bound to the main looper, so the toast is always created on the main thread.
 */
package com.uu.uunavi.ui.helper;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.uu.uunavi.ui.NormandyApplication;

/**
 * 提示辅助类
 */
public class PromptHelper {

	private static final Handler mainHandler = new Handler(
			Looper.getMainLooper());

	/**
	 * 显示文本提示信息
	 * 
	 * @param msg
	 */
	public static void showToast(final String msg) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(NormandyApplication.appContext, msg,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

}
