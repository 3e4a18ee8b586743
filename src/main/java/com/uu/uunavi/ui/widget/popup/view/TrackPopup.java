/*
 * Popup without a map point: getPoint always returns null, and isHighlighted reads its own
 * TrackPopupBuilder from the view tag, giving null if absent.
 */
package com.uu.uunavi.ui.widget.popup.view;

import com.uu.common.geometry.bean.GeoPoint;

public class TrackPopup extends MapPopup {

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

    protected TrackPopup() {
        super(null);
    }

}
