/*
 * Broadcast receiver that finishes the Activity it was constructed with whenever it receives a
 * broadcast; it ignores the intent's action and extras, so filtering depends on how it is
 * registered.
 */
package com.uu.uunavi.ui.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 用于activity的生命周期管理
 */
public class ActivityLifeCycleManagerReceiver extends BroadcastReceiver {
	private Activity activity;

	public ActivityLifeCycleManagerReceiver() {
	}

	public ActivityLifeCycleManagerReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}

}
