/*
 * Single-step pan animation that yields one PositionElement from start to end. The handler starts
 * when the first nextElement call creates the element, so timing begins when the controller first
 * polls, not at construction.
 */
package com.uu.view.animation;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.view.MapController;
import com.uu.view.animation.element.IAnimationElement;
import com.uu.view.animation.element.PositionElement;
import com.uu.view.animation.handler.MotionHandler;

public class MoveAnimation extends Animation {

    private GeoPoint start;
    private GeoPoint end;
    private MotionHandler handler;
    private PositionElement element;
    private MapController mapController;

    public MoveAnimation(GeoPoint start, GeoPoint end, MotionHandler handler, MapController mapController) {
        this.start = start;
        this.end = end;
        this.handler = handler;
        this.mapController = mapController;
    }

    @Override
    public final boolean isFinished() {
        // True as soon as the element is handed out, so the controller drops this animation on the
        // next update while the element keeps running in its slot.
        return (element != null);
    }

    @Override
    public final IAnimationEventListener getListener() {
        return super.getListener();
    }

    @Override
    public final IAnimationElement nextElement() {
        if (element == null) {
            element = new PositionElement(start, end, handler, mapController);
            handler.start();
            return element;
        }
        return null;
    }

}
