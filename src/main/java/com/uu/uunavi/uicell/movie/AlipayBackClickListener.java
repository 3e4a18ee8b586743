package com.uu.uunavi.uicell.movie;

/**
 * 购买通兑票页标题栏的返回
 */
final class AlipayBackClickListener extends ConfirmOrderBackClick {

	AlipayBackClickListener(CellMovieExchangeTicketAlipayRightNow activity) {
		super(activity);
	}
}
