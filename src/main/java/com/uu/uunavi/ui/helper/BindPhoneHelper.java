/*
 * Runs the phone-binding screen: request a verification code, count down before another request,
 * then submit the phone and code for binding. Network calls run on new background threads and post
 * their results to the activity's UI thread, each path closing the shared progress dialog first. A
 * successful code request saves its time and values in UserBindPhone, so loadSavedState can resume
 * an unfinished 60-second countdown when the screen returns. The token that request returns is
 * kept in phoneNumber and sent with the later check and bind calls.
 */
package com.uu.uunavi.ui.helper;

import android.content.res.Resources;
import android.text.TextUtils;

import com.uu.account.AccountModule;
import com.uu.account.beans.AccountBindPhoneResult;
import com.uu.account.beans.AccountCheckPhoneResult;
import com.uu.account.beans.AccountPhoneRegisterVerifyResult;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.mine.login.BindPhoneManager;
import com.uu.uunavi.ui.BindPhoneActivity;
import com.uu.uunavi.ui.vo.BindPhoneVo.UserBindPhone;

/**
 * 绑定手机号辅助类
 */
public class BindPhoneHelper extends BaseHelper<BindPhoneActivity> {
	/**
	 * Holds the token from a successful code request, or the saved value, not the number the user
	 * typed; it is sent with checkPhone and bindPhone.
	 */
	private String phoneNumber;
	private String identifyCode;
	/**
	 * Seconds left before another code may be requested; set on the UI thread and decremented by
	 * the countdown thread.
	 */
	private long countdownSeconds;
	BindPhoneActivity bindPhoneActivity;
	private AccountModule accountModule;

	public BindPhoneHelper(BindPhoneActivity activity) {
		super(activity);
		this.bindPhoneActivity = activity;
		this.accountModule = AccountModule.getInstance();
	}

