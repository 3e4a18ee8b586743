/*
 * Keeps a repeating wakeup alarm that starts this service every 300000 ms (five minutes) of
 * elapsed time, and each time the service is created it starts a KeepConnectionThread with the
 * service and a handler on the main looper. The static context and PendingIntent are shared by
 * startAlarm, stopAlarm and the running service. stopAlarm does nothing until getPendingIntent or
 * onCreate has set context.
 */
package com.uu.engine.user.im.business;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import com.uu.engine.user.im.ImPolicy;
import com.uu.uunavi.uicell.base.GlobalApplication;

/**
 * Service woken by a repeating alarm; each creation starts a KeepConnectionThread with a handler on the
 * main looper.
 */
public class Scheduler extends Service {
	boolean running = false;
    public static Context context = null;
    public static PendingIntent pendingIntent = null;
    ImPolicy policy = ImPolicy.ImManager;

    /**
     * Synchronized so the PendingIntent is built once. Only the first caller's context is stored,
     * and later contexts are ignored.
     */
    public static synchronized PendingIntent getPendingIntent(Context ctx) {
        if (pendingIntent == null) {
            context = ctx;
            Intent i = new Intent(ctx, Scheduler.class);
            pendingIntent = PendingIntent.getService(ctx, 0, i, 0);
        }

        return pendingIntent;
    }

    public static void startAlarm() {
        long currentTime = SystemClock.elapsedRealtime();
        scheduleAlarm(currentTime, GlobalApplication.appContext);
    }

    private static void scheduleAlarm(long currentTime, Context c) {
        PendingIntent pi = getPendingIntent(c);
        AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        // Clears any earlier schedule for this intent before the new one is set.
        am.cancel(pi);
        // The first trigger time is the current elapsed time, so the service starts at once and
        // then every 300000 ms. The WAKEUP type fires even while the device sleeps.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, currentTime, 300000, pi);
    }

    public static void stopAlarm() {
    	if(context != null){
    		PendingIntent pi = getPendingIntent(context);
    		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    	    am.cancel(pi);
    	    
    	    Intent i = new Intent(context, Scheduler.class);
            context.stopService(i);
    	}
    }
    
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		// Set only if unset, so stopAlarm can work after the system starts the service before any
		// startAlarm call.
		if(context == null){
			context = this;
		}
		
		final Handler uiHandler = new Handler(Looper.getMainLooper());

	    KeepConnectionThread actor = new KeepConnectionThread(this,uiHandler);
	    actor.start();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		
		// START_STICKY asks the system to recreate the service if its process is killed.
		return START_STICKY;
	}

}
