package com.uu.uunavi.uicell.hotel;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 订单详情标题栏的返回：关闭本页
 */
final class ImageFallbackCallback extends FinishActivityClickListener {

	ImageFallbackCallback(CellHotelMyOrderDetialInfo activity) {
		super(activity);
	}
}
