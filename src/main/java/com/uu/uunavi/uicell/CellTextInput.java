/*
 * Collects one piece of text from the user and returns it to the launching activity. onCreate
 * reads the limit, title, hint, initial text and empty-allowed flag from intent extras, then
 * builds the views. From then on the text watcher keeps the field, the remaining-count label, the
 * clear icon and the confirm button in step. Confirm puts the text into the launching intent and
 * finishes with RESULT_OK, while back finishes without setting a result.
 */
package com.uu.uunavi.uicell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 文本输入框界面 (UULife)
 */
public class CellTextInput extends UIActivity {

	/**标题**/
	private TextView titleView;
	/**确定按钮**/
	private Button confirmButton;
	/**已输入文本**/
	String text = "";
	/**输入限制**/
	int inputLimit = Integer.MAX_VALUE;
	/**输入提示框**/
	EditText inputEdit;
	/**标题名称**/
	private String titleName = "";
	/**已输入的字符**/
	TextView countView;
	/**清除键**/
	ImageView clearView;
	/**
	 * state starts at 0, the value of minValue, and is set to maxValue when an edit exceeds
	 * inputLimit.
	 */
	private final int minValue = 0;
	private final int maxValue = 1;
	/**当前状态标志**/
	int state = 0;
	/**
	 * Read from the isAllowNull extra; when false, confirm stays disabled while the text is empty.
	 */
	private boolean allowNull;
	/**
	 * Gates both the confirm action and the touch-to-clear check.
	 */
	boolean enabled = true;
	/**生活技能提示框**/
	private LinearLayout hintLayout;
	/**输入提示文字**/
	private String hideText;
	/**已存在的文字**/
	private String existText;

