/*
 * Map popup whose point and highlight state come from an EEyePopupBuilder stored as the view tag,
 * and both getters return null until a builder is tagged.
 */
package com.uu.uunavi.ui.widget.popup.view;

import android.content.Context;

import com.uu.common.geometry.bean.GeoPoint;

public class EEyePopup extends MapPopup {

    public interface PopupListener {
    }

    public static class EEyePopupBuilder {

        private GeoPoint point;
        private boolean highlighted;
        /**
         * Package-private so EEyePopupClickListener can reach the listener through the popup's
         * tag.
         */
        PopupListener listener;

    }

    @Override
    public final GeoPoint getPoint() {
        EEyePopupBuilder builder = (EEyePopupBuilder) getTag();
        return builder != null ? builder.point : null;
    }

    @Override
    public final Boolean isHighlighted() {
        EEyePopupBuilder builder = (EEyePopupBuilder) getTag();
        return builder != null ? builder.highlighted : null;
    }

    protected EEyePopup(Context context) {
        super(context);
    }
}
