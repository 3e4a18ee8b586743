package com.uu.uunavi.uicell.hotel;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 酒店位置页标题栏的返回：关闭本页
 */
final class RouteClickListener extends FinishActivityClickListener {

	RouteClickListener(CellHotelMyOrderLocation activity) {
		super(activity);
	}
}
