/*
 * Base for animations that combine children; subclasses set childListener in their constructor so
 * each added child reports to the group.
 */
package com.uu.view.animation;

import java.util.ArrayList;
import java.util.List;

public abstract class AnimationGroup extends Animation {

    protected List<Animation> children = new ArrayList<>();
    protected IAnimationEventListener childListener;
    private boolean finished = false;

    public void addAnimation(Animation animation) {
        if (animation != null) {
            // Null is ignored, and any listener the child already had is replaced by the group's
            // childListener.
            animation.setListener(childListener);
            children.add(animation);
        }
    }

    protected final void markFinished() {
        finished = true;
    }

    @Override
    public boolean isFinished() {
        // An empty group counts as finished at once, as does one marked by markFinished.
        return children.isEmpty() || finished;
    }

}
