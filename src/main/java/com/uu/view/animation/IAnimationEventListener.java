/*
 * Callbacks for the end of an element: onCancel when it is replaced or removed, onFinish when it
 * stops running.
 */
package com.uu.view.animation;

public interface IAnimationEventListener {

    void onCancel();

    void onFinish();

}
