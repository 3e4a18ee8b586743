/*
 * Click handler that zooms the map out through its controller.
 */
package com.uu.view;

import android.view.View;

class ZoomOutListener implements View.OnClickListener {

    MapView mapView;

    @Override
    public void onClick(View v) {
        mapView.getController().zoomOut();
    }

}
