/*
 * Tracks whether the user is outdoors and, in one case only, arms a one-shot timer that stops
 * location updates. The timer is armed only when the user is indoors, enabled is false, and
 * NormandyApplication.enabled is false; outdoor or enabled being true cancels any pending timer.
 * Its delay is 10 minutes until setOutdoor(true) has been seen once, and 30 minutes after that.
 * updateTimer and the task's check share the class monitor, so a cancelled task skips its stop.
 */
package com.uu.uunavi.biz.location;

import com.uu.uunavi.ui.NormandyApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 检测室内外状态并采取节电措施
 */
public class GPSInOutDoorControl {
    private static boolean outdoor;
    /**
     * Becomes true at the first setOutdoor(true) and is never cleared in this class.
     */
    private static boolean longInterval;
    private static Timer timer;
    private static TimerTask timerTask;
    private static boolean enabled = true;

    protected GPSInOutDoorControl() {}

    public static void setOutdoor(boolean isOutdoor) {
        // 记录用户是在室内还是室外
        if (!longInterval && isOutdoor) {
            longInterval = isOutdoor;
        }
        outdoor = isOutdoor;

        updateTimer();
    }

    public static void setEnabled(boolean open) {
        enabled = open;
        updateTimer();
    }

    /**
     * 用户是否在室外
     */
    public static boolean isOutdoor() {
        return outdoor;
    }

    /**
     * Synchronized on the class, the same monitor the timer task uses to check whether it was
     * cancelled.
     */
    private static synchronized void updateTimer() {
        try {
            if (!NormandyApplication.enabled) {
                // Cancelling nulls both fields, which is what makes an already running task skip
                // its stop.
                if (outdoor || enabled) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (timerTask != null) {
                        timerTask.cancel();
                        timerTask = null;
                    }
                } else {
                    // 时钟未启动
                    if (timer == null) {
                        // Armed only when no timer exists, so repeated indoor reports don't
                        // restart the countdown; after it fires the timer stays set, so no new
                        // countdown starts until an outdoor or enabled update cancels it.
                        timer = new Timer();
                        timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                // Stops location only if the timer was not cancelled in the
                                // meantime, since cancel nulls both fields. stop() runs outside
                                // the lock: it takes the location observers' lock, which a status
                                // callback holds while it calls setOutdoor.
                                boolean current;
                                synchronized (GPSInOutDoorControl.class) {
                                    current = timer != null && timerTask == this;
                                }
                                if (current) {
                                    LocationManager.getInstance().stop();
                                }
                            }
                        };
                        if (longInterval) {
                            // 30*60*1000 = 1,800,000 ms; the other branch waits 600,000 ms.
                            timer.schedule(timerTask, 30 * 60 * 1000);
                        } else {
                            timer.schedule(timerTask, 10 * 60 * 1000);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

}
