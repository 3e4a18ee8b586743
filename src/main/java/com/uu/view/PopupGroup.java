/*
 * Base for popup content made of child contents. It holds a GroupStyle that says whether layout
 * and dividers are used, the child items with their sizes and indexes, an item count, a pending
 * content and the divider colour.
 */
package com.uu.view;

import android.graphics.Color;

import java.util.List;

public abstract class PopupGroup extends PopupContent {
	
	public enum GroupStyle {
		LAYOUT_DIVIDER(true, true), LAYOUT_NO_DIVIDER(true, false),
		NO_LAYOUT_DIVIDER(false, true), NO_LAYOUT_NO_DIVIDER(false, false);
		
		/**
		 * Whether the group needs layout logic.
		 */
		private boolean layout;
		
		/**
		 * Whether the group draws a divider.
		 */
		private boolean divider;
		
		private GroupStyle(boolean needLayout, boolean drawDivider) {
			layout = needLayout;
			divider = drawDivider;
		}
		
		protected final boolean hasLayout() {
			return layout;
		}
		
		protected final boolean hasDivider() {
			return divider;
		}
	}
	
	protected class ContentItem {
		protected PopupContent content;
		protected ContentSize size;
		protected int index;
	}
	
	protected static final int DIVIDER_COLOR = Color.parseColor("#AAAAAA");
	
	protected GroupStyle style;
	
	protected PopupContent pendingContent;
	
	protected List<ContentItem> items;
	
	protected int itemCount;
	
	@Override
	protected final void reset() {
		// A pending content is reset and then dropped; only without one does the base reset run.
		// Being final, this rule cannot be changed by subclasses.
		if (pendingContent != null) {
			pendingContent.reset();
			pendingContent = null;
		} else {
			super.reset();
		}
	}
}
