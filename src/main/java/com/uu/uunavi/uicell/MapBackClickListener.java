package com.uu.uunavi.uicell;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 站点地图的返回：关闭地图
 */
final class MapBackClickListener extends FinishActivityClickListener {

	MapBackClickListener(CellSearchBusStationMap activity) {
		super(activity);
	}
}
