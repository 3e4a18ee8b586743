package com.uu.lib.overlay;

/**
 * 标注层的事件：点中一个标注（onItemTap，返回 true 表示已处理），
 * 以及选中第 index 个标注的弹出框（onPopupSelected）。页面只覆盖它关心的那一个。
 */
public abstract class OverlayEventListener {

	public boolean onItemTap(MapOverlayItem item) {
		return false;
	}

	public void onPopupSelected(int index) {
	}
}
