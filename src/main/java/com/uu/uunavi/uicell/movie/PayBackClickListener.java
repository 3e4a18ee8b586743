package com.uu.uunavi.uicell.movie;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 通兑票支付页标题栏的返回
 */
final class PayBackClickListener extends FinishActivityClickListener {

	PayBackClickListener(CellMovieExchangeTicketPay activity) {
		super(activity);
	}
}
