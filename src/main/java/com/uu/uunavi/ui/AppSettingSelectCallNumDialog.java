/*
 * Dialog that offers two phone numbers and reports which one was picked. Tapping a number first
 * dismisses the dialog, then calls the listener with 0 or 1. The cancel button and the cancel area
 * only dismiss it.
 */
package com.uu.uunavi.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.uunavi.R;

import java.util.ArrayList;
import java.util.List;

public class AppSettingSelectCallNumDialog extends Dialog {

	private TextView number01View;
	private TextView number02View;
	private TextView cancelButton;
	private LinearLayout cancelLayout;
	/**
	 * Replaced by the constructor argument; onCreate reads entries 0 and 1, so the list must hold
	 * at least two numbers or get throws IndexOutOfBoundsException.
	 */
	List<String> numbers = new ArrayList<String>();

	public AppSettingSelectCallNumDialog(Context context, List<String> numbers, DialogListener listener) {
		super(context,R.style.Dialog);
		this.listener = listener;
		this.numbers = numbers;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_setting_select_callnum);

		number01View = (TextView) findViewById(R.id.select_tellnumber01);
		number02View = (TextView) findViewById(R.id.select_tellnumber02);
		cancelButton = (TextView) findViewById(R.id.cancelBtn);
		cancelLayout = (LinearLayout) findViewById(R.id.select_num_cancel);
		
		String number01 = numbers.get(0);
		String number02 = numbers.get(1);
		
		number01View.setText(number01);
		number02View.setText(number02);
		
		cancelLayout.setOnClickListener(dismissListener);
		cancelButton.setOnClickListener(dismissListener);
		
		number01View.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	    		AppSettingSelectCallNumDialog.this.dismiss();
	    		listener.onSelected(0);
			}
		});
		
		number02View.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	    		AppSettingSelectCallNumDialog.this.dismiss();
	    		listener.onSelected(1);
			}
		});
	}

  private View.OnClickListener dismissListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {  		
    		AppSettingSelectCallNumDialog.this.dismiss();
		}
	};
	
	/**
	 * Assigned in the constructor and called from both number click handlers.
	 */
	DialogListener listener;
	
	public interface DialogListener {
		public void onSelected(int which);
	}
}
