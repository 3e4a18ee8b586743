package com.uu.lib.uiactor;

/**
 * 分类栏的停车场按钮：按按钮上记的名称与关键字搜索周边（同 GasClickListener）
 */
class ParkingClickListener extends GasClickListener {

	ParkingClickListener(SearchNameView view) {
		super(view);
	}
}
