/*
 * Runs children one after another. advance pulls the first child's ready element into a queue, and
 * nextElement hands queued elements to the controller with that child's listener. On each child
 * finish, advance runs again to fetch from the next child.
 */
package com.uu.view.animation;

import com.uu.view.animation.element.IAnimationElement;

public class SerialGroup extends AnimationGroup {

    private boolean started = false;
    private boolean waiting = false;
    private IAnimationEventListener activeListener = null;
    private SafeList<AnimationInfo> queue = new SafeList<>();

    public SerialGroup() {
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
                if (children.isEmpty()) {
                    // all operations are finished,
                    // pass the event to the listener
                    if (listener != null) {
                        listener.onFinish();
                    }
                } else {
                    // more animations to deal with!
                    advance();
                }
            }
        };
    }

    @Override
    public final void addAnimation(Animation animation) {
        super.addAnimation(animation);
    }

    @Override
    public final IAnimationElement nextElement() {
        // The first child is fetched on the first poll, so no element is prepared before the group
        // reaches the controller.
        if (!started) {
            started = true;
            advance();
        }

        AnimationInfo info = queue.poll();
        if (info != null) {
            activeListener = info.listener;
            return info.element;
        }

        // waiting records that the queue ran dry; advance clears it whenever it queues an element.
        waiting = true;
        return null;
    }

    @Override
    public final IAnimationEventListener getListener() {
        return activeListener;
    }

    @Override
    public final boolean isFinished() {
        // Example with children A and B: A's element is returned and A is removed, then an empty
        // poll sets waiting but B still blocks finishing; once A's element finishes, B's element
        // is queued and polled, and the next empty poll finishes the group.
        return super.isFinished() && waiting;
    }

    private void advance() {
        while (!children.isEmpty()) {
            Animation candidate = children.get(0);

            IAnimationElement next = candidate.nextElement();
            // A child with nothing ready stops the loop and is dropped only if it has also
            // finished.
            if (next == null) {
                // we'll have to wait for any elements to come
                // and continue
                if (candidate.isFinished()) {
                    children.remove(0);
                }
                break;
            }

            // obtained the following element
            AnimationInfo info = new AnimationInfo();
            info.element = next;
            info.listener = candidate.getListener();
            queue.append(info);

            waiting = false;

            // A finished child is removed and the loop stops, so the next child is fetched only
            // after a finish event; an unfinished child is asked again for more elements.
            if (candidate.isFinished()) {
                children.remove(0);
                break;
            }
        }
    }

    private class AnimationInfo {

        IAnimationElement element;
        IAnimationEventListener listener;

    }

}
