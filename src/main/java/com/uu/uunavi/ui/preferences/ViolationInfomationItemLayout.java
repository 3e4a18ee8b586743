/*
 * Shows a violation summary of three counts, records, points deducted and fines, in text views
 * from the inflated layout. A click anywhere on the layout is forwarded to an optional
 * ItemClickListener. Both constructors inflate the views, so the layout works when built from code
 * or from XML, and setSummary can be called again to overwrite the numbers.
 */
package com.uu.uunavi.ui.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;

public class ViolationInfomationItemLayout extends RelativeLayout {
	private TextView violationText;
	private TextView deductText;
	private TextView finesText;
	private ItemClickListener itemListener;

	public ViolationInfomationItemLayout(Context context) {
		super(context);
		initViews(context);
	}

	public ViolationInfomationItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public void setItemListener(ItemClickListener listener) {
		itemListener = listener;
	}

	public void setSummary(int totalRecords, int totalScores, int totalFines) {
		// The numbers are shown as plain decimal integers, with no units.
		violationText.setText(Integer.toString(totalRecords));
		deductText.setText(Integer.toString(totalScores));
		finesText.setText(Integer.toString(totalFines));
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.violation_infomation_layout, this, true);
		violationText = (TextView) findViewById(R.id.violation_violation_content);
		deductText = (TextView) findViewById(R.id.violation_deduct_content);
		finesText = (TextView) findViewById(R.id.violation_fines_content);
		// The handler reads the listener field at click time, so setItemListener may be called at
		// any point; while it is null, clicks do nothing.
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(itemListener != null) {
					itemListener.onItemClick();
				}
			}
		});
	}

	public interface ItemClickListener {
		public void onItemClick();
	}
}
