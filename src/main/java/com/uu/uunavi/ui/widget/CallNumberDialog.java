/*
 * Offers a choice between two phone numbers and reports the choice as an index. The number list
 * comes in through the constructor. onCreate binds the views, then setupClicks shows the first two
 * entries and wires them; each one dismisses the dialog before calling the listener with 0 or 1.
 */
package com.uu.uunavi.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.uunavi.R;

import java.util.ArrayList;
import java.util.List;

public class CallNumberDialog extends Dialog {
	private NumberSelectListener listener;
	private TextView numberView1;
	private TextView numberView2;
	private TextView cancelButton;
	private LinearLayout cancelArea;
	List<String> numbers = new ArrayList<String>();

	public CallNumberDialog(Context context, List<String> numbers,
			NumberSelectListener listener) {
		super(context, R.style.Dialog);
		this.listener = listener;
		this.numbers = numbers;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_setting_select_callnum);
		bindViews();
		setupClicks();
	}

	private void bindViews() {
		numberView1 = (TextView) findViewById(R.id.select_tellnumber01);
		numberView2 = (TextView) findViewById(R.id.select_tellnumber02);
		cancelButton = (TextView) findViewById(R.id.cancelBtn);
		cancelArea = (LinearLayout) findViewById(R.id.select_num_cancel);
	}

	private void setupClicks() {

		// Needs at least two entries, or get throws IndexOutOfBoundsException; any further entries
		// are ignored.
		String number1 = numbers.get(0);
		String number2 = numbers.get(1);
		numberView1.setText(number1);
		numberView2.setText(number2);
		
		// Both the cancel area and the cancel button only dismiss; the listener is not called.
		cancelArea.setOnClickListener(cancelClickListener);
		cancelButton.setOnClickListener(cancelClickListener);
		numberView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CallNumberDialog.this.dismiss();
				listener.onNumberSelected(0);
			}
		});

		numberView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CallNumberDialog.this.dismiss();
				listener.onNumberSelected(1);
			}
		});
	}

	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CallNumberDialog.this.dismiss();
		}
	};

	/**
	 * Receives the index into the constructor's list, either 0 or 1.
	 */
	public interface NumberSelectListener {
		void onNumberSelected(int index);
	}

}
