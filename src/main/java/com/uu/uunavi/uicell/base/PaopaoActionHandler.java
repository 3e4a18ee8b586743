/*
 * Relays the map page's bubble callbacks to the page. A layout change moves the scale control
 * according to the item, and a content update is passed on unchanged.
 */
package com.uu.uunavi.uicell.base;

import com.uu.lib.map.actor.ActorItem;

/**
 * 地图页面对气泡变化的处理：气泡重新排版后调整比例尺控件的位置，内容更新后交给页面
 */
class PaopaoActionHandler implements PaopaoListener {

	private final CellViewBase activity;

	PaopaoActionHandler(CellViewBase activity) {
		this.activity = activity;
	}

	@Override
	public void onItemChanged(int itemHeight, ActorItem item) {
		activity.adjustScaleLayout(item);
	}

	@Override
	public void onItemUpdated(ActorItem item) {
		activity.onActorItemChanged(item);
	}
}
