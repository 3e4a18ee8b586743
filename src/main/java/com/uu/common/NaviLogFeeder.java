/*
 * Switches navigation between its usual location source and locations replayed over a local
 * socket, and does so only when log replay is enabled. start() turns on extra GPS data, stops the
 * location manager and runs a server-mode LogReceiver on its own thread, which forwards each fix
 * to navi; stop() undoes each of these steps. A non-null logThread marks a running replay, so a
 * repeated call of either method does nothing.
 */
package com.uu.common;

import android.location.Location;

import com.amap.api.navi.AMapNavi;
import com.uu.uunavi.biz.listener.AMapLocationManager;
import com.uu.uunavi.ui.DoLogActivity;

public class NaviLogFeeder {

    LogReceiver receiver;
    Thread logThread;

    public void start(final AMapNavi navi) {
        if (DoLogActivity.replayLogEnabled && logThread == null) {
            navi.setIsUseExtraGPSData(true);
            AMapLocationManager lm2 = AMapLocationManager.getInstance();
            if (lm2.isStarted()) {
                lm2.stop();
            }
            receiver = new LogReceiver(true, new LogReceiver.LocationCallback() {

                @Override
                public void onLocation(Location location) {
                    navi.setExtraGPSData(2, location);
                }

            });

            logThread = new Thread(receiver, "ReceiveLogThread");
            logThread.start();
        }
    }

    public void stop(final AMapNavi navi) {
        if (DoLogActivity.replayLogEnabled && logThread != null) {
            navi.setIsUseExtraGPSData(false);
            AMapLocationManager lm2 = AMapLocationManager.getInstance();
            if (!lm2.isStarted()) {
                lm2.start();
            }
            try {
                receiver.stop();
                logThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
            logThread = null;
        }
    }

}
