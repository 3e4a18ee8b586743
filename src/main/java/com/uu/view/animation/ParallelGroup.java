/*
 * Runs all children at once. nextElement scans the children for ready elements and exposes each
 * element's child listener. remaining counts the children so that the group's onFinish fires once
 * all of them have finished, and a cancel from any child cancels the whole group.
 */
package com.uu.view.animation;

import com.uu.view.animation.element.IAnimationElement;

public class ParallelGroup extends AnimationGroup {

    private IAnimationEventListener activeListener;
    private int remaining = 0;
    private int index = 0;

    public ParallelGroup() {
        childListener = new IAnimationEventListener() {
            @Override
            public final void onCancel() {
                if (listener != null) {
                    markFinished();
                    listener.onCancel();
                }
            }

            @Override
            public final void onFinish() {
                if (listener != null) {
                    // Counting happens only when a group listener is set; with none, remaining is
                    // never decremented.
                    if (--remaining <= 0) {
                        listener.onFinish();
                    }
                }
            }
        };
    }

    @Override
    public final void addAnimation(Animation animation) {
        super.addAnimation(animation);
        ++remaining;
    }

    @Override
    public final IAnimationEventListener getListener() {
        return activeListener;
    }

    @Override
    public final IAnimationElement nextElement() {
        IAnimationElement element = null;

        // index is kept between calls, so the next call asks the same child again before moving
        // on; removing a finished child does not advance index.
        while (element == null && index < children.size()) {
            Animation animation = children.get(index);

            if (animation.isFinished()) {
                children.remove(index);
            } else {
                element = animation.nextElement();

                if (element != null) {
                    activeListener = animation.getListener();
                    break;
                }

                ++index;
            }
        }

        // A full scan with nothing ready starts again from the first child on the next call.
        if (element == null) {
            index = 0;
        }

        return element;
    }

}
