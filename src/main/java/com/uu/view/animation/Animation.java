/*
 * Base for map animations: nextElement hands out elements one at a time and returns null when none
 * is ready, and isFinished tells the controller to drop the animation.
 */
package com.uu.view.animation;

import com.uu.view.animation.element.IAnimationElement;

/**
 * 地图上动画的数据接口
 */
public abstract class Animation {

    protected IAnimationEventListener listener;

    public IAnimationEventListener getListener() {
        return listener;
    }

    public final void setListener(IAnimationEventListener listener) {
        this.listener = listener;
    }

    public abstract boolean isFinished();

    public abstract IAnimationElement nextElement();

}
