/*
 * The implementer decides how each side's icon appears; no method here hides them.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

/**
 * 卡片两侧的翻页提示图标
 */
public interface IconCallback {

	void showLeftIcon();

	void showRightIcon();
}
