/*
 * Callback contract that pairs updates and selections, each offered both as a full location fix
 * and as a bare map coordinate.
 */
package com.uu.uunavi.biz.listener;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;

public interface LocationCallback {

    void onLocationUpdate(AMapLocation aMapLocation);

    void onPositionUpdate(LatLng aMapLocation);

    void onLocationSelected(AMapLocation aMapLocation);

    void onPositionSelected(LatLng aMapLocation);
}
