package com.uu.uunavi.uicell.movie;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 购买通兑票页标题栏的返回
 */
final class AlipayBackClickListener extends FinishActivityClickListener {

	AlipayBackClickListener(CellMovieExchangeTicketAlipayRightNow activity) {
		super(activity);
	}
}
