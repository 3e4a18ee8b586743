/*
 * Binds a phone number to the account through an SMS code: the user enters an 11-digit number,
 * requests a code, then submits the 6-digit code. requestCode sends the code request through
 * smsSender. When onCaptchaResult takes its isLocked branch, it stores the serial, the number and
 * the current time in Session, locks the number field and starts a 60-second countdown thread that
 * re-enables the send button. bindPhone first POSTs to get_mobile_binded_uucode, and a 404
 * continues to retryBind, whose result arrives in onAccountLoaded. restoreState reads Session on
 * create, so a countdown under 60 seconds old resumes after the activity is recreated.
 */
package com.uu.uunavi.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.account.BindPhoneManager;
import com.uu.uunavi.biz.account.bean.PhoneInfo;
import com.uu.uunavi.biz.account.bean.SerialInfo;
import com.uu.uunavi.biz.account.bean.UucodeInfo;
import com.uu.uunavi.biz.account.callback.AccountCallback;
import com.uu.uunavi.biz.account.request.PhoneAccountService;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.viewmodel.Session;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;
import com.uu.uunavi.util.net.ConfigurableRequest;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;
import com.uu.uunavi.util.net.ResponseWrapper.ResponseCallback;
import com.uu.uunavi.util.TextUtil;
import com.uu.uunavi.util.ValueUtil;

