package com.uu.uunavi.uicell.taketaxi;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 标题栏的返回
 */
final class MapClickListener extends FinishActivityClickListener {

	MapClickListener(CellTakeTaxiHistoryOrder activity) {
		super(activity);
	}
}
