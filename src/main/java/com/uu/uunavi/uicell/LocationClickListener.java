package com.uu.uunavi.uicell;

/**
 * 更多面板的位置按钮：与底部栏的位置按钮一样，在地图上选一个位置发送
 */
class LocationClickListener extends LocationButtonClickListener {

	LocationClickListener(CellFeedback feedback) {
		super(feedback);
	}
}
