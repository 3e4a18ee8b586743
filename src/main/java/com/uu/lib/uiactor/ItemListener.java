package com.uu.lib.uiactor;

import com.uu.lib.map.actor.ActorItem;

/**
 * 气泡（PaopaoActor）内容变化时通知所在页面
 */
public interface ItemListener {

	/** 气泡按条目重新排版，itemHeight 为内容高度（dp） */
	void onItemChanged(int itemHeight, ActorItem item);

	/** 气泡条目的内容已更新 */
	void onItemUpdated(ActorItem item);
}
