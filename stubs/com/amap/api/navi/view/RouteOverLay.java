// Stand-in for AMap's navigation SDK class com.amap.api.navi.view.RouteOverLay: draws a calculated path
// (AMapNaviPath of the stand-in engine) on the served AMap map as a polyline with start, way point and end
// markers.
package com.amap.api.navi.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class RouteOverLay {
    private static final int ROUTE_COLOR = 0xFF2E8AE6;
    private static final float ROUTE_WIDTH = 18f;

    private final AMap aMap;
    private final AMapNaviPath path;
    private Bitmap startPointBitmap;
    private Bitmap endPointBitmap;
    private Bitmap wayPointBitmap;
    private RouteOverlayOptions options;
    private boolean trafficLine = true;
    private Polyline polyline;
    private final List<Marker> markers = new ArrayList<Marker>();
    private float zIndex;
    private float transparency = 1f;

    public RouteOverLay(AMap aMap, AMapNaviPath path, Context context) {
        this.aMap = aMap;
        this.path = path;
    }

    public void setStartPointBitmap(Bitmap bitmap) {
        this.startPointBitmap = bitmap;
    }

    public void setEndPointBitmap(Bitmap bitmap) {
        this.endPointBitmap = bitmap;
    }

    public void setWayPointBitmap(Bitmap bitmap) {
        this.wayPointBitmap = bitmap;
    }

    public void setRouteOverlayOptions(RouteOverlayOptions options) {
        this.options = options;
    }

    /**
     * The flag is only stored and read back: addToMap ignores it and draws one line of one colour,
     * not the traffic-coloured route that the SDK's overlay shows when it is on.
     */
    public void setTrafficLine(boolean trafficLine) {
        this.trafficLine = trafficLine;
    }

    public boolean isTrafficLine() {
        return trafficLine;
    }

    public void addToMap() {
        removeFromMap();
        if (aMap == null || path == null) {
            return;
        }
        List<LatLng> points = new ArrayList<LatLng>();
        for (NaviLatLng p : path.getCoordList()) {
            points.add(toLatLng(p));
        }
        // Of the options, only the normal-route texture is read here. The arrow texture set on
        // them is ignored, though the SDK's overlay uses it for the arrows it draws on the route.
        PolylineOptions line = new PolylineOptions().addAll(points).width(ROUTE_WIDTH).zIndex(zIndex)
                .color(withAlpha(ROUTE_COLOR, transparency));
        if (options != null && options.getNormalRoute() != null) {
            line.setCustomTexture(BitmapDescriptorFactory.fromBitmap(options.getNormalRoute()));
        }
        polyline = aMap.addPolyline(line);
        addMarker(path.getStartPoint(), startPointBitmap);
        for (NaviLatLng way : path.getWayPoint()) {
            addMarker(way, wayPointBitmap);
        }
        addMarker(path.getEndPoint(), endPointBitmap);
    }

    private void addMarker(NaviLatLng position, Bitmap bitmap) {
        if (position == null) {
            return;
        }
        MarkerOptions marker = new MarkerOptions().position(toLatLng(position));
        if (bitmap != null) {
            marker.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
        markers.add(aMap.addMarker(marker));
    }

    public void setZindex(int zIndex) {
        this.zIndex = zIndex;
        if (polyline != null) {
            polyline.setZIndex(zIndex);
        }
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
        if (polyline != null) {
            polyline.setColor(withAlpha(ROUTE_COLOR, transparency));
        }
    }

    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        for (Marker m : markers) {
            if (m != null) {
                m.remove();
            }
        }
        markers.clear();
    }

    public void destroy() {
        removeFromMap();
    }

    private static LatLng toLatLng(NaviLatLng p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }

    private static int withAlpha(int color, float alpha) {
        return (Math.round(alpha * 255) << 24) | (color & 0x00FFFFFF);
    }
}
