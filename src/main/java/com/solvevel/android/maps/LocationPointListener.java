/*
 * Callback for code that wants each new position MyLocationOverlay computes.
 */
package com.solvevel.android.maps;

import com.solvevel.android.util.GeoPoint;

public interface LocationPointListener {

    public abstract void onPointChanged(GeoPoint point);

}
