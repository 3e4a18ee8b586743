/*
 * Lets the user type verification text for the current user and submit it to the server, while a
 * seconds counter on screen counts down from 30. onCreate first loads the user from
 * CurrentUserHolder, then builds the views, and building the views also starts the countdown
 * timer. The title bar confirm button and a touch on the confirm text view both hide the keyboard
 * and call sendVerifyCode with the trimmed input. A text watcher keeps the code field in step with
 * the edit box, and refreshButtons shows the clear icon only while that text is non-empty.
 * onDestroy sets countdownStopped and cancels the timer so that the countdown loop ends.
 */
package com.uu.uunavi.uicell.im;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.sns.SnsConfidantRequestManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.util.CurrentUserHolder;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Verification screen with a 30-second countdown; sending is done by sendVerifyCode, whose result
 * goes to a CheckAddYouMeRequestCallback.
 */
public class CellIMCheckAddYouMe extends UIActivity{

	/** 状态值 */
	final private int modeNone = 0, modeVerify = 1;
	/**标题栏*/
	private TextView titleView;
	/**确定按钮*/
	private Button confirmButton;
	
	User user;
	
	/**
	 * Holds the trimmed text of codeEdit, which the text watcher updates; it starts empty, so the
	 * clear icon starts hidden.
	 */
	String code = "";
	ImageView clearView;
	TextView countdownView;	/** 倒计时*/
	/**
	 * Seconds left; each step shows the value on the UI thread and then decrements it, until it
	 * reaches 0.
	 */
	int countdown = 30;	/** 当前状态 */
	int sendState = modeNone;
	EditText codeEdit;
	/** 验证码是否已经发*/
	boolean codeSent = false;
	/** 倒计时定时器 */
	private Timer timer;
	/** 倒计时是否已停止 */
	private volatile boolean countdownStopped = false;

	/**
	 * Shared by the confirm text view and the code edit box; it returns false so the touch is not
	 * consumed and each view still gets its normal handling, such as focus and cursor placement in
	 * the edit box.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int id = v.getId();
			if (id == R.id.checkadd_confirm_tv) {
				hideKeyboard();
				sendVerifyCode(codeEdit.getText().toString().trim());
			} else if (id == R.id.checkadd_code_et) {
				// Uses the stored code, not the edit box text, so the icon matches the last
				// afterTextChanged result.
				if (!TextUtils.isEmpty(code)) {
					clearView.setVisibility(View.VISIBLE);
				} else {
					clearView.setVisibility(View.INVISIBLE);
				}
			}
			return false;
		}
	};
	
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			// Trimmed, so input made only of spaces counts as empty and hides the clear icon.
			code = s.toString().trim();
			refreshButtons();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	};

	/**
	 * 发送验证消息
	 * @param code
	 */
	final void sendVerifyCode(String code) {
		// The dialog is shown before the request goes out, and the callback receives this
		// activity.
		showDialog(this, getResources().getString(R.string.uu_dialog_common_title), getResources().getString(R.string.uu_confim), true, true, null);
		//跟服务器发送验证码
		SnsConfidantRequestManager.getInstance().sendVerifyMessage(user, code, new CheckAddYouMeRequestCallback(this));

	}
	
	/**
	 * 加载用户
	 */
	private void loadUser() {
		user = CurrentUserHolder.getUser();
		// Reset here so each creation of the screen starts the countdown at 30.
		countdown = 30;
	}

	/**
	 * 初始化控件
	 */
	private void initViews()
	{

		// Must run before refreshButtons, which uses the confirmButton that initTitleBar looks up.
		initTitleBar();

		// 倒计时
		countdownView = (TextView) findViewById(R.id.checkadd_countdown_tv);
		countdownView.setText(countdown+"");

		clearView = (ImageView) findViewById(R.id.checkadd_clear_iv);
		clearView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Setting empty text also fires the text watcher, which then sets code to empty.
				codeEdit.setText("");
				clearView.setVisibility(View.INVISIBLE);

			}
		});

		codeEdit = ((EditText) findViewById(R.id.checkadd_code_et));
		codeEdit.addTextChangedListener(textWatcher);
		codeEdit.setOnTouchListener(touchListener);

		findViewById(R.id.checkadd_confirm_tv).setOnTouchListener(touchListener);

		// 默认给出的提示
		codeEdit.setHint("输入验证内容");
		// Runs only after codeEdit and clearView have been looked up, because refreshButtons
		// dereferences clearView and confirmButton.
		refreshButtons();
		startCountdown();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		RelativeLayout titlebar = (RelativeLayout) findViewById(R.id.checkadd_title_layout);

		titleView = (TextView) titlebar.findViewById(R.id.txtView_title);
		titleView.setText("身份验证");

		confirmButton = (Button) titlebar.findViewById(R.id.btnView_confirm);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideKeyboard();
				sendVerifyCode(codeEdit.getText().toString().trim());
				
			}
		});

		ImageView backBtn = (ImageView) titlebar
				.findViewById(R.id.backBtn_title);

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 刷新按钮
	 */
	final void refreshButtons() {
		// The confirm button is enabled whatever the input, so empty text can still be sent.
		confirmButton.setEnabled(true);
		if(!TextUtils.isEmpty(code)) {
			clearView.setVisibility(View.VISIBLE);
		} else {
			clearView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Schedules a single task 200 ms later on the Timer's thread; that task then repeats by
	 * itself, posting one display update and sleeping 1000 ms per step until countdown is 0 or
	 * countdownStopped is set. Starting from 30, it shows 30 first and about one less each second.
	 */
	private void startCountdown() {
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			
			@Override
			public void run() {
				refrashTextView();
			}

			/**
			 * 刷新text
			 */
			private void refrashTextView() {
				// countdownStopped is volatile, so the write made by onDestroy on the UI thread is
				// seen by this timer thread.
				if (countdown > 0 && !countdownStopped) {
					CellIMCheckAddYouMe.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// The text is set before the decrement, so the number shown is the
							// value before this step.
							countdownView.setText(countdown+"");
							countdown--;
						}
					});
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
					refrashTextView();
				}
			}
		};
		
		timer.schedule(timerTask, 200);
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideKeyboard() {
		// Uses codeEdit's context and window token, so codeEdit must already be initialised.
		InputMethodManager imm = (InputMethodManager) codeEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(codeEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_im_check_add_you_me_layout);

		// 加载用户
		loadUser();
		// 初始化控件
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		hideKeyboard();
		// The flag is needed as well as cancel, because Timer.cancel does not stop a task that is
		// already running; the loop exits at its next check.
		countdownStopped = true;
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}
}
