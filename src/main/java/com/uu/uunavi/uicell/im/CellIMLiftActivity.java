/*
 * Shows a five-choice report form for the contact whose code arrives in the "uucode" intent extra,
 * and submits free text through ImReportManager. onCreate loads the layout, then initTitleBar
 * wires the back and send buttons, then initOptions binds the five rows and the input panel. The
 * text watcher attached in initOptions needs both steps done, since every edit calls
 * refreshSendButton. Tapping a row records a 1-based selectedIndex, and the fifth row opens the
 * input panel with the keyboard. The watcher keeps the trimmed text in inputText, caps its length
 * at maxInputLength and shows a character counter; sending hides the keyboard and reports that
 * text with a LiftSubmitCallback.
 */
package com.uu.uunavi.uicell.im;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.im.ImReportManager;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.base.CellIMBase;

public class CellIMLiftActivity extends CellIMBase {

	private RelativeLayout titleBar;
	private ImageButton backButton;
	private TextView titleView;
	TextView sendButton;
	protected LinearLayout optionRow1;
	protected LinearLayout optionRow2;
	protected LinearLayout optionRow3;
	protected LinearLayout optionRow4;
	protected LinearLayout optionRow5;
	protected RadioButton optionRadio1;
	protected RadioButton optionRadio2;
	protected RadioButton optionRadio3;
	protected RadioButton optionRadio4;
	protected RadioButton optionRadio5;
	RelativeLayout inputPanel;
	private EditText inputEdit;
	/**
	 * Trimmed copy of the edit text, refreshed on every change by inputWatcher; it is what the
	 * send button submits, so leading or trailing spaces never reach the report.
	 */
	String inputText;
	TextView inputHint;
	/**
	 * 1-based number of the last tapped row, 1 to 5; it stays 0 until a row is tapped.
	 */
	protected int selectedIndex;
	/**
	 * Label text for rows 1 to 5, read by index 0 to 4 in initOptions; the array must keep five
	 * entries or that method fails with an index error.
	 */
	protected String[] optionLabels = new String[] { "", "", "", "", "" };
	/**
	 * Set from the "uucode" intent extra in onCreate and passed as the target of the report; null
	 * when the extra is missing.
	 */
	protected String targetUuCode;
	/**
	 * Length limit used both by the trimming in afterTextChanged and as the denominator of the
	 * counter, e.g. "12/50".
	 */
	int maxInputLength = 50;

