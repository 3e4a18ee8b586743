/*
 * Fades a PopupOverlay by moving its alpha between two values as a MotionHandler's progress
 * advances. Each update reads progress once and sets the overlay's alpha, so calls to update drive
 * the fade while isRunning reports the handler's state.
 */
package com.uu.view.animation.element;

import com.uu.view.PopupOverlay;
import com.uu.view.animation.handler.MotionHandler;

public class PopupElement implements IAnimationElement
{
    private float startValue;
    private float endValue;
    private MotionHandler motionHandler;

    private PopupOverlay popupOverlay;

    public PopupElement(float startValue, float endValue, MotionHandler motionHandler, PopupOverlay view)
    {
        this.startValue = startValue;
        this.endValue = endValue;
        this.motionHandler = motionHandler;
        this.popupOverlay = view;
    }

    @Override
    public final boolean isRunning()
    {
        return this.motionHandler.isRunning();
    }

    @Override
    public final void update()
    {
        float progress = this.motionHandler.computeProgress();
        // Linear blend: fading from 0 to 1 at progress 0.25 sets alpha 0.25, and from 1 to 0 at
        // the same progress sets 0.75.
        float value = this.startValue + progress * (this.endValue - this.startValue);
        this.popupOverlay.setAlpha(value);
    }
}
