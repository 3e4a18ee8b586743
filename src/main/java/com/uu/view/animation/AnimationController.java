/*
 * Drives all animations on each update. Queued animations move into the active list, and each
 * unfinished animation pushes its ready elements into an ElementContainer along with its listener.
 * The container then advances every element and reports whether anything changed. Animations
 * enqueued between updates are picked up on the next update.
 */
package com.uu.view.animation;

import com.uu.view.animation.element.IAnimationElement;

import java.util.ArrayList;
import java.util.List;

public class AnimationController {

    private List<Animation> activeAnimations = new ArrayList<>();
    private SafeList<Animation> queuedAnimations = new SafeList<>();
    private ElementContainer elements = new ElementContainer();
    private IAnimationEventListener listener;

    public AnimationController(IAnimationEventListener listener) {
        this.listener = listener;
    }

    public synchronized final void enqueue(Animation animation) {
        queuedAnimations.append(animation);
    }

    public final void cancelElement(Class<? extends IAnimationElement> cls) {
        elements.removeElement(cls);
    }

    public final void update() {
        Animation animation;

        while ((animation = queuedAnimations.poll()) != null) {
            activeAnimations.add(animation);
        }

        for (int i = 0; i < activeAnimations.size(); ++i) {
            animation = activeAnimations.get(i);

            // finished animations begone!
            if (animation.isFinished()) {
                // Decrementing i keeps the loop on the animation that shifted into this index.
                activeAnimations.remove(i--);
                continue;
            }

            IAnimationElement element;
            while ((element = animation.nextElement()) != null) {
                elements.addElement(element, animation.getListener());
            }
        }

        // Steps every element, fires finish callbacks and rebuilds state; onUpdate fires only if
        // at least one element was present.
        elements.resetState();

        if (elements.state.changed && listener != null) {
            listener.onUpdate();
        }
    }

    /**
     * True only while a ScaleElement is present and its zoomingIn flag was set at the last update.
     */
    public final boolean isScaling() {
        return elements.state.scaleValue;
    }

    public interface IAnimationEventListener {

        void onUpdate();

    }

}
