/*
 * Yields a single PopupElement that runs from 0 to 1 over the given overlay and starts the handler
 * when the element is first requested.
 */
package com.uu.view.animation;

import com.uu.view.PopupOverlay;
import com.uu.view.animation.element.IAnimationElement;
import com.uu.view.animation.element.PopupElement;
import com.uu.view.animation.handler.MotionHandler;

public class PopupAnimation extends Animation {

    private float fromValue = 0.0f;
    private float toValue = 1.0f;
    private MotionHandler handler;
    private PopupElement element;
    private PopupOverlay overlay;

    public PopupAnimation(MotionHandler handler, PopupOverlay overlay) {
        this.handler = handler;
        this.overlay = overlay;
    }

    @Override
    public final boolean isFinished() {
        // True once the element exists, so the controller drops this animation one update after
        // handing the element out.
        return (element != null);
    }

    @Override
    public final IAnimationElement nextElement() {
        if (element == null) {
            element = new PopupElement(fromValue, toValue, handler, overlay);
            handler.start();
            return element;
        }
        return null;
    }

}
