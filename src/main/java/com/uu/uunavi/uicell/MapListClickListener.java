package com.uu.uunavi.uicell;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 站点地图的“列表”：回到站点列表（关闭地图）
 */
final class MapListClickListener extends FinishActivityClickListener {

	MapListClickListener(CellSearchBusStationMap activity) {
		super(activity);
	}
}
