/*
 * Abstract FrameLayout base for map popups, requiring each to report its map point and a nullable
 * highlight flag.
 */
package com.uu.uunavi.ui.widget.popup.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.uu.common.geometry.bean.GeoPoint;

public abstract class MapPopup extends FrameLayout{

    public MapPopup(Context context) {
        super(context);
    }

    public abstract GeoPoint getPoint();

    public abstract Boolean isHighlighted();

}