	private void initTitleBar() {
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		backButton = (ImageButton) titleBar.findViewById(R.id.btn_back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView = (TextView) titleBar.findViewById(R.id.txt_title);
		titleView.setText("");
		titleView.setVisibility(View.VISIBLE);
		sendButton = (TextView) titleBar.findViewById(R.id.btn_save);
		sendButton.setText("");
		sendButton.setVisibility(View.VISIBLE);
		// Starts disabled with the dimmed colour; refreshSendButton always switches the enabled
		// state and the colour together.
		sendButton.setEnabled(false);
		sendButton.setTextColor(getResources().getColor(R.color.white_transparent_50));
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends whatever inputText holds at click time; refreshSendButton only enables the
				// button while that text is non-empty.
				sendMessage(inputText);
			}
		});
	}

	/**
	 * Called from onTextChanged after every edit: white and enabled when the trimmed text is
	 * non-empty, 50% transparent white and disabled otherwise.
	 */
	final void refreshSendButton() {
		inputPanel.setVisibility(View.VISIBLE);
		if (StringUtils.isNotEmpty(inputText)) {
			sendButton.setEnabled(true);
			sendButton.setTextColor(getResources().getColor(R.color.white));
		} else {
			sendButton.setEnabled(false);
			sendButton.setTextColor(getResources().getColor(R.color.white_transparent_50));
		}
	}

	final void sendMessage(String message) {
		hideKeyboard();
		// The callback receives this activity, so handling of the result happens outside this
		// class.
		ImReportManager.getInstance().report(targetUuCode, message, new LiftSubmitCallback(this));
	}

	/**
	 * Clears the checked state of all five radios first, then gives the tapped row's radio the
	 * pressed background and stores its number; only row 5 opens the free-text panel and keyboard.
	 */
	View.OnClickListener optionClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			optionRadio1.setChecked(false);
			optionRadio2.setChecked(false);
			optionRadio3.setChecked(false);
			optionRadio4.setChecked(false);
			optionRadio5.setChecked(false);
			switch (v.getId()) {
			case R.id.option_row_1:
				v.findViewById(R.id.radio_selected).setBackgroundResource(R.drawable.radio_pressed);
				selectedIndex = 1;
				break;
			case R.id.option_row_2:
				v.findViewById(R.id.radio_selected).setBackgroundResource(R.drawable.radio_pressed);
				selectedIndex = 2;
				break;
			case R.id.option_row_3:
				v.findViewById(R.id.radio_selected).setBackgroundResource(R.drawable.radio_pressed);
				selectedIndex = 3;
				break;
			case R.id.option_row_4:
				v.findViewById(R.id.radio_selected).setBackgroundResource(R.drawable.radio_pressed);
				selectedIndex = 4;
				break;
			case R.id.option_row_5:
				inputPanel.setVisibility(View.VISIBLE);
				inputEdit.requestFocus();
				showKeyboard();
				v.findViewById(R.id.radio_selected).setBackgroundResource(R.drawable.radio_pressed);
				selectedIndex = 5;
				break;
			}
		}
	};

	private void initOptions() {
		optionRow1 = (LinearLayout) findViewById(R.id.option_row_1);
		optionRow1.setVisibility(View.VISIBLE);
		optionRow1.setOnClickListener(optionClickListener);
		TextView tv = (TextView) optionRow1.findViewById(R.id.row_text);
		tv.setText(optionLabels[0]);
		optionRadio1 = (RadioButton) optionRow1.findViewById(R.id.radio_selected);
		// Radios ignore their own clicks so every tap reaches the row listener, which updates all
		// five.
		optionRadio1.setClickable(false);

		optionRow2 = (LinearLayout) findViewById(R.id.option_row_2);
		optionRow2.setVisibility(View.VISIBLE);
		optionRow2.setOnClickListener(optionClickListener);
		TextView tv2 = (TextView) optionRow2.findViewById(R.id.row_text);
		tv2.setText(optionLabels[1]);
		optionRadio2 = (RadioButton) optionRow2.findViewById(R.id.radio_selected);
		optionRadio2.setClickable(false);

		optionRow3 = (LinearLayout) findViewById(R.id.option_row_3);
		optionRow3.setVisibility(View.VISIBLE);
		optionRow3.setOnClickListener(optionClickListener);
		TextView tv3 = (TextView) optionRow3.findViewById(R.id.row_text);
		tv3.setText(optionLabels[2]);
		optionRadio3 = (RadioButton) optionRow3.findViewById(R.id.radio_selected);
		optionRadio3.setClickable(false);

		optionRow4 = (LinearLayout) findViewById(R.id.option_row_4);
		optionRow4.setVisibility(View.VISIBLE);
		optionRow4.setOnClickListener(optionClickListener);
		TextView tv4 = (TextView) optionRow4.findViewById(R.id.row_text);
		tv4.setText(optionLabels[3]);
		optionRadio4 = (RadioButton) optionRow4.findViewById(R.id.radio_selected);
		optionRadio4.setClickable(false);

		optionRow5 = (LinearLayout) findViewById(R.id.option_row_5);
		optionRow5.setVisibility(View.VISIBLE);
		optionRow5.setOnClickListener(optionClickListener);
		TextView tv5 = (TextView) optionRow5.findViewById(R.id.row_text);
		tv5.setText(optionLabels[4]);
		optionRadio5 = (RadioButton) optionRow5.findViewById(R.id.radio_selected);
		optionRadio5.setClickable(false);

		inputPanel = (RelativeLayout) findViewById(R.id.rltLoutInputContainer);
		// Hidden until row 5 is tapped; the watcher attached next calls refreshSendButton, which
		// relies on inputPanel and sendButton already being set.
		inputPanel.setVisibility(View.GONE);
		inputEdit = (EditText) inputPanel.findViewById(R.id.input_edit_footer);
		inputEdit.addTextChangedListener(inputWatcher);
		inputHint = (TextView) inputPanel.findViewById(R.id.txt_input_hint);
	}

	private TextWatcher inputWatcher = new TextWatcher() {
		// Holds the CharSequence passed to beforeTextChanged; afterTextChanged compares its length
		// with maxInputLength.
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void afterTextChanged(Editable s) {
			editStart = inputEdit.getSelectionStart();
			editEnd = inputEdit.getSelectionEnd();
			// Above the limit, removes from one character before the selection start through the
			// selection end, writes the text back and puts the cursor at the start position read
			// before the deletion.
			if (temp.length() > maxInputLength) {
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				inputEdit.setText(s);
				inputEdit.setSelection(tempSelection);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			temp = s;

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			inputText = inputEdit.getText().toString().trim();

			// count is 0 only when characters were removed and none inserted, so the counter
			// appears on deletions below the limit, e.g. deleting one of 10 characters shows
			// "9/50"; any insertion hides it.
			if (count == 0 && s.length() < maxInputLength) {
				inputHint.setVisibility(View.VISIBLE);
				inputHint.setText(s.length() + "/" + maxInputLength);
			} else {
				inputHint.setVisibility(View.GONE);
			}

			refreshSendButton();
		}
	};

	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
	}

	final void showKeyboard() {
		inputEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's current state rather than forcing it open, with
		// HIDE_NOT_ALWAYS as the hide flag.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 初始化界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_im_lift);
		targetUuCode = getIntent().getStringExtra("uucode");
		initTitleBar();
		initOptions();
	}

}
