/*
 * Groups Element items that each wrap a MotionHandler. isRunning reports whether any item is still
 * running and removes finished items from the list as it checks them, so polling it changes the
 * list. Items are added through addElement.
 */
package com.uu.view.animation.element;

import com.uu.view.animation.handler.MotionHandler;

import java.util.ArrayList;
import java.util.List;

public class TextElement implements IAnimationElement
{
	private List<Element> elements = new ArrayList<Element>();

	public final void addElement(Element el)
	{
		this.elements.add(el);
	}

	@Override
	public final boolean isRunning()
	{
		// For an empty list the loop never runs and false is returned.
		boolean isRunning = false;
		int i = 0;
		while (this.elements.size() > i)
        {
            Element el = this.elements.get(i);
            if (el.isRunning())
            {
            	isRunning = true;
            	i++;
            }
            else
            {
                // finished elements are dropped; the next one moves into slot i
                this.elements.remove(el);
            }
        }
        return isRunning;
	}

	@Override
	public final void update()
	{
		for (Element el : this.elements)
        {

        }
	}

	/**
	 * Inner class, so each Element is tied to its enclosing TextElement instance.
	 */
	public class Element
	{
		private MotionHandler motionHandler;

		public final void start()
		{
			// Records the handler's start time, which its progress is measured from.
			this.motionHandler.start();
		}

		public final boolean isRunning()
		{
			return this.motionHandler.isRunning();
		}
	}
}
