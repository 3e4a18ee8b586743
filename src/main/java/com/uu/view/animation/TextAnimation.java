/*
 * Never finishes, so it stays active in the controller; each polled TextElement.Element is started
 * and added to one shared TextElement, which is returned every time.
 */
package com.uu.view.animation;

import com.uu.view.animation.element.IAnimationElement;
import com.uu.view.animation.element.TextElement;

public class TextAnimation extends Animation {

    private TextElement textElement;
    private SafeList<TextElement.Element> queue;

    public TextAnimation() {
        textElement = new TextElement();
        queue = new SafeList<>();
    }

    @Override
    public final boolean isFinished() {
        return false;
    }

    @Override
    public final IAnimationEventListener getListener() {
        return super.getListener();
    }

    @Override
    public final IAnimationElement nextElement() {
        TextElement.Element element = queue.poll();
        if (element != null) {
            element.start();
            textElement.addElement(element);
            // Returning the same instance lets ElementContainer keep it in the text slot without
            // cancelling it.
            return textElement;
        }
        return null;
    }

}
