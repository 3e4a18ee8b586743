package com.solvevel.android.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.util.List;

/**
 * NORMAL correctors' interface
 */
public interface SolvevelLocationManager$ICorrector
{
    /**
     * Receives each converted fix while the manager's lock is held, so it must not block for long.
     */
    void addPos(Location dest);

    void init();

    void onProviderDisabled(String name);

    void onProviderEnabled(String name);

    void onStatusChanged(String name, int status, Bundle extra);

    void removeUpdates(LocationListener listener);

    void requestLocationUpdates(int minTime, int minDistance,
            LocationListener listener);

    void setAdvantage(int advantage);

    /**
     * The manager passes false from pause() and true from reply().
     */
    void setPause(boolean isPause);

    void setRGRoute(List routeLinks);
}
