/*
 * Shows a month calendar in a dialog and reports the chosen day through OnDateSelectedListener
 * when confirm is tapped. onCreate builds the views and preselects the current date.
 * setSelectedDate, setMinDate and setMaxDate act on the calendar only once it exists, so they take
 * effect only after the dialog has been created, for example after show(). Cancel closes the
 * dialog without a callback.
 */
package com.uu.uunavi.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.uu.uunavi.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期弹出框
 */

public class CalendarPickerDialog extends Dialog implements View.OnClickListener {

    public interface OnDateSelectedListener {
        void onDateSelected(MaterialCalendarView view, int year, int month, int day);
    }

    private MaterialCalendarView calendarView;
    private TextView confirmView, cancelView;
    /**
     * Taken once when the dialog object is built, so the first selection is that moment, not the
     * time the dialog is shown.
     */
    private final Calendar calendar = Calendar.getInstance();
    private final OnDateSelectedListener dateListener;

    public CalendarPickerDialog(Context context, OnDateSelectedListener dateListener, int themeResId) {
        super(context, themeResId);
        this.dateListener = dateListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.date_picker_dialog);

        calendarView = (MaterialCalendarView) this.findViewById(R.id.calendarView);
        calendarView.setDynamicHeightEnabled(false);
        calendarView.setAllowClickDaysOutsideCurrentMonth(true);
        calendarView.setSelectedDate(calendar.getTime());
        // Month headers show the year, then the month, with the 年 and 月 characters, formatted for
        // the device locale.
        calendarView.setTitleFormatter(new com.prolificinteractive.materialcalendarview.format.DateFormatTitleFormatter(
                new SimpleDateFormat("yyyy年MM月", Locale.getDefault())));

        this.confirmView = (TextView) this.findViewById(R.id.confirm);
        this.cancelView = (TextView) this.findViewById(R.id.cancel);
        this.confirmView.setOnClickListener(this);
        this.cancelView.setOnClickListener(this);
    }


    /**
     * Does nothing before onCreate has run, because calendarView is still null.
     */
    public void setSelectedDate(Date date) {
        if (calendarView != null) {
            calendarView.setSelectedDate(date);
        }
    }

    public void setMinDate(Date date) {
        if (calendarView != null) {
            // The bound is applied by editing the calendar's state builder and committing it.
            calendarView.state().edit().setMinimumDate(date).commit();
        }
    }

    public void setMaxDate(Date date) {
        if (calendarView != null) {
            calendarView.state().edit().setMaximumDate(date).commit();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                this.cancel();
                break;
            case R.id.confirm:
                // With no listener, confirm neither reports nor closes. With a listener but no
                // selected day, the dialog closes without a callback.
                if (this.dateListener != null) {
                    CalendarDay day = calendarView.getSelectedDate();
                    if (day != null) {
                        this.dateListener.onDateSelected(calendarView, day.getYear(), day.getMonth(), day.getDay());
                    }
                    this.dismiss();
                }
            default:
                break;
        }
    }
}
