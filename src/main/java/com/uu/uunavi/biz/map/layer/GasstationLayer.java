/*
 * Map layer with no overlay of its own: showing it turns buildings on in the map view, hiding it
 * turns them off, and refresh has nothing to reload.
 */
package com.uu.uunavi.biz.map.layer;

import com.uu.uunavi.ui.base.MapActivity;

public class GasstationLayer extends MapLayer {

    @Override
    public final void onShow(MapActivity activity) {
        activity.getMapView().setBuildingsEnabled(true);
    }

    @Override
    public final void onHide(MapActivity activity) {
        activity.getMapView().setBuildingsEnabled(false);
    }

    @Override
    public final void refresh() {
        // Nothing To Do
    }

}
