/*
 * One listener serves two pages: the constructor that is called sets exactly one of activity and
 * payPage, and onClick chooses the branch by whether payPage is null.
 */
package com.uu.uunavi.uicell.taketaxi;

import android.text.format.Time;
import android.view.View;

/**
 * 预约叫车页时间选择的“确定”：选中的日期、钟点、分钟（各列前面有两行空行）合成预约时间
 * （yyyy-MM-dd HH:mm），显示出来，收起时间选择。
 * 付车费页的“确定”（同一个名字）：确认填的车费，加上加价作为要付的钱
 */
class ConfirmClickListener implements View.OnClickListener {

	private final CellTakeTaxiBooking activity;

	private final CellTakeTaxiAlipay payPage;

	ConfirmClickListener(CellTakeTaxiBooking activity) {
		this.activity = activity;
		this.payPage = null;
	}

	ConfirmClickListener(CellTakeTaxiAlipay payPage) {
		this.activity = null;
		this.payPage = payPage;
	}

	@Override
	public void onClick(View v) {
		if (payPage != null) {
			confirmFee();
			return;
		}
		CellTakeTaxiBooking a = activity;
		// Each column starts with two blank rows, so the label shown as selected sits two rows
		// below the first visible one: for hourIndex 5 the label read is hourLabels[7]. Math.min
		// keeps that index inside the array.
		String hour = a.hourLabels[Math.min(a.hourIndex + 2, a.hourLabels.length - 1)].replace("点", "");
		String minute = a.minuteLabels[Math.min(a.minuteIndex + 2, a.minuteLabels.length - 1)].replace("分", "");
		// A blank padding row gives an empty string, and the click then does nothing.
		if (hour.length() == 0 || minute.length() == 0) {
			return;
		}
		// 今天不能再约时，日期列从明天起
		int daysLater = a.dayIndex + (a.canBookToday ? 0 : 1);
		Time day = new Time();
		day.setToNow();
		// Adding days to monthDay and calling normalize rolls over month and year ends: day 30
		// plus 2 in a 31-day month becomes the 1st of the next month.
		day.monthDay += daysLater;
		day.normalize(false);
		// Time.month counts from 0, hence the +1; hour 8 and minute 5 are written as 08:05 after
		// the date.
		a.bookingTime = String.format("%04d-%02d-%02d %02d:%02d", day.year, day.month + 1, day.monthDay,
				Integer.parseInt(hour), Integer.parseInt(minute));
		// The shown minute is padded to two digits by hand, so 5 becomes 05.
		a.timeHintText.setText(a.dayLabels[a.dayIndex + 2] + " " + hour + ":" + (minute.length() == 1 ? "0" + minute : minute));
		a.hideTimePicker();
	}

	private void confirmFee() {
		double fare;
		try {
			fare = Double.parseDouble(payPage.priceInput.getText().toString().trim());
		} catch (NumberFormatException e) {
			fare = 0;
		}
		// Text that cannot be parsed is mapped to 0, so input such as "abc", a zero fare and a
		// negative fare all stop here with the toast.
		if (fare <= 0) {
			com.uu.uunavi.uicommon.UIActivity.showToast("请填写车费");
			return;
		}
		payPage.orderRequest.setOrderId(payPage.order.getOrderId());
		// The stored amount is the fare plus the order's surcharge: a fare of 25 with a surcharge
		// of 5 gives 30. PaymentClickListener later requires this amount to be above 0.
		payPage.orderRequest.setAmount(fare + payPage.order.getSurcharge());
		payPage.surchargeText.setText("共" + com.uu.uunavi.uicommon.DensityUtil.formatPrice(payPage.orderRequest.getAmount())
				+ "元" + (payPage.order.getSurcharge() > 0 ? "(含加价" + payPage.order.getSurcharge() + "元)" : ""));
		payPage.hideKeyboard();
	}
}
