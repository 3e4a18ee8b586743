/*
 * Snapshot of a map view's center, zoom, location track mode and compass rotation mode that can be
 * replayed onto a view. Each field is boxed so that null means leave that aspect of the view as it
 * is, and applyTo skips every null field. Instances come from DEFAULT or from the package-private
 * constructors used by MapStatusController.
 */
package com.uu.uunavi.biz.map;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.ui.widget.CommonMapView;
import com.uu.view.MapController;
import com.uu.view.MyLocationOverlay;

/**
 * 地图状态
 *
 */
public class MapStatus {

    /**
     * The default has no center, so applying it keeps the current center. It sets zoom 200 and
     * track mode 1, and track mode 1 also re-centers the map on the location overlay's position.
     */
    public static final MapStatus DEFAULT = new MapStatus();

    private GeoPoint center = null;

    private Double zoom = null;

    private Byte locationMode = null;

    private Byte compassMode = null;

    private MapStatus() {
        this.locationMode = (byte) 1;
        this.compassMode = (byte) 0;
        this.zoom = 200D;
    }

    /**
     * 构造函数
     *
     * @param center       地图中心状态
     * @param locationMode 位置状态
     * @param compassMode  指南针状态
     * @param zoom         缩放级别
     */
    MapStatus(GeoPoint center, byte locationMode, byte compassMode, double zoom) {
        this.center = center;
        this.locationMode = locationMode;
        this.compassMode = compassMode;
        this.zoom = zoom;
    }

    /**
     * 构造函数
     *
     * @param center 地图中心状态
     * @param zoom   缩放级别
     */
    MapStatus(GeoPoint center, double zoom) {
        // Track and compass modes stay null, so applying this status leaves the location overlay's
        // modes unchanged.
        this.center = center;
        this.zoom = zoom;
    }

    /**
     * 重设地图视图
     *
     * @param mapView 地图视图
     */
    final void applyTo(CommonMapView mapView) {
        if (mapView != null) {
            MapController controller = mapView.getController();
            if (this.center != null) {
                controller.centerOn(this.center, false);
            }
            if (this.zoom != null) {
                controller.setZoomAndRefresh(this.zoom, false);
            }
            MyLocationOverlay locationOverlay = mapView.getLocationOverlay();
            if (locationOverlay != null) {
                if (this.locationMode != null) {
                    locationOverlay.setTrackMode(this.locationMode);
                    if (this.locationMode == 1) {
                        controller.centerOn(locationOverlay.getPosition(), false);
                    }
                }
                if (this.compassMode != null) {
                    locationOverlay.setRotationMode(this.compassMode);
                }
            }
            mapView.requestRedraw();
        }
    }

}
