package com.uu.uunavi.uicell.movie;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 通兑票支付结果页标题栏的返回
 */
final class PaySuccessBackClickListener extends FinishActivityClickListener {

	PaySuccessBackClickListener(CellMovieExchangeTicketPaySuccess activity) {
		super(activity);
	}
}
