/*
 * Lays out child contents in one row and passes sizing, drawing and touch handling on to them. The
 * preferred size adds up the children's widths and uses the tallest child's vertical need. setSize
 * gives each child a share of the width, either greedily in order or by weight, and stores it in
 * item.size. draw and getTouchStatus walk the items left to right, advancing by those stored
 * widths and skipping unsized items, so setSize has to run first.
 */
package com.uu.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class PopupHorizontalGroup extends PopupGroup {

	@Override
	protected final int getHorizontalMargin() {
		int size = items.size();
		int horizontalMargin = 0;
		for(int i=0; i<size; i++){
			horizontalMargin += items.get(i).content.getHorizontalMargin();
		}
		return super.getHorizontalMargin()+horizontalMargin;
	}

	@Override
	protected final int getVerticalMargin() {
		int size = items.size();
		// The children share one row, so only the largest vertical margin counts; children needing
		// 30 and 45 give 45 plus the group's own.
		int maxMargin = 0;
		for(int i=0; i<size; i++){
			int verticalMargin = items.get(i).content.getVerticalMargin();
			maxMargin = maxMargin >= verticalMargin ? maxMargin : verticalMargin;
		}
		return super.getVerticalMargin()+maxMargin;
	}

	@Override
	protected final int getWidth() {
		int size = items.size();
		int width = 0;
		for(int i=0; i<size; i++){
			width += items.get(i).content.getWidth();
		}
		return super.getWidth()+width;
	}
	
	@Override
	protected final void setSize(int width, int height) {
		int innerWidth = width - super.getHorizontalMargin();
		int innerHeight = height - super.getVerticalMargin();
		int itemCount = items.size();
		if(!style.hasLayout()){
			// surplus is the slack beyond the summed widths. Each child may use its own width plus
			// the slack still left, takes its preferred width capped at that, and passes on the
			// rest. For example, with slack 20, width 30 and preferred 40, the limit is 50, the
			// child takes 40 and 10 is left. Children after the limit reaches zero stay unsized.
			int surplus = innerWidth - getWidth();
			for(int i=0; i<itemCount; i++){
				ContentItem item = items.get(i);
				PopupContent content = item.content;
				int availWidth = surplus + content.getWidth();
				if(availWidth <= 0) break;
				
				int w = content.getHorizontalMargin();
				if(w > availWidth) w = availWidth;
				
				content.setSize(w, innerHeight);
				item.size = new ContentSize(w, innerHeight);
				surplus = availWidth - w;
			}
		}else{
			// the last weighted item takes whatever width is left
			int weightSum = 0;
			// Weights are read from item.index; weight-0 items get no size, and when every weight
			// is 0 no division runs.
			for(int i=0; i<itemCount; i++){
				weightSum += items.get(i).index;
			}
			for(int i=0, sum=0; i<itemCount; i++){
				ContentItem item = items.get(i);
				PopupContent content = item.content;
				if(item.index != 0){
					// With width 100 and weights 1 and 2, the first item gets (int)(100*1/3)=33
					// and the final item gets 100-33=67, so it absorbs the rounding.
					int w = i==itemCount-1 ? innerWidth-sum : 
							(int)((float)innerWidth*item.index/weightSum);
					
					content.setSize(w, innerHeight);
					item.size = new ContentSize(w, innerHeight);
					sum += w;
				}
			}
		}
		this.size = new ContentSize(width, height);
	}

	@Override
	protected final void draw(Canvas canvas, int left, int top) {
		int currentLeft = marginLeft;
		int currentTop = marginTop;
		Paint paint = null;
		
		int size = items.size();
		for(int i=0; i<size; i++){
			ContentItem item = items.get(i);
			if(item.size != null){
				if(style.hasDivider() && i > 0){
					if(paint == null){
						paint = new Paint();
						paint.setColor(DIVIDER_COLOR);
						paint.setStrokeWidth(1.0f);
					}
					canvas.drawLine(left+currentLeft, top, left+currentLeft, top+this.size.height, paint);
				}
				item.content.draw(canvas, left+currentLeft, top+currentTop);
				currentLeft += item.size.width;
			}
		}
	}

	@Override
	protected final TouchStatus getTouchStatus(int tapX, int tapY, Rect bounds) {
		TouchStatus status = TouchStatus.NO_TOUCH_NORMAL;
		int currentLeft = 0;
		pendingContent = null;
		
		for(ContentItem item : items){
			if(item.size == null) continue;
			PopupContent content = item.content;
			int h = size.height;
			// x is shifted by the widths already passed, and y is scaled by the child's height
			// over the group's. The first child that is touched ends the search; if it is
			// touchable, its bounds are shifted into group coordinates.
			status = content.getTouchStatus(tapX-currentLeft, 
					(int)(tapY*((float)item.size.height/(float)h)), bounds);
			if(status.isTouched()){
				if(status.isTouchable()){
					bounds.left += currentLeft;
					bounds.right += currentLeft;
					pendingContent = item.content;
				}
				break;
			}
			currentLeft += item.size.width;
		}
		if(status.isTouched() && status.isTouchable()){
			return status;
		}else{
			return super.getTouchStatus(tapX, tapY, bounds);
		}
	}
	
}
