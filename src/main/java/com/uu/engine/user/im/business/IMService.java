/*
 * Keeps a background worker running through a repeating alarm that restarts this service every
 * minute. startAlarm builds one cached PendingIntent aimed at IMService and schedules it with the
 * elapsed-realtime wakeup clock. Each delivery reaches onStartCommand, which starts a fresh
 * IMServiceThread. onCreate already starts the thread for the very first start, so the started
 * flag makes onStartCommand skip that first call. stopAlarm cancels the same cached PendingIntent
 * and stops the service, but only once getAlarmIntent has stored appContext.
 */
package com.uu.engine.user.im.business;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.uu.engine.user.im.IMState;
import com.uu.uunavi.uicell.base.GlobalApplication;

public class IMService extends Service {
	/**
	 * Stays false until the first onStartCommand, which shares its start with onCreate's thread.
	 */
	boolean started = false;
	public static Context appContext = null;
	IMState imState = IMState.DEFAULT;

	public static PendingIntent alarmIntent;
	private static final int imIntentRequestCode=0;
	/**
	 * Creates the PendingIntent once and reuses it, so cancel and setRepeating always refer to the
	 * same intent; the first caller's context becomes appContext.
	 */
	public static synchronized PendingIntent getAlarmIntent(Context context) {
		if(alarmIntent == null){
			appContext = context;
			Intent intent = new Intent(context, IMService.class);
			alarmIntent = PendingIntent.getService(context, imIntentRequestCode, intent, 0);
		}

		return alarmIntent;
	}
	public static void startAlarm(){
		Context context = GlobalApplication.context;
		startRepeatingAlarm(SystemClock.elapsedRealtime(), context);
	}

	private static void startRepeatingAlarm(long startMillis,Context context){
		PendingIntent pi = getAlarmIntent(context);
		AlarmManager alarmManager=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// Drops any earlier schedule before a new one starts, so calling startAlarm twice still
		// leaves one alarm; the interval below is 1000*60*1 = 60000 ms.
		alarmManager.cancel(pi);
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				startMillis , 1000 * 60 * 1, pi);

	}
	public static void stopAlarm(){
		
		// appContext is null until getAlarmIntent has run, and then nothing is cancelled or
		// stopped.
		if(appContext != null){
			PendingIntent pi = getAlarmIntent(appContext);
			AlarmManager alarmManager=(AlarmManager)appContext.getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(pi);

			Intent service = new Intent(appContext, IMService.class);
			appContext.stopService(service);
		}

	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		new IMServiceThread(this).start();
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// Each alarm tick reaches here; onCreate has already run the first tick's worker.
		if (started) {
			new IMServiceThread(this).start();
		}
		started = true;
		return START_STICKY;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