import java.util.HashMap;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

	private AccountModule accountModule;
	private EditText phoneInput;
	private EditText codeInput;
	private Button getCodeButton;

	/**
	 * Seconds left before another code may be requested. The countdown thread writes it, and so do
	 * onCaptchaResult and restoreState on the UI thread.
	 */
	private long countdownSeconds;
	/**
	 * Serial returned with the SMS code. It is sent as "serie" in both bind requests and kept in
	 * Session as the auth token.
	 */
	private String serialNumber;
	private PhoneAccountService smsSender = new PhoneAccountService();
	/**
	 * Number the last code was requested for. On a sent code it is stored in Session as the user
	 * name.
	 */
	private String savedPhone;
	/**
	 * True when no phoneNum extra was passed, so this is a first binding rather than a change.
	 */
	public boolean isUnbound;

	/**
	 * Enter on the phone field requests a code, and Enter on the code field only drops focus. Both
	 * the down and up Enter events return true, so the default Enter handling does not also run.
	 */
	private View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean handledFlag = false;
			String phoneNum;

			if (KeyEvent.KEYCODE_ENTER == keyCode
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				handledFlag = true;

				switch (v.getId()) {

				case R.id.inputBindingPhoneNumber:
					phoneNum = phoneInput.getText().toString();
					requestCode(phoneNum);
					break;

				case R.id.inputIdentifyCode:
					codeInput.clearFocus();
					break;
				}
			} else if (KeyEvent.KEYCODE_ENTER == keyCode
					&& event.getAction() == KeyEvent.ACTION_UP) {
				handledFlag = true;

			}
			return handledFlag;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_bind_phone);
		accountModule = AccountModule.getInstance();

		initViews();
		// restoreState must run after initViews because it touches the inputs and the send button.
		restoreState();
	}

	private void initViews() {

		RelativeLayout titleBar = (RelativeLayout)findViewById(R.id.titleLayout);
		ImageButton backBtn = (ImageButton) titleBar.findViewById(R.id.common_title_back);
		backBtn.setOnClickListener(this);

		TextView topTitle = (TextView) titleBar.findViewById(R.id.common_title_name);
		ImageButton clearButton = (ImageButton) titleBar
				.findViewById(R.id.common_title_right_btn);
		clearButton.setOnClickListener(this);
		clearButton.setVisibility(View.VISIBLE);

		// A non-blank phoneNum extra switches the screen to change mode and shows the old number
		// masked by TextUtil.maskMiddle.
		TextView bindingPhoneNumberTopTip = (TextView) findViewById(R.id.bindingPhoneNumberTopTip);
		/*
		 * 若phoneNum不为null，则表示要绑定新的手机号码
		 * 修改顶部的文字为“已绑定尾数为****1234的手机号码”
		 */
		if (ValueUtil.isNotBlank(getIntent().getStringExtra("phoneNum"))) {
			isUnbound=false;
			topTitle.setText(getResources().getString(
                    R.string.change_binding_phone_num));
			bindingPhoneNumberTopTip.setText(getResources().getString(
                    R.string.has_bind_phone_num)
                    + TextUtil.maskMiddle(getIntent().getStringExtra("phoneNum")));
		} else {
			isUnbound=true;
			topTitle.setText(getResources().getString(
                    R.string.bindPhoneNumber));
			bindingPhoneNumberTopTip.setText(getResources().getString(
                    R.string.not_bind_phone_num));
		}

		phoneInput = (EditText) findViewById(R.id.inputBindingPhoneNumber);
		phoneInput.setOnKeyListener(keyListener);

		codeInput = (EditText) findViewById(R.id.inputIdentifyCode);
		codeInput.setOnKeyListener(keyListener);

		getCodeButton = (Button) findViewById(R.id.getIdentifyCodeButton);
		getCodeButton.setOnClickListener(this);

		Button bindingButton = (Button) findViewById(R.id.binding);
		bindingButton.setOnClickListener(this);
	}

	public void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(phoneInput.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Used when a running countdown is restored. It shows the saved number read-only and enables
	 * the code field.
	 */
	public void lockPhoneInput(String savedPhone) {
		phoneInput.setText(savedPhone);
		phoneInput.setEnabled(false);
		codeInput.setHint(getResources().getString(R.string.verification_code));
		codeInput.setEnabled(true);
		codeInput.requestFocus();
	}

	public void prepareCodeInput() {
		// 锁定手机号输入框，准备输入验证码
		phoneInput.clearFocus();
		phoneInput.setEnabled(false);

		codeInput.setEnabled(true);
		codeInput.requestFocus();
		codeInput.setText("");
		codeInput.setHint(getResources().getString(R.string.verification_code));
	}

	/**
	 * Called from the countdown thread, so the change is posted with runOnUiThread.
	 */
	public void disableSendButton() {

		runOnUiThread(new Runnable() {
			public void run() {
				getCodeButton.setEnabled(false);
			}
		});

	}

	/**
	 * The label is the button text, a newline, then the seconds in parentheses, for example
	 * "(42)".
	 */
	public void showCountdown(final long secs) {

		runOnUiThread(new Runnable() {
			public void run() {
				getCodeButton.setText(getResources().getString(
                        R.string.get_seccode)
                        + "\n" + "(" + secs + ")");
			}
		});
	}

	/**
	 * Runs when the countdown ends. It also unlocks the phone field so another number can be
	 * entered.
	 */
	public void enableSendButton() {
		runOnUiThread(new Runnable() {
			public void run() {
				getCodeButton.setEnabled(true);
				getCodeButton.setText(getResources().getString(
						R.string.get_seccode));
				phoneInput.setEnabled(true);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.common_title_back:
			hideKeyboard();
			finish();
			break;

		case R.id.common_title_right_btn:
			clearAppState();
			break;

		case R.id.getIdentifyCodeButton:
			requestCode(phoneInput.getText().toString());
			break;
		case R.id.binding:
			String phoneNum = phoneInput.getText().toString();//输入的手机号
			String code = codeInput.getText().toString();//输入的验证码
			bindPhone(phoneNum, code);
			break;
		}
	}

	public void clearPhoneInput() {
		phoneInput.setText("");
	}

	public void clearCodeInput() {
		codeInput.setText("");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			hideKeyboard();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void disableCodeInput() {
		codeInput.setHint(getResources().getString(R.string.verification_code));
		codeInput.setEnabled(false);
	}

	/**
	 * An empty string shows the not-null toast. Anything not exactly 11 characters, or containing
	 * a non-digit, shows the re-enter toast. "1380013800" (10 digits) hits the second toast, and
	 * "13800138000" passes.
	 */
	private boolean validatePhone(String phone) {
		boolean passed = false;
		if (phone != null && "".equals(phone)) {
			ToastUtils.showMessage(this,
					getResources().getString(R.string.phoneNumberNotNull));
		} else if (phone != null
				&& (phone.length() != 11 || !TextUtils.isDigitsOnly(phone))) {
			ToastUtils.showMessage(this, getResources().getString(
					R.string.pleaseInputPhoneNumberAgain));
		} else {
			passed = true;
		}
		return passed;
	}

	public void requestCode(final String phone) {
		if (validatePhone(phone)) {
			// The dialog stays up until onCaptchaResult dismisses it.
			Resources res = getResources();
			ProgressDialogUtils.showDialog(
					this,
					res.getString(R.string.pleawse_wait),
					res.getString(R.string.sendingIdentifyCode),
					true,
					false,
					null);

			// Kept so the success path can store the number in Session next to the serial.
			savedPhone = phone;
			smsSender.requestCaptcha(sendCodeListener, phone);
		}
	}

	private AccountCallback sendCodeListener = new AccountCallback() {

		// Only the isLocked branch counts as a sent code. The other flags are checked in this
		// order, each with its own toast, and a null info means a network error.
		public void onCaptchaResult(SerialInfo info) {
			ProgressDialogUtils.dismissDialog();

			if (info != null) {

				if (info.isLocked()) {
					// 请求成功,开始倒计时
					serialNumber = info.getSerie();
					// The send time is stored in seconds, and restoreState subtracts it from the
					// current time to resume the countdown.
					Session.setLoginTime(System.currentTimeMillis() / 1000);
					Session.setAuthToken(serialNumber);
					Session.setUserName(savedPhone);
					// startCountdown decrements this once per second.
					countdownSeconds = 60;
					prepareCodeInput();

					ToastUtils.showMessage(BindPhoneActivity.this, getResources()
							.getString(R.string.IdentifyCodeSended));
					startCountdown();

				} else if (info.isExpired()) {

					ToastUtils.showMessage(BindPhoneActivity.this, getResources()
							.getString(R.string.thisPhoneNumberAlreadyBinded));

				} else if (info.isBound()) {

					ToastUtils.showMessage(BindPhoneActivity.this, getResources()
							.getString(R.string.bindingPhoneFrequently));

				} else if (info.isActive()) {
					ToastUtils.showMessage(BindPhoneActivity.this,"该手机号已被别的账号绑定");

				} else {
					ToastUtils.showMessage(BindPhoneActivity.this, getResources()
							.getString(R.string.net_error));
				}
			} else {
				ToastUtils.showMessage(BindPhoneActivity.this, getResources().getString(R.string.net_error));
			}

		}

		@Override
		public void onAccountResult(PhoneInfo info) {
		}

		// Receives the result of retryBind and dismisses the dialog that bindPhone's 404 branch
		// left open. isMobileBound means success: Session is reset, the bind manager is marked
		// idle and the screen closes. The other flags each pick a toast.
		@Override
		public void onAccountLoaded(PhoneInfo account) {
			/**
			 * 绑定手机号
			 */
			ProgressDialogUtils.dismissDialog();
			try {
				if (account != null) {
					if (account.isMobileBound()) {
						// 绑定成功
						hideKeyboard();
						// A login time of 0 makes restoreState take the re-enter branch next time.
						Session.setLoginTime(0);
						Session.setUserName("");
						Session.setAuthToken("");

						BindPhoneManager.getInstance().markBindPhoneIdle();
						ToastUtils.showMessage(BindPhoneActivity.this, getResources()
								.getString(R.string.bindSuccess));
						BindPhoneActivity.this.finish();

					} else if (account.isEmailBound()) {
						// 验证码错误或失效

						ToastUtils.showMessage(BindPhoneActivity.this, "验证码错误或已失效");


					} else if (!account.isAllowSms()) {
						// 密码错误

						ToastUtils.showMessage(BindPhoneActivity.this, "密码错误");


					}else if (account.isNotifyEnabled()) {
						// 绑定手机号的次数超限
						ToastUtils.showMessage(BindPhoneActivity.this, "绑定手机号的次数超限");

					}
					else {

						ToastUtils.showMessage(BindPhoneActivity.this, getResources()
								.getString(R.string.net_error));
					}

				} else
					ToastUtils.showMessage(BindPhoneActivity.this, getResources().getString(R.string.net_error));


			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	/**
	 * Each tick shows the value, sleeps one second, then decrements it. From 60 the label counts
	 * down to 1 over about a minute, and then the button is re-enabled. An interrupt skips that
	 * tick's decrement, so the same value is shown again.
	 */
	private void startCountdown() {
		new Thread() {
			public void run() {
				disableSendButton();
				while (countdownSeconds > 0) {
					try {
						showCountdown(countdownSeconds);
						Thread.sleep(1000);
						countdownSeconds--;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if (0 == countdownSeconds) {
					enableSendButton();
				}
			}
		}.start();
	}
	/**
	 * 判断手机号是否可以绑定
	 * @param phone
	 * @param code
	 */
	
	public void bindPhone(String phone, String code) {
		// Only lengths are checked here: 11 characters for the number and 6 for the code. A wrong
		// length shows a toast and clears that field.
		if(phone!=null&&phone.length()==11){
			if(code!=null&&code.length()==6){
				//Proccess Dialog
				Resources res = getResources();
				ProgressDialogUtils.showDialog(
						BindPhoneActivity.this,
						res.getString(R.string.pleawse_wait),
						"正在绑定手机号",
						true,
						false,
						null);
				
				// This first request asks whether the number already has an account. Data in the
				// reply means it does, and a 404 continues to retryBind.
				String url = ServiceUrlConfig.getInstance().getBaseUrl() + "/accounts/get_mobile_binded_uucode";
				RequestConfig config = new RequestConfig();
				config.setMethod(Request.Method.POST);
				config.setUrl(url);
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("source", String.valueOf(2));
				params.put("mobile", phone);
				// Comes from the code response, or from Session through restoreState.
				params.put("serie", serialNumber);
				params.put("captcha", code);
				
				config.setParams(params);
				
				ConfigurableRequest<UucodeInfo> bindRequest = new ConfigurableRequest<UucodeInfo>(
						config, 
						UucodeInfo.class,
						new ResponseCallback<UucodeInfo>() {
							
							@Override
							public void onResponse(ResponseWrapper<UucodeInfo> response) {
								ProgressDialogUtils.dismissDialog();
								UucodeInfo info=response.getData();
								// Non-null data means the number already has an account, so
								// binding stops here with a toast.
								if(info!=null){
									ToastUtils.showMessage(BindPhoneActivity.this, "该手机号已绑定悠悠号，不可以再绑定");
								}
							}
						},
						new Response.ErrorListener() {
							
							@Override
							public void onErrorResponse(VolleyError error) {
								// An error with no networkResponse, such as a timeout, closes the
								// dialog and shows a network error. On 404 the dialog stays open
								// until onAccountLoaded closes it.
								if (error.networkResponse != null) {
									int statusCode = error.networkResponse.statusCode;
									
									// 404. 没有绑定，返回404
									if (statusCode == 404) {
										// 跳转至绑定流程
										// 验证当前验证码，完成绑定
										retryBind(code,phone);
									} else if (statusCode == 403) {
										// 验证码错误或失效
										ProgressDialogUtils.dismissDialog();
										ToastUtils.showMessage(BindPhoneActivity.this, "验证码错误或已失效");
										
									} else {
										ProgressDialogUtils.dismissDialog();
										ToastUtils.showMessage(BindPhoneActivity.this, "网络错误");
										
									}
								} else {
									ProgressDialogUtils.dismissDialog();
									ToastUtils.showMessage(BindPhoneActivity.this, "网络错误");
								}
							}
						});
				// Queued on the shared request queue, and the two listeners above handle the
				// reply.
				RequestQueueManager.getInstance().addToRequestQueue(bindRequest);
				
				
			}else{ 
				ToastUtils.showMessage(BindPhoneActivity.this, "验证码不能为空");
				clearCodeInput();
			}
			
		}else {
			ToastUtils.showMessage(BindPhoneActivity.this, "手机号不能为空");
			clearPhoneInput();
			
		}
		
	}
	 /**
	  * Sends the number, serial and code through smsSender. The outcome comes back in
	  * sendCodeListener.onAccountLoaded, which also dismisses the dialog.
	  */
	 private void retryBind(String code,String phone){
		 /**
			 * 绑定手机号PhoneAccountService
			 */
		 	smsSender.bindPhone(phone,serialNumber, code, sendCodeListener);
	 	 }

	/**
	 * For example, a code sent 20 s ago leaves 60 - 20 = 40 seconds: the saved number is locked in
	 * and the countdown resumes from 40. A login time of 0, or an age of 60 s or more, disables
	 * the code field instead.
	 */
	public void restoreState() {
		// 读取缓存，尝试恢复窗体状态

		savedPhone = Session.getUserName();
		serialNumber = Session.getAuthToken();

		long sec = System.currentTimeMillis() / 1000;
		if ((sec - Session.getLoginTime()) < 60
				&& Session.getLoginTime() != 0) {
			countdownSeconds = 60 - (sec - Session.getLoginTime());

			serialNumber = Session.getAuthToken();
			savedPhone = Session.getUserName();
			lockPhoneInput(savedPhone);
			startCountdown();

		} else {
			// 如果没有登录，或登录超过60秒，则需要让用户重新输入手机号
			disableCodeInput();
		}
	}
}
