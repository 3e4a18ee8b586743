/*
 * On a finger lift, parses the birthday field's year-month-day text to seed a DatePickerDialog and
 * writes the chosen date back. isPicking blocks a second dialog until a date is set or the page's
 * cancel listener clears it.
 */
package com.uu.uunavi.uicell.user;

import android.app.DatePickerDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;

/**
 * 修改资料页的生日：按下时收起软键盘，弹出选日期的对话框（从已填的生日起），选好的日期写回生日框
 */
class BirthdayTouchListener implements View.OnTouchListener {

	private final CellUserEditInfo activity;

	BirthdayTouchListener(CellUserEditInfo activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		CellUserEditInfo.hideKeyboard(activity);
		if (activity.isPicking) {
			return true;
		}
		activity.isPicking = true;
		// This is the fallback when the field does not split into three dash-separated parts: 1
		// January 1980.
		int year = 1980, month = 0, day = 1;
		String[] parts = activity.birthdayInput.getText().toString().split("-");
		try {
			if (parts.length == 3) {
				year = Integer.parseInt(parts[0].trim());
				// The picker counts months 0 to 11, so the text "1990-5-20" seeds month 4.
				month = Integer.parseInt(parts[1].trim()) - 1;
				day = Integer.parseInt(parts[2].trim());
			}
		} catch (NumberFormatException e) {
			year = 1980;
			month = 0;
			day = 1;
		}
		DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int y, int m, int d) {
				// The date is written back without zero padding: year 1990, month index 4 and day
				// 3 give "1990-5-3".
				activity.birthdayInput.setText(y + "-" + (m + 1) + "-" + d);
				activity.birthdayInput.setSelection(activity.birthdayInput.getText().length());
				activity.changed = true;
				activity.isPicking = false;
			}
		}, year, month, day);
		dialog.setOnCancelListener(activity.cancelListener);
		dialog.show();
		return true;
	}
}
