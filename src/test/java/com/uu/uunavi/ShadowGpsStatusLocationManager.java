/*
 * Wraps each GpsStatus.Listener in a GnssStatus.Callback that turns the started, stopped,
 * first-fix and satellite callbacks into the matching GPS_EVENT code, and registers that wrapper
 * through the shadow's GNSS callback path. A listener-to-wrapper map serves removal and the
 * listener list. The last satellite status and time to first fix are kept for getGpsStatus. Every
 * method first checks the app's target SDK and hands over to Robolectric's behaviour when it is
 * above 30.
 */
package com.uu.uunavi;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part, not the app's (named in src/test/resources/robolectric.properties): Android refuses the GpsStatus
 * API only to an app that targets an SDK above 30 (the compat change BLOCK_GPS_STATUS_USAGE), while Robolectric's
 * ShadowLocationManager refuses it on every SDK above 30. For an app that targets 30 or less this lets it work as
 * Android does: a GpsStatus listener hears the GNSS status that the host reports (simulateGnssStatusStarted,
 * simulateGnssStatus, ...), and getGpsStatus gives the last status reported. Otherwise Robolectric's own behaviour stands.
 */
@Implements(LocationManager.class)
public class ShadowGpsStatusLocationManager extends ShadowLocationManager {

    /**
     * The real LocationManager, used to call its own getGpsStatus directly when the target SDK is
     * above R.
     */
    @RealObject private LocationManager realLocationManager;
    /**
     * Keyed by the app's listener so the same wrapper can be found again for unregistering; every
     * access synchronizes on the map itself.
     */
    private final Map<GpsStatus.Listener, GnssStatus.Callback> gpsStatusTransports = new HashMap<>();
    /**
     * Written by the wrapper callbacks, possibly on another thread, hence volatile; it stays null
     * until the first satellite status arrives.
     */
    private volatile GnssStatus gnssStatus;
    private volatile int ttff;

    /**
     * R is API 30, so a targetSdkVersion of 30 or lower allows the GpsStatus API here.
     */
    private static boolean gpsStatusAllowed() {
        return RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion <= Build.VERSION_CODES.R;
    }

    @Implementation
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        if (!gpsStatusAllowed()) {
            return super.addGpsStatusListener(listener);
        }
        GnssStatus.Callback transport = new GnssStatus.Callback() {
            @Override
            public void onStarted() {
                listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_STARTED);
            }

            @Override
            public void onStopped() {
                listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_STOPPED);
            }

            @Override
            public void onFirstFix(int ttffMillis) {
                ttff = ttffMillis;
                listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_FIRST_FIX);
            }

            @Override
            public void onSatelliteStatusChanged(GnssStatus status) {
                gnssStatus = status;
                listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
            }
        };
        // Adding the same listener twice returns true without a second registration, so it hears
        // each event once; the wrapper just built is then dropped.
        synchronized (gpsStatusTransports) {
            if (gpsStatusTransports.containsKey(listener)) {
                return true;
            }
            gpsStatusTransports.put(listener, transport);
        }
        // new Handler() binds to the calling thread's looper, so the wrapper's callbacks are
        // delivered on that thread, and a caller without a looper fails here.
        return registerGnssStatusCallback(transport, new Handler());
    }

    @Implementation
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        if (!gpsStatusAllowed()) {
            super.removeGpsStatusListener(listener);
            return;
        }
        GnssStatus.Callback transport;
        synchronized (gpsStatusTransports) {
            // A listener that was never added finds no wrapper, and nothing is unregistered.
            transport = gpsStatusTransports.remove(listener);
        }
        if (transport != null) {
            unregisterGnssStatusCallback(transport);
        }
    }

    @Override
    public List<GpsStatus.Listener> getGpsStatusListeners() {
        if (!gpsStatusAllowed()) {
            return super.getGpsStatusListeners();
        }
        synchronized (gpsStatusTransports) {
            // Returns a copy taken under the lock, so callers iterate a stable list and cannot
            // change the map.
            return new ArrayList<>(gpsStatusTransports.keySet());
        }
    }

    @Implementation
    protected GpsStatus getGpsStatus(GpsStatus status) {
        if (!gpsStatusAllowed()) {
            return reflector(LocationManagerReflector.class, realLocationManager).getGpsStatus(status);
        }
        // The volatile field is read once, so the null check and the use below see the same
        // status.
        GnssStatus last = gnssStatus;
        // Before any satellite status, a caller-supplied GpsStatus comes back unchanged; with null
        // passed and no status yet, an empty GnssStatus is wrapped with the current ttff, 0 if no
        // first fix was reported.
        if (last == null && status != null) {
            return status;
        }
        return GpsStatus.create(last != null ? last : new GnssStatus.Builder().build(), ttff);
    }

    @ForType(LocationManager.class)
    interface LocationManagerReflector {
        @Direct
        GpsStatus getGpsStatus(GpsStatus status);
    }
}
