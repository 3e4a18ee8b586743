/*
 * Adds and removes overlays on the map view's overlay list. Null overlays and a null view are
 * ignored.
 */
package com.uu.uunavi.biz.map;

import com.uu.uunavi.ui.widget.CommonMapView;
import com.uu.view.Overlay;

/**
 * 地图覆盖
 */
public class MapOverlayManager {

    private CommonMapView mapView;

    public MapOverlayManager(CommonMapView mapView) {
        this.mapView = mapView;
    }

    /**
     * 添加覆盖物
     */
    public final void addOverlay(Overlay overlay) {
        if (overlay != null && mapView != null) {
            // The contains check keeps the same overlay from appearing in the list twice.
            if (!mapView.getOverlays().contains(overlay)) {
                mapView.getOverlays().add(overlay);
            }
        }
    }

    /**
     * 移除覆盖物
     */
    public final void removeOverlay(Overlay overlay) {
        if (overlay != null && mapView != null) {
            // Removing an overlay that is not in the list does nothing.
            if (mapView.getOverlays().contains(overlay)) {
                mapView.getOverlays().remove(overlay);
            }
        }
    }

}
