/*
 * Logs every received action and, on boot completion only, starts the repeating SchedulerWorker
 * alarm.
 */
package com.uu.engine.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DaemonBroadCastReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("uunavi", "DaemonBroadCastReciever " + intent.getAction());
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			SchedulerWorker.startAlarm();
		}
	}
}
