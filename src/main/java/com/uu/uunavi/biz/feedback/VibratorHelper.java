/*
 * Lazily created singleton that vibrates the device for a given number of milliseconds, fetching
 * the system Vibrator on first use.
 */
package com.uu.uunavi.biz.feedback;

import android.content.Context;
import android.os.Vibrator;

import com.uu.uunavi.base.BaseApplication;

public class VibratorHelper {
    public static VibratorHelper instance;
    private Vibrator vibrator;

    public static VibratorHelper getInstance() {
        if (instance == null) {
            instance = new VibratorHelper();
        }
        return instance;
    }

    public void vibrate(long duration) {
        // Until the application context is set, the lookup is retried on each call and the
        // vibration is skipped without notice.
        if (vibrator == null && BaseApplication.appContext != null) {
            vibrator = (Vibrator) BaseApplication.appContext.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator != null) {
            vibrator.vibrate(duration);
        }
    }
}
