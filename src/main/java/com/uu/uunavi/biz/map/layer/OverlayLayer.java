/*
 * Base for map layers that draw through a single Overlay. On show, the subclass builds the overlay
 * and it is added to the map view's overlay manager. On hide, the overlay the subclass returns is
 * removed.
 */
package com.uu.uunavi.biz.map.layer;

import com.uu.uunavi.ui.base.MapActivity;
import com.uu.view.Overlay;

/**
 * 追加Overlay的图层，多个共享的可扩展类
 * 
 */
public abstract class OverlayLayer extends MapLayer {
    
    /**
     * 发现图层需创建Overlay时回调，责覆写完成Overlay的创建
     * @param activity Activity实例
     * @return Overlay实例
     */
    public abstract Overlay createOverlay(MapActivity activity);
    
    /**
     * 发现图层无用隐藏，Overlay需回收时回调，责覆写完成Overlay的回收
     * @return Overlay实例
     */
    public abstract Overlay getOverlay();
    
    @Override
    public void onShow(MapActivity activity) {
        activity.getMapView().getOverlayManager().addOverlay(createOverlay(activity));
    }

    @Override
    public void onHide(MapActivity activity) {
        // getOverlay runs before removal, so a subclass can clear its own state there.
        activity.getMapView().getOverlayManager().removeOverlay(getOverlay());
    }

}