	/**
	 * 事件监听器:文本框以及键盘
	 */
	private OnTouchListener touchListener = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_DOWN is handled: the text field shows the soft keyboard, and any other
			// view with this listener, here the content container, hides it.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (v instanceof EditText) {
					InputMethodManager imm = (InputMethodManager) v.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(v, 0);
				} else {
					hideKeyboard();
				}
				// Clears the field when the touch lands inside the clear icon's drawable:
				// horizontally from the icon's right edge minus the drawable width up to that
				// edge, and vertically between the icon's top and bottom. Touches on the clear
				// view itself are excluded because its own click listener already clears the text.
				if (enabled && (clearView.getVisibility() == View.VISIBLE) && (v.getId() != R.id.clear)
						&& (event.getX() >=
								(clearView.getRight()-(clearView.getDrawable().getBounds().width())))
						&& (event.getX() <= clearView.getRight())
						&& (event.getY() >= clearView.getTop())
						&& (event.getY() <= clearView.getBottom())) {
					inputEdit.setText("");
				}

			}
			// Returns false so the view still gets its normal touch handling, such as focus and
			// cursor placement.
			return false;
		}
	};
	/**
	 * 事件监听器:输入文本
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(android.text.Editable arg0) {
			if (arg0 == null) {
				return;
			}

			int count = arg0.length();
			// Within the limit the edit is accepted and the label shows the characters left; for
			// example, a limit of 20 and a length of 15 show 5.
			if (count <= inputLimit) {
				text = arg0.toString();
				// 再次更新计数数字和button状态
				countView.setText("" + (inputLimit - count));
				// 更新button状态
				updateButtonState();
			} else {
				// Over the limit the last accepted text is put back. That setText re-enters this
				// watcher with a length within the limit, which refreshes the count and the
				// buttons. If nothing was accepted yet, text is empty and the field ends up empty.
				state = maxValue;
				// 最多只能输入inputLimit个字符
				inputEdit.setText(text);
				if (inputEdit.getText() == null
						|| TextUtils.isEmpty(inputEdit.getText().toString())) {
					return;
				}
				// 获取输入框前面一个字符的索引
				int selection = inputEdit.getSelectionStart() - 1;
				// Moves the cursor one place left of its current start, but only when that index
				// is not negative.
				if (selection >= 0)
					inputEdit.setSelection(selection);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}
	};

	/**
	 * 初始化控件加载监听器
	 */
	private void initViews() {
		// initTitleBar must run first because updateButtonState, called from the watcher and at
		// the end, uses confirmButton.
		initTitleBar();
		hintLayout = (LinearLayout) findViewById(R.id.ll_hint);
		// 生活技能页面时显示提示框
		if (titleName.equals("生活技能")) {
			hintLayout.setVisibility(View.VISIBLE);
		}else{
			hintLayout.setVisibility(View.GONE);
		}
		countView = (TextView) findViewById(R.id.count);
		// Before any text exists the label shows the full limit; with the default limit that is
		// 2147483647.
		countView.setText("" + inputLimit);

		clearView = (ImageView) findViewById(R.id.clear);
		clearView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets text and the label before clearing. The setText below also runs the
				// watcher, which hides this icon and disables confirm unless empty input is
				// allowed.
				text = "";
				countView.setText("" + inputLimit);
				inputEdit.setText("");
			}
		});

		inputEdit = (EditText) findViewById(R.id.inputedit);
		// The watcher is attached before existText is set so that the initial text updates the
		// count. countView and clearView are found above because the watcher uses both.
		inputEdit.addTextChangedListener(textWatcher);
		// 为输入文本框加监听
		inputEdit.setOnTouchListener(touchListener);

		findViewById(R.id.input_content).setOnTouchListener(touchListener);
		// 为输入文本框显示提示文字
		if (!TextUtils.isEmpty(hideText)) {
			inputEdit.setHint(hideText);
		}
		// 为已输入文本框显示已有文字
		if (!TextUtils.isEmpty(existText)) {
			// An existing text longer than inputLimit is rejected by the watcher and leaves the
			// field empty; otherwise the cursor is placed at its end.
			inputEdit.setText(existText);
			inputEdit.setSelection(existText.length());
		}
		updateButtonState();
	}

	/**
	 * 初始化标题条
	 */
	private void initTitleBar() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_titlebar);

		titleView = (TextView) layout.findViewById(R.id.tv_title);
		titleView.setText(titleName);

		confirmButton = (Button) layout.findViewById(R.id.confirm);
		// Stays disabled until updateButtonState decides otherwise at the end of initViews.
		confirmButton.setEnabled(false);
		// 点击“确定”事件响应
		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (enabled) {
					Intent intent = CellTextInput.this.getIntent();
					// Reuses the launching intent as the result data, so its original extras
					// travel back together with the text.
					intent.putExtra(Constants.INTENT_CELL_TEXT_RESULT, text);
					setResult(RESULT_OK, intent);
					CellTextInput.this.finish();
				}
			}
		});

		// 退出当前页面
		ImageView imgBack = (ImageView) layout.findViewById(R.id.iv_back);
		imgBack.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Finishes only when this activity is the one recorded as current. No result is
				// set, so the caller receives RESULT_CANCELED.
				if(UIActivity.gCurrentActivity == CellTextInput.this){
					finish();
				}
			}
		});
	}

	/**
	 * 读取传入参数
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		// Without the inputLimit extra the limit is Integer.MAX_VALUE, which in effect means no
		// limit.
		inputLimit = intent.getIntExtra("inputLimit", Integer.MAX_VALUE);
		titleName = intent.getStringExtra("titleName");
		hideText = intent.getStringExtra("inputHideText");
		existText = intent
				.getStringExtra("alreadyExistText");
		allowNull = intent.getBooleanExtra("isAllowNull", false);
	}

	// 更新按钮状态
	final void updateButtonState() {
		// Confirm is enabled for any non-empty text, or for empty text when allowNull is set; the
		// clear icon is visible only when the text is non-empty.
		if (TextUtils.isEmpty(text) && !allowNull) {
			confirmButton.setEnabled(false);
		} else {
			confirmButton.setEnabled(true);
		}
		if (!TextUtils.isEmpty(text)) {
			clearView.setVisibility(View.VISIBLE);
		} else {
			clearView.setVisibility(View.INVISIBLE);
		}
	}

	
	//隐藏键盘方法
	public void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager)inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputEdit.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS); 
	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_textinput);
		// Extras must be read before initViews, which uses the title, limit, hint and existing
		// text.
		readIntentExtras();
		initViews();
	}
    /**
     * Activity销毁
     */
	@Override
	protected void onDestroy() {
		// Hides the soft keyboard before the base class teardown runs.
		hideKeyboard();//Activity消失时，隐藏键盘
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
}
