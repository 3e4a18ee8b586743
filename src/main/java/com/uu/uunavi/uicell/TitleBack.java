package com.uu.uunavi.uicell;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 地点详情页标题栏的返回：关掉这一页
 */
final class TitleBack extends FinishActivityClickListener {

	TitleBack(CellPoiDetail activity) {
		super(activity);
	}
}
