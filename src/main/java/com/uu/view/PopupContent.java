/*
 * Base for popup content. It keeps a content size and four margins, an optional item listener, and
 * a hit test that sorts a touch by whether it lands inside the content and whether a listener is
 * present. Subclasses supply setSize and draw, and reset is a hook that PopupGroup overrides.
 */
package com.uu.view;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Abstract Class for popup content, it provides several private members and 
 * method that all content classes may need to execute. 
 * 
 */
public abstract class PopupContent {
	public class ContentSize {
		
		public int width;
		public int height;
		
		public ContentSize(int w, int h) {
			width = w;
			height = h;
		}
	}
	
	public interface ItemListener {
		
	}
	
	/**
	 * Each constant pairs touched, which comes from the hit test, with touchable, which comes from
	 * whether an item listener exists.
	 */
	public enum TouchStatus {
		NO_TOUCH_NORMAL(false, true), NO_TOUCH_UNTOUCHABLE(false, false),
		TOUCHED_NORMAL(true, true), TOUCHED_UNTOUCHABLE(true, false);
		
		private boolean touched;
		private boolean touchable;
		
		private TouchStatus(boolean isTouched, boolean isTouchable) {
			touched = isTouched;
			touchable = isTouchable;
		}
		
		public final boolean isTouched() {
			return touched;
		}
		
		public final boolean isTouchable() {
			return touchable;
		}
	}
	
	private ItemListener itemListener;
	
	/**
	 * The size of the content.
	 */
	protected ContentSize size;
	
	/**
	 * The size of the content margins.
	 */
	protected int marginLeft;
	protected int marginRight;
	protected int marginTop;
	protected int marginBottom;
	
	private boolean hasItemListener() {
		return (itemListener != null);
	}
	
	/**
	 * Resets pending state; does nothing by default. PopupGroup clears its
	 * pendingContent here.
	 */
	protected void reset() {}
	
	protected int getHorizontalMargin() {
		return (marginLeft + marginRight);
	}
	
	protected int getVerticalMargin() {
		return (marginTop + marginBottom);
	}
	
	/**
	 * getWidth and getHeight return only margin sums, the same values as getHorizontalMargin and
	 * getVerticalMargin.
	 */
	protected int getWidth() {
		return (marginLeft + marginRight);
	}
	
	protected int getHeight() {
		return (marginTop + marginBottom);
	}
	
	protected TouchStatus getTouchStatus(int x, int y, Rect clipBounds) {
		TouchStatus status = (hasItemListener() ? TouchStatus.NO_TOUCH_NORMAL
				: TouchStatus.NO_TOUCH_UNTOUCHABLE);
		
		// Bounds are exclusive on every side: with a width of 100, x must be 1 to 99, so x = 0
		// misses. size must be set before this is called.
		if (x > 0 && x < size.width 
				&& y > 0 && y < size.height) {
			if (hasItemListener()) {
				// clipBounds is filled with the whole content area only on a hit with a listener;
				// otherwise it is left unchanged.
				if (clipBounds != null) {
					clipBounds.left = 0;
					clipBounds.right = size.width;
					clipBounds.top = 0;
					clipBounds.bottom = size.height;
				}
				status = TouchStatus.TOUCHED_NORMAL;
			} else {
				status = TouchStatus.TOUCHED_UNTOUCHABLE;
			}
		}
		
		return status;
	}
	
	protected abstract void setSize(int width, int height);
	
	protected abstract void draw(Canvas canvas, int width, int height);
}
