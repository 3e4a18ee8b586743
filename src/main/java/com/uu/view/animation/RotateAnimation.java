package com.uu.view.animation;

import com.uu.view.MapController;
import com.uu.view.animation.element.AngleElement;
import com.uu.view.animation.element.IAnimationElement;
import com.uu.view.animation.handler.MotionHandler;

/**
 * Produces one AngleElement. No constructor sets the fields, so the angles start at 0 and the
 * handler and controller start as null.
 */
public class RotateAnimation extends Animation {

    private float startAngle;
    private float endAngle;
    private MotionHandler handler;
    private AngleElement element;
    private MapController mapController;

    @Override
    public final boolean isFinished() {
        return (element != null);
    }

    @Override
    public final IAnimationEventListener getListener() {
        return super.getListener();
    }

    @Override
    public final IAnimationElement nextElement() {
        if (element == null) {
            element = new AngleElement(startAngle, endAngle, handler, mapController);
            handler.start();
            return element;
        }
        return null;
    }

}
