package com.uu.uunavi.uicell.movie;

import android.text.Editable;
import android.widget.TextView;

import com.uu.uunavi.uicell.base.AfterTextWatcher;
import com.uu.uunavi.uicommon.DensityUtil;

/**
 * 张数的输入：记下张数（不是正整数时按1张），算总价，更新减号
 */
final class CountWatcher extends AfterTextWatcher {

	private final CellMovieExchangeTicketConfirmOrder activity;

	CountWatcher(CellMovieExchangeTicketConfirmOrder activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		int count;
		try {
			count = Integer.parseInt(s.toString().trim());
		} catch (NumberFormatException e) {
			count = 1;
		}
		activity.count = Math.max(1, count);
		activity.totalPrice = activity.count * Double.parseDouble(activity.ticket.getPrice());
		// The page sets the first count before it holds the total's view, so the view is looked up here.
		((TextView) activity.findViewById(2131560039)).setText("\uffe5" + DensityUtil.formatPrice(activity.totalPrice));
		activity.updateCountButtons();
	}
}
