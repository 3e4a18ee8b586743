/*
 * Stacks child contents vertically: the group wants the widest child's width and the summed child
 * heights, setSize shares its own height among the children, and draw and getTouchStatus walk them
 * top to bottom by the item.size each got from setSize, skipping any whose size is null.
 */
package com.uu.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class PopupVerticalGroup extends PopupGroup {

	@Override
	protected final int getHorizontalMargin() {
		int size=items.size();
		int width=0;
		for (int i = 0; i < size; i++) {
			ContentItem item = items.get(i);
			int itemWidth = item.content.getHorizontalMargin();
			if(width<itemWidth){
				width=itemWidth;
			}
		}
		return super.getHorizontalMargin()+width;
	}

	@Override
	protected final int getVerticalMargin() {
		int size=items.size();
		int height=0;
		for (int i = 0; i < size; i++) {
			ContentItem item = items.get(i);
			height += item.content.getVerticalMargin();
		}
		return super.getVerticalMargin()+height;
	}

	@Override
	protected final int getHeight() {
		int size=items.size();
		int height=0;
		for (int i = 0; i < size; i++) {
			ContentItem item = items.get(i);
			height += item.content.getHeight();
		}
		return super.getHeight()+height;
	}

	@Override
	protected final void setSize(int width, int height) {
		int contentWidth = width - super.getHorizontalMargin();
		int contentHeight = height - super.getVerticalMargin();
		int size = items.size();
		if(!style.hasLayout()) {
			int heightLess = contentHeight - getHeight();
			for(int i = 0; i < size; ++i) {
				ContentItem item = items.get(i);
				PopupContent content = item.content;
				// heightLess is reduced by each child's extra height, so later children only get
				// what remains.
				int contentHeightLess = heightLess + content.getHeight();
				// When nothing is left the loop stops, so later children are not sized in this
				// pass.
				if(contentHeightLess <= 0) {
					break;
				} else {
					// Each child takes its wanted height, capped by what remains: heightLess 10,
					// child getHeight 30 and getVerticalMargin 35 give 40 available, the child
					// gets 35 and 5 carries on.
					int needHeight = content.getVerticalMargin();
					if(needHeight > contentHeightLess) {
						needHeight = contentHeightLess;
					}
					content.setSize(contentWidth, needHeight);
					item.size = new ContentSize(contentWidth,needHeight);
					heightLess = contentHeightLess - needHeight;
				}
			}
		}else{
			int tHeight = 0;
			for(int i = 0; i < size; ++i) {
				ContentItem item = items.get(i);
				PopupContent content = item.content;
				// Items with index 0 get no height here; the others get
				// contentHeight*index/itemCount (100, index 1, itemCount 3 gives 33), and the last
				// item takes the remainder.
				if (item.index == 0) {
					continue;
				}
				int needHeight;
				if (i == size - 1) {
					needHeight = contentHeight - tHeight;
				}else{
					needHeight = ((int) ((float) contentHeight * item.index / itemCount));
				}
				content.setSize(contentWidth, needHeight);
				item.size = new ContentSize(contentWidth,needHeight);
				tHeight += needHeight;
			}
		}
		this.size=new ContentSize(width,height);
	}

	@Override
	protected final void draw(Canvas canvas, int screenX, int screenY) {
		int left = marginLeft;
		int top = marginTop;
		
		int size = items.size();
		Paint linePaint=null;
		for(int i = 0; i < size; ++i) {
			ContentItem item = items.get(i);
			if(item.size != null) {
				// Dividers span the whole group width at the top of each sized child past the
				// first position; the Paint is made once per draw.
				if(style.hasDivider()&&i>0){
					if (linePaint == null) {
						linePaint=new Paint();
						linePaint.setColor(DIVIDER_COLOR);
						linePaint.setStrokeWidth(1.f);
					}
					canvas.drawLine(screenX, screenY+top, screenX+this.size.width, screenY+top, linePaint);
				}
				item.content.draw(canvas, screenX+left, screenY+top);
				top += item.size.height;
			}
		}
	}

	@Override
	protected final TouchStatus getTouchStatus(int localX, int localY, Rect rect) {
		TouchStatus touchStatus = TouchStatus.NO_TOUCH_NORMAL;
		pendingContent=null;
		int top = 0;
		for(ContentItem item : items) {
			if (item.size == null) {
				continue;
			}
			PopupContent content = item.content;
			// x is scaled by child width over group width (a 180-wide child in a 200-wide group
			// maps 100 to 90) and y is made relative to the child's top; the first child hit ends
			// the search.
			float zoom = item.size.width / (float) size.width;
			int localx = (int)(localX * zoom);
			int localy = localY - top;
			touchStatus = content.getTouchStatus(localx, localy, rect);
			if (touchStatus.isTouched()) {
				if(touchStatus.isTouchable()) {
					// A touchable hit shifts rect into group coordinates and is kept as
					// pendingContent.
					rect.top += top;
					rect.bottom += top;
					pendingContent = item.content;
				}
				break;
			} else {
				top += item.size.height;
			}
		}
		// Otherwise the group handles the touch itself.
		if (!touchStatus.isTouched() || !touchStatus.isTouchable()) {
			touchStatus = super.getTouchStatus(localX, localY, rect);
		}
		return touchStatus;
	}
	
}
