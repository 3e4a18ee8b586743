/*
 * Lets the user report another user, taking the target's uucode from the intent. The screen shows
 * two fixed reason rows and a hidden free-text panel. The title's confirm button starts disabled,
 * and updateConfirmState enables it and changes its colour only while reasonText is non-empty.
 * submitReport sends the report, and the result reaches onReportResult, which passes it to the UI
 * thread.
 */
package com.uu.uunavi.uicell.im;

import android.content.Context;
import android.os.Bundle;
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
import com.uu.engine.user.im.ReportListener;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.base.CellIMBase;

/**
 * Lets the user pick or type a reason and report another user.
 */
public class CellIMPersonLift extends CellIMBase implements ReportListener {
	private RelativeLayout titleBar;
	private ImageButton backButton;
	private TextView titleText;
	TextView confirmButton;

	protected LinearLayout personalReasonLayout;
	protected LinearLayout otherReasonLayout;
	protected RadioButton personalRadio;
	protected RadioButton otherRadio;
	/**
	 * The order matters: index 0 labels the personal reason row and index 1 labels the other
	 * reason row.
	 */
	protected String[] reasonOptions = { "个人资料不当", "其他原因" };
	protected int reportType;
	protected String uucode;
	RelativeLayout otherReasonPanel;
	private EditText reasonInput;
	String reasonText;
	TextView countText;
	int maxReasonLength = 50;

	/**
	 * A single listener is shared by both reason rows.
	 */
	View.OnClickListener radioClickListener = new ReasonClickListener(this);

	private TextWatcher textWatcher = new ReasonTextWatcher(this);

	/**
	 * An empty or null reasonText disables confirm and gives it the unfocused colour; any text
	 * enables it with the focused colour.
	 */
	final void updateConfirmState() {
		if (StringUtils.isNotEmpty(reasonText)) {
			confirmButton.setEnabled(true);
			confirmButton.setTextColor(getResources().getColor(
					R.color.title_bottom_color_focused));

		} else {
			confirmButton.setEnabled(false);
			confirmButton.setTextColor(getResources().getColor(
					R.color.title_bottom_color));
		}
	}

	private void initTitleBar() {
		titleBar = (RelativeLayout) findViewById(R.id.top_bg_layout);
		backButton = (ImageButton) titleBar.findViewById(R.id.title_btn_left);
		backButton.setOnClickListener(new ReportBackClickListener(this));
		
		titleText = (TextView) titleBar.findViewById(2131558807);
		titleText.setText("举报原因");
		titleText.setVisibility(View.VISIBLE);
		confirmButton = (TextView) titleBar.findViewById(R.id.title_btn_right);
		confirmButton.setText("确定");
		confirmButton.setVisibility(View.VISIBLE);
		// Confirm stays disabled until a reason is present.
		confirmButton.setEnabled(false);
		confirmButton.setTextColor(getResources().getColor(
				R.color.title_bottom_color));
		confirmButton.setOnClickListener(new ReportConfirmClickListener(this));
	}

	/**
	 * Sends the report for this user with the given reason.
	 */
	final void submitReport(final String reason) {
		// Reports the uucode read in onCreate; the outcome comes back through ReportCallback.
		ImReportManager.getInstance().report(uucode, reason, new ReportCallback(this));
	}

	private void initReasonOptions() {

		personalReasonLayout = (LinearLayout) findViewById(R.id.reason_personal_layout);
		personalReasonLayout.setVisibility(View.VISIBLE);
		personalReasonLayout.setOnClickListener(radioClickListener);
		TextView personalReason = (TextView) personalReasonLayout
				.findViewById(R.id.reason_name);
		personalReason.setText(reasonOptions[0]);
		personalRadio = (RadioButton) personalReasonLayout
				.findViewById(R.id.reason_check);
		// The radio buttons are not clickable themselves, so taps fall through to the row layout's
		// listener.
		personalRadio.setClickable(false);

		otherReasonLayout = (LinearLayout) findViewById(R.id.reason_other_layout);
		otherReasonLayout.setVisibility(View.VISIBLE);
		otherReasonLayout.setOnClickListener(radioClickListener);
		TextView otherReason = (TextView) otherReasonLayout
				.findViewById(R.id.reason_name);
		otherReason.setText(reasonOptions[1]);
		otherRadio = (RadioButton) otherReasonLayout
				.findViewById(R.id.reason_check);
		otherRadio.setClickable(false);
		otherReasonPanel = (RelativeLayout) findViewById(R.id.other_reason);
		// The free-text panel starts hidden, with the watcher already attached to its input.
		otherReasonPanel.setVisibility(View.GONE);
		reasonInput = (EditText) otherReasonPanel
				.findViewById(R.id.report_reason_text);
		reasonInput.addTextChangedListener(textWatcher);
		countText = (TextView) otherReasonPanel
				.findViewById(R.id.report_reason_int);
	}

	final void hideKeyboard() {
		InputMethodManager manager = (InputMethodManager) reasonInput
				.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the input's window token to dismiss the keyboard.
		manager.hideSoftInputFromWindow(reasonInput.getWindowToken(), 0);
	}

	final void showKeyboard() {
		// Focus is taken first so that the toggled keyboard types into this input.
		reasonInput.requestFocus();
		InputMethodManager imm = (InputMethodManager) reasonInput.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onReportResult(final String content) {
		// The result is posted to the UI thread, so the views are touched there whichever thread
		// the callback arrives on.
		runOnUiThread(new ReportResultRunnable(this, content));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_reasons_editor);
		// Read before the views are built; submitReport uses it later.
		uucode = getIntent().getStringExtra("uucode");
		initTitleBar();
		initReasonOptions();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
