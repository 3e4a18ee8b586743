/*
 * Keeps the list of offsets in force and folds them into one running total, which is pushed to the
 * map view after every change. Registering an offset subtracts it from the total and removing it
 * adds it back. The total therefore stays in step with the list as long as each offset is removed
 * as the same object.
 */
package com.uu.uunavi.biz.map;

import com.uu.uunavi.ui.widget.CommonMapView;

import java.util.ArrayList;
import java.util.List;

public class MapOffsetController {

    private CommonMapView mapView;

    private MapOffset offset;

    private List<MapOffset> offsets;

    public MapOffsetController(CommonMapView mapView) {
        this.offset = new MapOffset(0, 0);
        this.offsets = new ArrayList<MapOffset>();
        this.mapView = mapView;
    }

    public final void addOffset(MapOffset offset) {
        // MapOffset does not override equals, so duplicates are detected by identity. Re-adding
        // the same object is ignored, so it is not subtracted twice.
        if (!this.offsets.contains(offset)) {
            this.offsets.add(offset);
            this.offset.subtract(offset);
            this.offset.applyTo(this.mapView);
        }
    }

    public final boolean removeOffset(MapOffset offset) {
        // Only a registered offset is added back. An unknown one leaves the total untouched and
        // returns false.
        if (this.offsets.remove(offset)) {
            this.offset.add(offset);
            this.offset.applyTo(this.mapView);
            return true;
        }
        return false;
    }

}
