/*
 * Item listener that relays popup changes to the chat map page: a relayout passes the new item
 * height so the popup can be placed, and a content update lets the page re-place its scale
 * control.
 */
package com.uu.uunavi.uicell.im.base;

import com.uu.lib.map.actor.ActorItem;
import com.uu.lib.uiactor.ItemListener;

/**
 * 气泡重新排版后按它的高度摆放气泡；内容更新后恢复比例尺控件的位置
 */
class PopupItemListener implements ItemListener {

	private final CellIMMapBase activity;

	PopupItemListener(CellIMMapBase activity) {
		this.activity = activity;
	}

	@Override
	public void onItemChanged(int itemHeight, ActorItem item) {
		activity.layoutForPopup(itemHeight, item);
	}

	@Override
	public void onItemUpdated(ActorItem item) {
		activity.adjustScaleLayout(item);
	}
}
