package com.solvevel.android.location;

/**
 * The manager accepts this value but does not use it yet.
 */
public enum SolvevelLocationManager$LocationModel {
    HIGH_ACCURACY,
    LOW_ACCURACY;
}
