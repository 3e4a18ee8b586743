/*
 * Holds a location as integer fixed-point coordinates plus small fields, and converts from and to
 * android Location. Coordinates are kept in units of 1/2560 arc-second, which is degrees times
 * 3600 times 2560. Bearing and speed use -1 to mean absent. toLocation reverses copyFrom except
 * for the truncation that each cast applies.
 */
package com.uu.common.codec;

import android.location.Location;
import android.os.Bundle;

public class CompactLocation {

    public static String PROVIDER_GPS = "gps";
    public static String PROVIDER_BAIDU = "baidu";
    public static String PROVIDER_WIFI = "wifi";
    public static String PROVIDER_CELL = "cell";

    public int longitudeCode;
    public int latitudeCode;
    public short bearingDeg;
    public float speedMs;
    public long timeMs;
    public short accuracyM;

    public Bundle extras;
    public boolean decrypted;
    public int frequency = 1;
    public String provider = "";

    public CompactLocation() {
    }

    public CompactLocation(Location location) {
        copyFrom(location);
    }

    public void copyFrom(Location location) {
        // The short cast drops the fraction, so 271.8 degrees becomes 271; the value is replaced
        // with -1 when the fix has no bearing.
        bearingDeg = (short) location.getBearing();
        if (!location.hasBearing()) {
            bearingDeg = -1;
        }

        if (!location.hasSpeed()) {
            speedMs = -1;
        } else {
            speedMs = location.getSpeed();
        }

        accuracyM = (short) location.getAccuracy();

        Bundle loacationExtras = location.getExtras();
        if (loacationExtras != null) {
            // The Bundle itself is kept, and toLocation writes decrypted and frequency into that
            // same Bundle rather than into a new one.
            extras = loacationExtras;
            decrypted = loacationExtras.getBoolean("decrypted", false);
            frequency = loacationExtras.getInt("frequency", frequency);
        }

        // For example, latitude 39.9 becomes 39.9 × 9,216,000 = 367,718,400, with the cast
        // truncating toward zero; 180 degrees gives 1,658,880,000, which is still inside int
        // range.
        longitudeCode = (int) (location.getLongitude() * 3600d * 2560d);
        latitudeCode = (int) (location.getLatitude() * 3600d * 2560d);
        provider = location.getProvider();
        timeMs = location.getTime();
    }

    public Location toLocation() {
        Location androidLocation = new Location(provider);
        androidLocation.setLongitude(longitudeCode / 3600d / 2560d);
        androidLocation.setLatitude(latitudeCode / 3600d / 2560d);
        if (bearingDeg != -1) {
            androidLocation.setBearing((int) bearingDeg);
        }
        if (speedMs != -1) {
            androidLocation.setSpeed(speedMs);
        }
        androidLocation.setAccuracy((float) accuracyM);
        androidLocation.setTime(timeMs);

        Bundle locationExtras = new Bundle();
        if (extras != null)
            locationExtras = extras;
        if (decrypted)
            locationExtras.putBoolean("decrypted", true);
        locationExtras.putInt("frequency", frequency);
        androidLocation.setExtras(locationExtras);

        return androidLocation;
    }

}
