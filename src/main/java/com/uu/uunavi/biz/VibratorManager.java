/*
 * Holds one lazily created instance that vibrates the device for a given number of milliseconds
 * through the system Vibrator service.
 */
package com.uu.uunavi.biz;

import android.content.Context;
import android.os.Vibrator;

import com.uu.uunavi.ui.NormandyApplication;

/**
 * Vibrator Manager
 *
 */
public class VibratorManager {
    public static VibratorManager instance;
    private Vibrator vibrator;

    public static VibratorManager getInstance() {
        if (null == instance) {
            instance = new VibratorManager();
        }
        return instance;
    }

    public final void vibrate(long milliseconds) {
        // The service is looked up on first use and cached; while the application context is null,
        // each call does nothing.
        if (null == vibrator && null != NormandyApplication.appContext) {
            vibrator = (Vibrator) NormandyApplication.appContext.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (null != vibrator) {
            vibrator.vibrate(milliseconds);
        }
    }
}
