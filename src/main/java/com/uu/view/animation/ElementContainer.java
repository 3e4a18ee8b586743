/*
 * Keeps at most one running element per element class, each in a fixed slot matched by exact
 * class, together with the listener that should hear about it. addElement replaces whatever is in
 * a slot and cancels the old element, and removeElement cancels by class. resetState steps every
 * element, clears finished ones with onFinish and rebuilds the State flags the controller reads.
 * The extra slots are consulted only when extraElements is non-null.
 */
package com.uu.view.animation;

import com.uu.view.animation.element.AngleElement;
import com.uu.view.animation.element.IAnimationElement;
import com.uu.view.animation.element.PopupElement;
import com.uu.view.animation.element.PositionElement;
import com.uu.view.animation.element.ScaleElement;
import com.uu.view.animation.element.TextElement;

import java.util.HashMap;

//动画元素的集合
class ElementContainer {
    /**
     * Index i in elements holds an instance whose class equals elementTypes[i].
     */
    private static Class<?>[] elementTypes = {
            PositionElement.class, ScaleElement.class,
            AngleElement.class, PopupElement.class,
            TextElement.class
    };
    private static Class<?>[] extraElementTypes;
    public State state = new State();
    private IAnimationElement[] elements;
    private IAnimationElement[] extraElements;
    /**
     * Keyed by element instance, so a listener leaves the map when its element is replaced,
     * removed or finishes.
     */
    private HashMap<IAnimationElement, IAnimationEventListener> listeners = new HashMap<>();

    public ElementContainer() {
        elements = new IAnimationElement[elementTypes.length];
    }

    public final void addElement(IAnimationElement element, IAnimationEventListener listener) {
        // Extra slots are tried only if no fixed type matched; an element matching neither is
        // dropped without notice.
        if (!putElement(elementTypes, elements, element, listener)) {
            if (extraElements != null) {
                putElement(extraElementTypes, extraElements, element, listener);
            }
        }
    }

    public final void removeElement(Class<? extends IAnimationElement> cls) {
        if (!takeElement(elementTypes, elements, cls)) {
            if (extraElements != null) {
                takeElement(extraElementTypes, extraElements, cls);
            }
        }
    }

    public final void resetState() {
        state.hasAngle = state.hasPosition = state.hasScale = state.hasPopup = state.hasText = state.scaleValue = state.changed = false;

        if (elements != null) {
            updateElements(elements);
        }

        if (extraElements != null) {
            updateElements(extraElements);
        }
    }

    private boolean putElement(Class<?>[] candidates, IAnimationElement[] elements, IAnimationElement element, IAnimationEventListener listener) {
        for (int i = 0; i < candidates.length; ++i) {
            // This compares exact classes, so a subclass of PositionElement, for example, matches
            // no slot.
            if (candidates[i].equals(element.getClass())) {
                IAnimationElement previous = elements[i];
                elements[i] = element;
                // A null listener leaves any earlier entry for this same element in place.
                if (listener != null) {
                    listeners.put(element, listener);
                }
                // Re-adding the same instance, as TextAnimation does, keeps its listener and
                // cancels nothing; a different instance cancels the one it displaces.
                if (previous != null && previous != element) {
                    IAnimationEventListener previousListener = listeners.remove(previous);
                    if (previousListener != null) {
                        previousListener.onCancel();
                    }
                }
                return true;
            }
        }
        return false;
    }

    private boolean takeElement(Class<?>[] candidates, IAnimationElement[] elements, Class<?> cls) {
        for (int i = 0; i < candidates.length; ++i) {
            if (candidates[i].equals(cls)) {
                IAnimationElement element = elements[i];
                // Cancelling an empty slot still returns true. The listener map entry is
                // removed.
                IAnimationEventListener listener = listeners.remove(element);
                if (listener != null) {
                    listener.onCancel();
                }
                elements[i] = null;
                return true;
            }
        }
        return false;
    }

    private void updateElements(IAnimationElement[] elements) {
        for (int i = 0; i < elements.length; ++i) {
            IAnimationElement element = elements[i];

            if (element != null) {
                element.update();

                // A finished element is cleared and its listener gets onFinish, but the flags
                // below still count it for this last frame.
                if (!element.isRunning()) {
                    elements[i] = null;
                    IAnimationEventListener listener = listeners.remove(element);
                    if (listener != null) {
                        listener.onFinish();
                    }
                }

                if (element instanceof PositionElement) {
                    state.hasPosition = true;
                } else if (element instanceof AngleElement) {
                    state.hasAngle = true;
                } else if (element instanceof ScaleElement) {
                    state.hasScale = true;
                    // scaleValue mirrors the ScaleElement's zoomingIn flag and stays false when no
                    // scale element exists.
                    state.scaleValue = ((ScaleElement) element).zoomingIn;
                } else if (element instanceof PopupElement) {
                    state.hasPopup = true;
                } else if (element instanceof TextElement) {
                    state.hasText = true;
                }

                // Set for any non-null element, including one that has just finished.
                state.changed = true;
            }
        }
    }

    public class State {
        public boolean hasPosition;
        public boolean hasAngle;
        public boolean hasPopup;
        public boolean hasScale;
        public boolean hasText;
        public boolean scaleValue;
        public boolean changed;
    }
}
