/*
 * Carries two search options, a position and a flag asking for distance. Both are set and read
 * back unchanged through plain accessors.
 */
package com.solvevel.android.search.addr;

import com.solvevel.android.util.GeoPoint;

public class AddrRequire {
    /**
     * Defaults to false, and position stays null until its setter runs.
     */
    private boolean requireDist;
    private GeoPoint position;

    public GeoPoint getPosition() {
        return position;
    }

    public boolean isRequireDist() {
        return requireDist;
    }

    public void setPosition(GeoPoint position) {
        this.position = position;
    }

    public void setRequireDist(boolean requireDist) {
        this.requireDist = requireDist;
    }

}
