/*
 * Lays out child popup items side by side in insertion order as one composite item, and passes a
 * click to every child before its own listener. prepareItem must run before drawItem, because it
 * stores each child's width in its GroupEntry and drawItem advances the x offset by those widths.
 */
package com.solvevel.android.maps;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

/**
 * 气泡控件组, 可以配置多个不同类型气泡控件, 依次横向排列
 */
public final class PopupItemGroup extends PopupItem {
	public PopupItemGroup(ItemListener l) {
		super(l);
	}

	private class GroupEntry {
		PopupItem item;
		int width;

		public GroupEntry(PopupItem item) {
			this.item = item;
		}
	}

	private List<GroupEntry> entries = new ArrayList<PopupItemGroup.GroupEntry>();

	public void addItem(PopupItem item) {
		entries.add(new GroupEntry(item));
	}

	@Override
	protected int getMinWidth() {
		int coveredSize = 0;
		int count = entries.size();
		for (int i = 0; i < count; i++) {
			coveredSize += entries.get(i).item.getMinWidth();
		}
		coveredSize += super.getMinWidth();

		return coveredSize;
	}

	@Override
	protected int prepareItem(int maxLength, int otherLength) {
		int requiredSize = 0;
		// Starts as the sum of all children's minimum widths plus the group's own offsets, and
		// shrinks as each child is laid out.
		int coveredSize = getMinWidth();

		int count = entries.size();
		for (int i = 0; i < count; i++) {
			GroupEntry entry = entries.get(i);
			PopupItem item = entry.item;
			int iSize = item.getMinWidth();
			// Each child gets the space left after reserving the minimum widths of the children
			// after it; e.g. maxLength 200, minimums 40 and 30, no offsets: the first child is
			// offered 200 - 30 = 170, and if it takes 60 the second is offered 140.
			requiredSize += (entry.width = item.prepareItem(
					maxLength - (coveredSize - iSize), otherLength));
			coveredSize -= iSize;

			maxLength -= entry.width;
		}

		return requiredSize;
	}

	@Override
	protected void drawItem(Canvas canvas, int left, int top) {
		int offsetX = 0;
		int count = entries.size();
		for (int i = 0; i < count; i++) {
			GroupEntry entry = entries.get(i);

			entry.item.drawItem(canvas, left + offsetX, top);

			offsetX += entry.width;
		}
	}

	@Override
	protected void freeItem() {
		int count = entries.size();
		for (int i = 0; i < count; i++) {
			entries.get(i).item.freeItem();
		}
	}

	@Override
	void notifyClicked() {
		int count = entries.size();
		for (int i = 0; i < count; i++) {
			entries.get(i).item.notifyClicked();
		}

		super.notifyClicked();
	}

}
