/*
 * Click handler that zooms the map in through its controller.
 */
package com.uu.view;

import android.view.View;

class ZoomInListener implements View.OnClickListener {

    MapView mapView;

    @Override
    public void onClick(View v) {
        mapView.getController().zoomIn();
    }

}
