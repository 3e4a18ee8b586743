/*
 * Holds a mutable X/Y offset for the map view. Other offsets can be folded into it, and the result
 * is written into the view's draw parameters.
 */
package com.uu.uunavi.biz.map;

import com.uu.uunavi.ui.widget.CommonMapView;

public class MapOffset {

    private int offsetX;

    private int offsetY;

    public MapOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Lowers X and raises Y by the other offset's values. add reverses both, so a subtract
     * followed by an add of the same offset restores the pair. E.g. (0,0) subtract (10,5) gives
     * (-10,5).
     */
    final void subtract(MapOffset offset) {
        offsetX -= offset.offsetX;
        offsetY += offset.offsetY;
    }

    final void add(MapOffset offset) {
        offsetX += offset.offsetX;
        offsetY -= offset.offsetY;
    }

    /**
     * Writes both values into the view's drawParams. A null view is ignored.
     */
    final void applyTo(CommonMapView mapView) {
        if (mapView != null) {
            mapView.drawParams.offsetX = offsetX;
            mapView.drawParams.offsetY = offsetY;
        }
    }

    @Override
    public String toString() {
        return "offset = " + offsetX + ", " + offsetY;
    }

}
