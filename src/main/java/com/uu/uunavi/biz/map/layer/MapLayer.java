/*
 * Base for map layers. It holds a visibility flag that MapLayerManager combines with per-activity
 * registration, and declares show, hide and refresh hooks. onMapAttached is an optional hook that
 * does nothing by default.
 */
package com.uu.uunavi.biz.map.layer;

import com.uu.uunavi.ui.base.MapActivity;

public abstract class MapLayer {

    private boolean visible = true;

    private OnMapScaleChangeListener scaleListener = null;

    MapLayer() {
        this((byte) 0);
    }

    // 仅供无参构造函数委托
    private MapLayer(byte flag) {
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void onMapAttached(MapActivity activity) {
    }

    public abstract void onShow(MapActivity activity);

    public abstract void onHide(MapActivity activity);

    public abstract void refresh();

    public interface OnMapScaleChangeListener {

    }

}