	/**
	 * 取验证码
	 * 
	 * @param phone
	 */
	public final void requestIdentifyCode(final String phone) {
		boolean isValid = true;
		// Empty input and input that is not exactly 11 digits get different toasts: "12345" gets
		// the re-enter message.
		if (null != phone && "".equals(phone)) {
			isValid = false;
			showToast(this.bindPhoneActivity.getResources().getString(R.string.phoneNumberNotNull));
		} else if (null != phone && (phone.length() != 11 || !TextUtils.isDigitsOnly(phone))) {
			isValid = false;
			showToast(this.bindPhoneActivity.getResources().getString(R.string.pleaseInputPhoneNumberAgain));
		}

		if (isValid) {
			Resources rs = this.bindPhoneActivity.getResources();
			showProgressDialog(this.bindPhoneActivity, rs.getString(R.string.pleawse_wait), rs.getString(R.string.sendingIdentifyCode), false, null);

			// The request runs off the UI thread; everything that touches views is posted back
			// with runOnUiThread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					final AccountPhoneRegisterVerifyResult activateResult = AccountModule.bindPhoneVerify(phone);
					bindPhoneActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							BindPhoneHelper.dismissProgressDialog();
							if (activateResult != null) {
								// Flags are checked in this order and the first true one decides
								// the toast; only the consumed flag counts as success.
								if (activateResult.getConsumed()) {
									// 发送验证码成功
									// 保存验证码发送时间
									phoneNumber = activateResult.getToken();
									// Time is saved in seconds, matching the arithmetic in
									// loadSavedState.
									UserBindPhone.setTimestamp(System.currentTimeMillis() / 1000);
									UserBindPhone.setPhone(phoneNumber);
									UserBindPhone.setVerifyCode(phone);
									// Set before startCountdown so its thread sees 60 on its first
									// tick.
									countdownSeconds = 60;
									bindPhoneActivity.onIdentifyCodeSent();
									showToast(bindPhoneActivity.getResources().getString(R.string.IdentifyCodeSended));
									startCountdown();
								} else if (activateResult.getPhoneVerified()) {
									showToast(bindPhoneActivity.getResources().getString(R.string.thisPhoneNumberAlreadyBinded));
								} else if (activateResult.getRegistered()) {
									showToast(bindPhoneActivity.getResources().getString(R.string.bindingPhoneFrequently));
								} else if (activateResult.getCompleted()) {
									showToast("手机号错误");
								} else {
									showToast(bindPhoneActivity.getResources().getString(R.string.net_error));
								}
							} else {// 未收到返回
								showToast(bindPhoneActivity.getResources().getString(R.string.net_error));
							}
						}
					});

				}
			}).start();

		}
	}

	/**
	 * 倒计时线程
	 */
	private void startCountdown() {
		Thread t = new Thread() {
			public void run() {
				bindPhoneActivity.onCountdownStarted();
				// Each pass shows the value, sleeps one second, then decrements: from 60 that is
				// 60 updates over about a minute. An interrupt skips the decrement, so the same
				// second is shown again.
				while (0 < countdownSeconds) {
					try {
						bindPhoneActivity.updateCountdown(countdownSeconds);
						Thread.sleep(1000);
						countdownSeconds--;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				// Reached when the loop has counted down to 0, which then reports the end to the
				// activity.
				if (0 == countdownSeconds) {
					bindPhoneActivity.onCountdownFinished();
				}
				return;
			}
		};
		t.start();
	}

	public final void bindPhone(final String phone, final String verifyCode) {
		// Only lengths are checked here: the phone must be 11 characters and the code 6, and each
		// failure also tells the activity which field is bad.
		if (null == phone || phone.length() != 11) {
			showToast("手机号不能为空");
			bindPhoneActivity.onPhoneInvalid();
			return;
		}
		if (null == verifyCode || verifyCode.length() != 6) {
			showToast("验证码不能为空");
			bindPhoneActivity.onIdentifyCodeInvalid();
			return;
		}
		Resources rs = this.bindPhoneActivity.getResources();
		showProgressDialog(this.bindPhoneActivity, rs.getString(R.string.pleawse_wait), "正在绑定手机号", false, null);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The check runs first and its flags are tested in order; only when the number is
				// available does the bind call run, still on this background thread.
				final AccountCheckPhoneResult result = AccountModule.checkPhone(2, phone, phoneNumber, verifyCode);
				if (result == null) {
					bindPhoneActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							BindPhoneHelper.dismissProgressDialog();
							showToast(bindPhoneActivity.getString(R.string.net_error));
						}
					});
				} else if (result.getConsumed()) {
					bindPhoneActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							BindPhoneHelper.dismissProgressDialog();
							showToast("该手机号已绑定畅行号，不可以再绑定");
						}
					});
				} else if (result.getAvailable()) {
					final AccountBindPhoneResult bindResult = AccountModule.bindPhone(phone, phoneNumber, verifyCode);
					bindPhoneActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							BindPhoneHelper.dismissProgressDialog();
							try {
								if (bindResult != null) {
									// On success the saved countdown state is cleared so
									// loadSavedState shows no countdown next time; the bind state
									// becomes pending and the screen closes.
									if (bindResult.getConsumed()) {
										bindPhoneActivity.onBindSuccess();
										UserBindPhone.setTimestamp(0);
										UserBindPhone.setVerifyCode("");
										UserBindPhone.setPhone("");
										BindPhoneManager.getInstance().setStatePending();
										// 绑定成功
										showToast(bindPhoneActivity.getResources().getString(R.string.bindSuccess));
										bindPhoneActivity.finish();
									} else if (bindResult.getPhoneVerified()) {
										showToast("验证码错误或已失效");
									} else if (bindResult.getRegistered()) {
										showToast("密码错误");
									} else if (bindResult.getCompleted()) {
										showToast("绑定手机号的次数超限");
									} else {
										showToast(bindPhoneActivity.getResources().getString(R.string.net_error));
									}
								} else {// 未收到返回
									showToast(bindPhoneActivity.getResources().getString(R.string.net_error));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} else if (result.getRegistered()) {
					bindPhoneActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							BindPhoneHelper.dismissProgressDialog();
							showToast("验证码错误或已失效");
						}
					});
				} else {
					bindPhoneActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							BindPhoneHelper.dismissProgressDialog();
							showToast("网络错误");
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 读取用户倒计时数据, 并计算显示在控件上
	 */
	public final void loadSavedState() {
		identifyCode = UserBindPhone.getVerifyCode();
		phoneNumber = UserBindPhone.getPhone();
		long currentTime = System.currentTimeMillis() / 1000;
		// A zero timestamp, or one at least 60 seconds old, means no countdown is running.
		if (currentTime - UserBindPhone.getTimestamp() >= 60L || UserBindPhone.getTimestamp() == 0) {
			// 不在应该显示倒计时状态
			bindPhoneActivity.resetCountdownView();
			return;
		}
		// Remaining seconds are 60 minus the time elapsed: a code sent 25 seconds ago leaves a
		// 35-second countdown.
		countdownSeconds = 60L - (currentTime - UserBindPhone.getTimestamp());
		phoneNumber = UserBindPhone.getPhone();
		identifyCode = UserBindPhone.getVerifyCode();
		bindPhoneActivity.showPhoneNumber(identifyCode);
		// 有未结束的倒计时
		startCountdown();
	}

}
