/*
 * Popup with no map point: getPoint always returns null, and isHighlighted reads a
 * TrackPopupBuilder from the view tag, giving null when none is set.
 */
package com.uu.uunavi.ui.widget.popup.view;

import com.uu.common.geometry.bean.GeoPoint;

public class RouteDetailPopup extends MapPopup {

    public static class TrackPopupBuilder {
        private boolean highlighted;
    }

    @Override
    public final GeoPoint getPoint() {
        return null;
    }

    @Override
    public final Boolean isHighlighted() {
        TrackPopupBuilder builder = (TrackPopupBuilder) getTag();
        return builder != null ? builder.highlighted : null;
    }

    protected RouteDetailPopup() {
        super(null);
    }

}
