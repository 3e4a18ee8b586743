package com.uu.uunavi.uicell.movie;

/**
 * 通兑票支付页标题栏的返回
 */
final class PayBackClickListener extends ConfirmOrderBackClick {

	PayBackClickListener(CellMovieExchangeTicketPay activity) {
		super(activity);
	}
}
