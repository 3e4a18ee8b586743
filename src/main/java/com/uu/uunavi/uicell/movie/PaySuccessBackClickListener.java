package com.uu.uunavi.uicell.movie;

/**
 * 通兑票支付结果页标题栏的返回
 */
final class PaySuccessBackClickListener extends ConfirmOrderBackClick {

	PaySuccessBackClickListener(CellMovieExchangeTicketPaySuccess activity) {
		super(activity);
	}
}
