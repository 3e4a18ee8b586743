package com.uu.uunavi.ui.helper;

import android.app.Activity;

import com.uu.uunavi.ui.AboutUUActivity;

/**
 * 关于页面界面逻辑
 * 
 */
public class AboutUUHelper extends BaseHelper<AboutUUActivity>{
	
	/**
	 * A second reference to the same activity, typed as a plain Activity.
	 */
	private Activity activity;

	public AboutUUHelper(AboutUUActivity activity) {
		super(activity);
		this.activity = activity;
	}
}
