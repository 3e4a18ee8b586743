package com.uu.uunavi.ui.helper;

/**
 * 地图状态改变的原因
 */
public enum StatusChangeReason {
	/** 地图被拖动 */
	MOVE,
	/** 地图被缩放 */
	ZOOM
}
