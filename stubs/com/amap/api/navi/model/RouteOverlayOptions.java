// Stand-in for AMap's navigation SDK class com.amap.api.navi.model.RouteOverlayOptions: the textures with
// which the route overlay stand-in (RouteOverLay) draws a path.
package com.amap.api.navi.model;

import android.graphics.Bitmap;

public class RouteOverlayOptions {
    private Bitmap normalRoute;
    private Bitmap arrowOnTrafficRoute;

    public void setNormalRoute(Bitmap normalRoute) {
        this.normalRoute = normalRoute;
    }

    public Bitmap getNormalRoute() {
        return normalRoute;
    }

    public void setArrowOnTrafficRoute(Bitmap arrowOnTrafficRoute) {
        this.arrowOnTrafficRoute = arrowOnTrafficRoute;
    }

    public Bitmap getArrowOnTrafficRoute() {
        return arrowOnTrafficRoute;
    }
}
