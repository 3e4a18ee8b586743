/*
 * Helper for the about screen. It keeps the activity passed in, closes the progress dialog through
 * ProgressDialogUtils and shows string-resource toasts through ToastUtils for whichever activity
 * the caller gives.
 */
package com.uu.uunavi.ui.helper;

import android.app.Activity;

import com.uu.uunavi.ui.AboutUUActivity;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;

/**
 * 关于页面界面逻辑
 * 
 */
public class AboutUUHelper extends BaseHelper<AboutUUActivity>{
	
	private Activity activity;

	public AboutUUHelper(AboutUUActivity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * 关闭取市场列表时显示的等待框
	 */
	public void hideLoading() {
		ProgressDialogUtils.dismissDialog();
	}

	/**
	 * 提示一条资源文字
	 */
	public void showMessage(Activity activity, int resId) {
		ToastUtils.showResource(activity, resId);
	}
}
