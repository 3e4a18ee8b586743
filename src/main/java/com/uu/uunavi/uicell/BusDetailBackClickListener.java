package com.uu.uunavi.uicell;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 线路详情的返回：关闭页面
 */
final class BusDetailBackClickListener extends FinishActivityClickListener {

	BusDetailBackClickListener(CellSearchBusDetailList activity) {
		super(activity);
	}
}
