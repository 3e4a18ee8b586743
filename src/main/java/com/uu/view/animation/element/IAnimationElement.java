/*
 * Shared contract for animated values: isRunning tells the caller whether to go on, and update
 * applies the current progress.
 */
package com.uu.view.animation.element;

public interface IAnimationElement
{
    public boolean isRunning();

    public void update();
}
