/*
 * Lets the user pick a reason for reporting a mood or one of its comments, then sends the report.
 * onCreate builds a MoodReportRequestBean from the intent extras and then wires the title bar and
 * the reason rows. The row, text-watcher, back and confirm listeners each get this activity and
 * work through its package-visible fields and methods. submitReport copies selectedReason into the
 * request and calls MoodManager.reportComment or MoodManager.reportMood, depending on the
 * isComment extra. It then closes the keyboard and the screen.
 */
package com.uu.uunavi.uicell.aroundThing.mood.diaglog;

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

import com.uu.engine.user.aroundthing.mood.MoodManager;
import com.uu.engine.user.aroundthing.mood.bean.report.MoodReportRequestBean;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.base.CellIMBase;

public class CellMoodReportDialog extends CellIMBase {

	private RelativeLayout titleBar;
	private ImageButton backButton;
	TextView confirmButton;
	private TextView titleText;
	RelativeLayout reasonInputLayout;
	EditText reasonInput;
	TextView inputCountText;

	/***************** reasons***************/
	protected String[] reasons = new String[] { "垃圾广告", "淫秽色情", "违法违规等不和谐内容", "其他原因" };
	/**
	 * This initializer reads reasons, so it depends on reasons being declared above it. Until a
	 * row changes it, the reason is the first entry.
	 */
	String selectedReason = reasons[0];
	int maxLength = 50;

	protected LinearLayout spamLayout;
	protected LinearLayout pornLayout;
	protected LinearLayout illegalLayout;
	protected LinearLayout otherLayout;
	protected LinearLayout optionLayout;

	protected RadioButton spamRadio;
	protected RadioButton pornRadio;
	protected RadioButton illegalRadio;
	protected RadioButton otherRadio;
	protected RadioButton optionRadio;

	/**
	 * Defaults to 0, which matches the initial selectedReason of reasons[0].
	 */
	protected int selectedIndex;
	/**
	 * One listener instance is shared by all reason rows, including the hidden option row.
	 */
	View.OnClickListener reasonClickListener = new ReasonClickListener(this);
	private TextWatcher reasonWatcher = new ReportReasonTextWatcher(this);

	/**
	 * Created in onCreate. submitReport and the listeners assume onCreate has already run.
	 */
	private MoodReportRequestBean request;
	private boolean isComment;
	private MoodManager moodManager = MoodManager.getInstance();

	private void initTitleBar() {
		titleBar = (RelativeLayout) findViewById(R.id.topbarRL);
		backButton = (ImageButton) titleBar.findViewById(R.id.leftIB);
		backButton.setOnClickListener(new ReportBackClickListener(this));

		titleText = (TextView) titleBar.findViewById(R.id.Title);
		titleText.setText("举报原因");
		titleText.setVisibility(View.VISIBLE);

		confirmButton = (TextView) titleBar.findViewById(R.id.rightBT);
		confirmButton.setText("确定");
		confirmButton.setVisibility(View.VISIBLE);
		// Confirm starts disabled, so a tap on it does nothing until some other code enables it.
		confirmButton.setEnabled(false);
		confirmButton.setTextColor(getResources().getColor(R.color.actionbar_title_color));
		confirmButton.setOnClickListener(new ReportConfirmClickListener(this));
	}

	/**
	 * Sends the request and leaves the screen. The comment, mood and user ids were set in
	 * onCreate; only the reason is filled in here.
	 */
	final void submitReport() {
		request.setReason(selectedReason);
		// Both ids are always copied into the request. This flag alone decides which endpoint is
		// used.
		if (isComment) {
			moodManager.reportComment(request);
		} else {
			moodManager.reportMood(request);
		}
		// The keyboard is hidden before finish() so it does not stay open after the dialog closes.
		hideSoftInput();
		finish();
	}

	private void initReasonViews() {
		spamLayout = (LinearLayout) findViewById(R.id.spamLayout);
		spamLayout.setVisibility(View.VISIBLE);
		spamLayout.setOnClickListener(reasonClickListener);
		((TextView) spamLayout.findViewById(R.id.name)).setText(reasons[0]);
		spamRadio = (RadioButton) spamLayout.findViewById(R.id.radio);
		// The radio cannot toggle itself. A tap anywhere on the row goes to reasonClickListener
		// instead.
		spamRadio.setClickable(false);

		pornLayout = (LinearLayout) findViewById(R.id.pornLayout);
		pornLayout.setVisibility(View.VISIBLE);
		pornLayout.setOnClickListener(reasonClickListener);
		((TextView) pornLayout.findViewById(R.id.name)).setText(reasons[1]);
		pornRadio = (RadioButton) pornLayout.findViewById(R.id.radio);
		pornRadio.setClickable(false);

		illegalLayout = (LinearLayout) findViewById(R.id.illegalLayout);
		illegalLayout.setVisibility(View.VISIBLE);
		illegalLayout.setOnClickListener(reasonClickListener);
		((TextView) illegalLayout.findViewById(R.id.name)).setText(reasons[2]);
		illegalRadio = (RadioButton) illegalLayout.findViewById(R.id.radio);
		illegalRadio.setClickable(false);

		otherLayout = (LinearLayout) findViewById(R.id.otherLayout);
		otherLayout.setVisibility(View.VISIBLE);
		otherLayout.setOnClickListener(reasonClickListener);
		((TextView) otherLayout.findViewById(R.id.name)).setText(reasons[3]);
		otherRadio = (RadioButton) otherLayout.findViewById(R.id.radio);
		otherRadio.setClickable(false);

		optionLayout = (LinearLayout) findViewById(R.id.optionLayout);
		// The option row is set up like the others but starts hidden, and its rule icon is hidden
		// too.
		optionLayout.setVisibility(View.GONE);
		optionLayout.setOnClickListener(reasonClickListener);
		optionRadio = (RadioButton) optionLayout.findViewById(R.id.radio);
		optionRadio.setClickable(false);
		optionLayout.findViewById(R.id.ruleIV).setVisibility(View.GONE);

		reasonInputLayout = (RelativeLayout) findViewById(R.id.reasonInputLayout);
		// The free-text area starts hidden. Each edit in it passes through reasonWatcher.
		reasonInputLayout.setVisibility(View.GONE);
		reasonInput = (EditText) reasonInputLayout.findViewById(R.id.reasonInput);
		reasonInput.addTextChangedListener(reasonWatcher);
		inputCountText = (TextView) reasonInputLayout.findViewById(R.id.inputCount);
	}

	final void hideSoftInput() {
		// Uses reasonInput's window token, so it needs initReasonViews to have run first.
		InputMethodManager imm = (InputMethodManager) reasonInput.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(reasonInput.getWindowToken(), 0);
	}

	final void showSoftInput() {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Shows the soft keyboard with no show flags. HIDE_NOT_ALWAYS is the hide flag that
		// applies when the toggle closes it instead.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_mood_reportdiglog);
		// The request exists before any view or listener is set up, so submitReport never sees it
		// unset once onCreate is done.
		request = new MoodReportRequestBean();
		request.setComment_id(getIntent().getStringExtra("comment_id"));
		request.setMood_id(getIntent().getStringExtra("mood_id"));
		request.setUucode(getIntent().getStringExtra("uucode"));

		// A missing extra defaults to false, so the report goes through reportMood.
		isComment = getIntent().getBooleanExtra("isComment", false);

		initTitleBar();
		initReasonViews();
	}

	@Override
	protected void onDestroy() {
		// Closes the keyboard while reasonInput is still attached, before the base class tears
		// down.
		hideSoftInput();

		super.onDestroy();
	}

}
