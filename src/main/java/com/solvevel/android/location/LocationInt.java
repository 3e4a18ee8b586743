/*
 * Holds a location fix in compact form. Coordinates are scaled integers, bearing and accuracy are
 * shorts, and -1 marks a missing bearing or speed. fromLocation fills the fields from an Android
 * Location, and toLocation builds a new Location back, carrying the decrypted flag and the
 * frequency through the extras bundle.
 */
package com.solvevel.android.location;

import android.location.Location;
import android.os.Bundle;

public class LocationInt {
    public boolean decrypted;
    public float speed;
    public Bundle bundle;
    public long time;
    public int longitude;
    public int latitude;
    public long timeInterval;
    public int distance;
    public short bearing;
    public short accuracy;
    /**
     * Stays 1 unless an extras bundle supplies a frequency value.
     */
    public int frequency = 1;
    public String provider = "";

    public LocationInt() {
    }

    public LocationInt(Location location) {
        fromLocation(location);
    }

    public void fromLocation(Location location) {
        // The short cast drops the fraction, so a bearing of 271.8 is stored as 271.
        bearing = (short) location.getBearing();
        if (!location.hasBearing()) {
            bearing = -1;
        }

        if (!location.hasSpeed()) {
            speed = -1.0f;
        } else {
            speed = location.getSpeed();
        }

        accuracy = (short) location.getAccuracy();

        Bundle bundle = location.getExtras();
        if (bundle != null) {
            this.bundle = bundle;
            decrypted = bundle.getBoolean("decrypted", false);
            frequency = bundle.getInt("frequency", frequency);
        }

        // Degrees times 9,216,000, truncated toward zero; 116.5 gives 1,073,664,000, and even 180
        // degrees fits in an int.
        longitude = (int) (location.getLongitude() * 3600 * 2560);
        latitude = (int) (location.getLatitude() * 3600 * 2560);

        provider = location.getProvider();
        time = location.getTime();
    }

    public Location toLocation() {
        Location location = new Location(provider);
        location.setLongitude(longitude / 3600.0 / 2560.0);
        location.setLatitude(latitude / 3600.0 / 2560.0);

        if (bearing != -1) {
            location.setBearing(bearing);
        }

        if (speed != -1.0f) {
            location.setSpeed(speed);
        }

        location.setAccuracy(accuracy);
        location.setTime(time);

        Bundle bundle = new Bundle();

        // When fromLocation kept a bundle, that same object receives the keys below.
        if (this.bundle != null) {
            bundle = this.bundle;
        }

        if (decrypted) {
            bundle.putBoolean("decrypted", true);
        }

        bundle.putInt("frequency", frequency);
        location.setExtras(bundle);
        return location;
    }
}
