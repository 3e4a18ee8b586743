/*
 * Drives periodic work through an alarm. startAlarm cancels any earlier alarm for the same service
 * intent and schedules a new one that repeats every five minutes. Each creation of the service
 * starts a SchedulerThread with a main-looper Handler, and onStartCommand asks to be restarted as
 * sticky.
 */
package com.uu.engine.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import com.uu.uunavi.uicell.base.GlobalApplication;

/**
 * 定时工作
 */
public class SchedulerWorker extends Service {

	public static PendingIntent pendingIntent;
	public static Context context;

	/**
	 * Builds the PendingIntent once; later calls return the cached one and keep the first context,
	 * whatever they pass.
	 */
	public static synchronized PendingIntent getPendingIntent(
			Context appContext) {
		if (pendingIntent == null) {
			context = appContext;
			pendingIntent = PendingIntent.getService(appContext, 0,
					new Intent(appContext, SchedulerWorker.class), 0);
		}
		return pendingIntent;
	}

	public static void startAlarm() {
		setAlarm(SystemClock.elapsedRealtime(), GlobalApplication.context);
	}

	private static void setAlarm(long triggerAtTime, Context appContext) {
		PendingIntent alarmIntent = getPendingIntent(appContext);
		AlarmManager alarmManager = (AlarmManager) appContext
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(alarmIntent);
		// The first trigger is now, from elapsedRealtime, and 5 * 60 * 1000 = 300000 ms repeats it
		// every five minutes.
		alarmManager.setRepeating(2, triggerAtTime, 5 * 60 * 1000L,
				alarmIntent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Keeps a context set earlier by getPendingIntent and falls back to the service itself.
		if (context == null) {
			context = this;
		}
		Handler handler = new Handler(Looper.getMainLooper());
		new SchedulerThread(this, handler).start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		super.onStartCommand(intent, flags, startId);
		return START_STICKY;
	}

}
