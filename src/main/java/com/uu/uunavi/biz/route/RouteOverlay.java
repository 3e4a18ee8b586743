/*
 * Tracks the markers and polylines that one route drawing adds to an AMap, so they can be shown,
 * hidden, framed by the camera and removed together. aMap, startPoint and endPoint are protected
 * and are not set anywhere in this class, so they must hold values before the drawing methods run.
 * addStartAndEndMarkers, addMarker and addPolyline draw and record objects, while the icon, color
 * and width methods supply styling. zoomToRoute frames the two end points. removeFromMap removes
 * every tracked object and recycles any bitmaps still held.
 */
package com.uu.uunavi.biz.route;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.uu.uunavi.R;
import com.uu.uunavi.util.route.RouteGuideUtil;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay {
    protected AMap aMap;
    /**
     * Holds only markers added through addMarker; the start and end markers live in their own
     * fields.
     */
    protected List<Marker> markers = new ArrayList<Marker>();
    protected List<Polyline> polylines = new ArrayList<Polyline>();
    protected LatLng startPoint;
    protected LatLng endPoint;
    protected Marker startMarker;
    protected Marker endMarker;
    protected boolean visible = true;
    private Context context;
    /**
     * Released by recycleBitmaps, which nulls each one after recycling so a second removeFromMap
     * skips it.
     */
    private Bitmap startBitmap, endBitmap, busStationBitmap, guideBitmap, guideBitmapAlt;

    public RouteOverlay(Context context) {
        this.context = context;
    }

    /**
     * 去掉所有的Marker和线，并回收位图。
     */
    public void removeFromMap() {
        // Null checks cover the case where addStartAndEndMarkers was never called.
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline line : polylines) {
            line.remove();
        }
        recycleBitmaps();
    }

    private void recycleBitmaps() {
        if (startBitmap != null) {
            startBitmap.recycle();
            startBitmap = null;
        }
        if (endBitmap != null) {
            endBitmap.recycle();
            endBitmap = null;
        }
        if (busStationBitmap != null) {
            busStationBitmap.recycle();
            busStationBitmap = null;
        }
        if (guideBitmap != null) {
            guideBitmap.recycle();
            guideBitmap = null;
        }
        if (guideBitmapAlt != null) {
            guideBitmapAlt.recycle();
            guideBitmapAlt = null;
        }
    }

    protected BitmapDescriptor createStartIcon() {
        // The cast requires the drawable resource to be a BitmapDrawable; any other drawable type
        // throws ClassCastException.
        return BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) context.getResources().getDrawable(R.drawable.start_icon)).getBitmap());
    }

    protected BitmapDescriptor createEndIcon() {
        return BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) context.getResources().getDrawable(R.drawable.end_icon)).getBitmap());
    }

    protected BitmapDescriptor createBusStationIcon() {
        return BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) context.getResources().getDrawable(R.drawable.route_bus_station)).getBitmap());
    }

    protected BitmapDescriptor createNumberedIcon(int num) {
        // Passes the number and the guide background resource to RouteGuideUtil and wraps the
        // returned bitmap as a map icon.
        return BitmapDescriptorFactory.fromBitmap(RouteGuideUtil.createTransitIcon(this.context, num, R.drawable.guide_bg));
    }

    protected BitmapDescriptor createStyledIcon(boolean isLeftSide, boolean isAlt) {
        return BitmapDescriptorFactory.fromBitmap(RouteGuideUtil.createWalkIcon(context, R.drawable.guide_bg, isLeftSide, isAlt));
    }

    protected BitmapDescriptor createDefaultIcon() {
        return BitmapDescriptorFactory.fromBitmap(RouteGuideUtil.createTaxiIcon(context, R.drawable.guide_bg));
    }

    /**
     * 添加到起点，终点的Marker
     */
    protected void addStartAndEndMarkers() {
        // Needs aMap, startPoint and endPoint set first; a null aMap throws NullPointerException
        // here.
        startMarker = aMap.addMarker(new MarkerOptions().position(startPoint).icon(createStartIcon()));
        endMarker = aMap.addMarker(new MarkerOptions().position(endPoint).icon(createEndIcon()));
    }

    /**
     * 返回起点Marker。
     *
     * @return 起点Marker
     */
    public Marker getStartMarker() {
        return startMarker;
    }

    /**
     * 返回终点Marker。
     *
     * @return 终点Marker
     */
    public Marker getEndMarker() {
        return endMarker;
    }

    /**
     * 缩放地图使起点和终点都在合适的视野内
     */
    public void zoomToRoute() {
        // Returns quietly when nothing is drawn yet. Any error while building bounds or moving the
        // camera, such as a null endPoint, is caught and printed, so the caller never sees it.
        if (startPoint == null || aMap == null) {
            return;
        }
        try {
            LatLngBounds bounds = buildBounds();
            // The padding of 50 keeps both points away from the map edges.
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected LatLngBounds buildBounds() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        // Only the start and end points go into the bounds; polyline vertices are not included.
        builder.include(new LatLng(startPoint.latitude, startPoint.longitude));
        builder.include(new LatLng(endPoint.latitude, endPoint.longitude));
        return builder.build();
    }

    /**
     * 设置所有Marker是否显示
     */
    public void setMarkersVisible(boolean visible) {
        try {
            // The flag is stored before the emptiness check, so it is recorded even when no
            // markers exist yet. The start and end markers are not affected.
            this.visible = visible;
            if (markers == null || markers.size() <= 0) {
                return;
            }
            int markerSize = markers.size();
            for (int i = 0; i < markerSize; i++) {
                markers.get(i).setVisible(visible);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有的marker点
     */
    public List<Marker> getMarkers() {
        return markers;
    }

    protected void addMarker(MarkerOptions options) {
        // Null options are ignored and only non-null markers are tracked, so removeFromMap and
        // setMarkersVisible reach each tracked one.
        if (options == null) {
            return;
        }
        Marker marker = aMap.addMarker(options);
        if (marker != null) {
            markers.add(marker);
        }
    }

    protected void addPolyline(PolylineOptions options) {
        if (options == null) {
            return;
        }
        // Tracked so removeFromMap can take the line off the map later.
        Polyline polyline = aMap.addPolyline(options);
        if (polyline != null) {
            polylines.add(polyline);
        }

    }

    /**
     * 获取所有路线的线
     */
    public List<Polyline> getPolylines() {
        return polylines;
    }

    /**
     * Width for route polylines; this and the color methods are protected and can be overridden.
     */
    protected float getLineWidth() {
        return 40.0f;
    }

    protected int getWalkLineColor() {
        // Parsed from a hex color string on each call.
        return Color.parseColor("#6db74d");
    }

    protected int getBusLineColor() {
        return Color.parseColor("#537edc");
    }
}
