/*
 * Drives phone registration: it validates the number, requests an SMS code, checks and registers
 * the phone, then logs in with the same code. Each AccountModule call runs on a new thread, and
 * each UI change is posted back with runOnUiThread. sendVerifyCode must succeed first, because it
 * stores the verifyToken that register and CheckUU pass to the server; it also starts a 60-second
 * countdown thread that stopCountdown can interrupt. When checkPhone reports the number as taken,
 * CheckUU offers either to register anyway or to open the login screen.
 */
package com.uu.uunavi.ui.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.uu.account.AccountModule;
import com.uu.account.beans.AccountCheckPhoneResult;
import com.uu.account.beans.AccountPhoneRegisterResult;
import com.uu.account.beans.AccountPhoneRegisterVerifyResult;
import com.uu.account.server.AccountResultCode;
import com.uu.common.util.ValueUtil;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.mine.UserDataManager;
import com.uu.uunavi.biz.mine.login.UserUUIDFileService;
import com.uu.uunavi.ui.LoginActivity;
import com.uu.uunavi.ui.RegisterActivity;

/**
 * 注册界面辅助类
 */
public class RegisterHelper extends BaseHelper<RegisterActivity> {

	/**
	 * Thread ticking the resend countdown; it is replaced on each successful code request, and
	 * stopCountdown interrupts only the latest one.
	 */
	private Thread countdownThread;

	/**
	 * Token from the last successful code request; null until then, and passed unchanged to
	 * checkPhone, registerByPhone and loginByVerifyCodeRetry.
	 */
	String verifyToken;

	RegisterActivity activity;

	/**
	 * Seconds left; set on the UI thread when the countdown starts and decremented by the
	 * countdown thread.
	 */
	int countdown;

	public RegisterHelper(RegisterActivity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * Accepts only an 11-character string whose first character is not "0", showing a toast for
	 * each rejection; e.g. "13800000000" passes, while "03800000000" and "1380000000" fail. Other
	 * characters are not checked.
	 */
	private boolean validatePhone(String phone) {
		boolean result = false;
		if (phone != null && phone.length() != 0) {
			if (phone.length() != 11) {
				showToast("输入的手机号格式不正确");
			} else {
				String phoneHead = phone.substring(0, 1);
				if ("0".equals(phoneHead)) {
					showToast("输入的手机号格式不正确");
				} else {
					result = true;
				}
			}
		} else {
			showToast("手机号不能为空");
		}
		return result;
	}

	/**
	 * 发送验证码
	 */
	public final void sendVerifyCode(final String phone) {
		// 验证phone
		if (validatePhone(phone)) {
			Resources resources = activity.getResources();
			showProgressDialog(activity,
					resources.getString(R.string.pleawse_wait),
					resources.getString(R.string.sendingIdentifyCode), false,
					null);
			// The instance from getInstance is discarded and the request goes through a static
			// method on this worker thread; the result is handled on the UI thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					AccountModule.getInstance();
					final AccountPhoneRegisterVerifyResult result = AccountModule
							.verifyRegisterPhone(phone);
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							dismissProgressDialog();
							// Consumed with a token starts the countdown; a null result, a
							// consumed result without a token, or a result with neither flag set
							// shows the generic failure; registered alone shows the request-limit
							// toast.
							if (result != null) {
								if (result.getConsumed()) {
									verifyToken = result.getToken();
									if (verifyToken != null) {
										showToast("验证码发送成功");
										activity.onVerifyCodeSent();
										// 倒计时,60秒等待机制
										countdown = 60;
										countdownThread = new Thread(
												new Runnable() {

													@Override
													public void run() {
														activity.onCountdownStart();
														while (countdown > 0) {
															activity.showCountdown(countdown);
															try {
																// stopCountdown interrupts this sleep and ends
																// the loop without the end callback.
																Thread.sleep(1000);
															} catch (InterruptedException e) {
																e.printStackTrace();
																break;
															}
															countdown--;
														}
														if (countdown <= 0) {
															activity.onCountdownEnd();
														}
													}
												});
										countdownThread.start();
									} else {
										showToast("获取验证码失败");
									}
									// Returns on every consumed result; a null token shows the
									// failure toast above.
									return;

								} else if (result.getRegistered()) {
									showToast("请求次数超限");
									return;
								}
							}
							showToast("获取验证码失败");
						}
					});
				}
			}).start();
		}
	}

	/**
	 * 注册
	 */
	public final void register(final String phone, final String code) {
		// The catch covers only work on the calling thread (validation, the progress dialog and
		// starting the thread); exceptions inside the worker are not caught here.
		try {
			if (validatePhone(phone)) {
				Resources resources = activity.getResources();
				// 发送手机, 验证码
				showProgressDialog(activity,
						resources.getString(R.string.pleawse_wait),
						resources.getString(R.string.regiest), false, null);
				new Thread(new Runnable() {
					@Override
					public void run() {
						AccountModule.getInstance();
						// Flags are tested in the order consumed, available, registered: consumed
						// may open CheckUU, available registers and logs in, registered shows the
						// invalid-code toast, and a result with none set shows a network error.
						final AccountCheckPhoneResult result = AccountModule
								.checkPhone(1, phone, verifyToken, code);
						// A null result is reported as a network error and ends the worker.
						if (result == null) {
							activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									dismissProgressDialog();
									showToast(activity.getString(R.string.net_error));
								}
							});
							return;
						}
						if (result.getConsumed()) {
							
							activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									dismissProgressDialog();
									// 判断电话是否有数据
									String uuString = result.getPhoneNumber();
									// The dialog appears only for a non-blank phone number other
									// than "-1"; otherwise the progress dialog closes with no
									// message.
									if (ValueUtil.isNotBlank(uuString)
											&& !uuString.equals("-1")) {

										final CheckUU uu = new CheckUU(
												activity, phone, code);
										// Checked right before show because the activity may have
										// finished while the request ran, and showing a dialog on
										// a finished activity can throw.
										if (activity == null
												|| activity.isFinishing())
											return;
										uu.show();
									}
								}
							});
						} else if (result.getAvailable()) {
							// registerByPhone runs on the worker thread before anything is posted,
							// so the network call never blocks the UI thread.
							final AccountPhoneRegisterResult result1 = AccountModule
									.registerByPhone(phone, verifyToken, code);
							activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									dismissProgressDialog();
									// A null result is a network error, codeSent is shown as an
									// invalid or expired code, consumed is success, and anything
									// else is a registration failure.
									if (result1 == null) {
										showToast(activity.getString(R.string.net_error));
									} else if (result1.getCodeSent()) {
										showToast("验证码错误或已失效");
									} else if (result1.getConsumed()) {
										// 注册成功
										String phone1 = result1.getPhone();
										// A successful result without a phone number closes the
										// progress dialog and shows nothing further.
										if (result1 != null && phone1 != null) {
											Resources resources = activity
													.getResources();
											showProgressDialog(
													activity,
													resources
															.getString(R.string.pleawse_wait),
													resources
															.getString(R.string.logining),
													false, null);
											// Logs in on another worker thread with the same
											// phone, code and token that just registered the
											// account.
											new Thread(new Runnable() {
												@Override
												public void run() {
													try {
														final AccountResultCode resultCode = AccountModule
																.getInstance()
																.loginByVerifyCodeRetry(
																		phone,
																		code,
																		verifyToken);
														// The uuid is bound and the phone recorded in
														// history only after a successful login, still on
														// the worker thread.
														if (resultCode != null
																&& resultCode
																		.isSuccess()) {
															// 绑定uuid
															{
																AccountModule
																		.getInstance();
																AccountModule
																		.bindUuid(UserUUIDFileService
																				.getInstance()
																				.getUuid());
																UserDataManager
																		.recordHistory(phone);
															}
														}
														// 更新UI
														activity.runOnUiThread(new Runnable() {

															@Override
															public void run() {
																dismissProgressDialog();
																// A null resultCode falls to the last branch, so a
																// null or an unsuccessful code both open
																// LoginActivity and finish this screen; success
																// leaves navigation to onLoginSuccess.
																if (resultCode != null
																		&& !resultCode
																				.isSuccess()) {
																	showToast("登录失败");
																	Intent intent = new Intent(
																			activity,
																			LoginActivity.class);
																	activity.startActivity(intent);
																	activity.finish();
																} else if (resultCode != null
																		&& resultCode
																				.isSuccess()) {

																	// 登陆成功
																	activity.prepareExit();
																	showToast("登录成功");
																	activity.onLoginSuccess();
																} else {
																	showToast("登录失败");
																	Intent intent = new Intent(
																			activity,
																			LoginActivity.class);
																	activity.startActivity(intent);
																	activity.finish();
																}
															}
														});
													} catch (Exception e) {
														e.printStackTrace();
														// When login throws, LoginActivity is started but
														// this activity is left open, unlike the other
														// failure branches.
														activity.runOnUiThread(new Runnable() {

															@Override
															public void run() {
																showToast("登录失败");
																Intent intent = new Intent(
																		activity,
																		LoginActivity.class);
																activity.startActivity(intent);
															}
														});
													}
												}
											}).start();
										}
									} else {
										showToast("注册失败");
									}
								}
							});
						} else if (result.getRegistered()) {
							activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									dismissProgressDialog();
									showToast(" 验证码错误或已失效");
								}
							});
						} else {
							
							activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									dismissProgressDialog();
									showToast("网络错误");
								}
							});
						}
					}
				}).start();
			}
		} catch (Exception e) {
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					dismissProgressDialog();
					showToast(activity.getResources().getString(R.string.net_error));
				}
			});
			
			e.printStackTrace();
		}
	}

	/**
	 * Interrupting ends the countdown loop; see the countdown loop.
	 */
	public final void stopCountdown() {
		// Does nothing before the first code request, and does not interrupt a thread that is
		// already interrupted.
		try {
			if (countdownThread != null && !countdownThread.isInterrupted())
				countdownThread.interrupt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dialog shown when checkPhone reports the number in use; it keeps the phone and code so its
	 * register button can repeat the register-then-login flow with the outer verifyToken.
	 */
	class CheckUU extends Dialog {

		protected Context context;
		private TextView tipView;
		private Button registerButton;
		private Button loginButton;
		private String phone;
		private String verifyCode;

		public CheckUU(Context context, String phone, String code) {
			super(context, R.style.Dialog);
			this.context = context;
			this.phone = phone;
			this.verifyCode = code;
			// Back key and outside taps are both disabled, so the dialog closes only when one of
			// its button flows dismisses it.
			this.setCancelable(false);
			this.setCanceledOnTouchOutside(false);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.check_uu_dialog);

			registerButton = (Button) findViewById(R.id.gotoRegirest);
			// Same sequence as the available branch of register, except that this dialog is
			// dismissed once the login result arrives.
			registerButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Resources resources = context.getResources();
					showProgressDialog(context,
							resources.getString(R.string.pleawse_wait),
							resources.getString(R.string.regiest), false, null);
					// 开始注册
					new Thread(new Runnable() {

						@Override
						public void run() {
							AccountModule.getInstance();
							final AccountPhoneRegisterResult result1 = AccountModule
									.registerByPhone(phone, verifyToken,
											verifyCode);
							activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									// On a failed registration the dialog stays open, since only
									// the login callback dismisses it.
									dismissProgressDialog();
									if (result1 == null) {
										showToast(activity.getString(R.string.net_error));
									} else if (result1.getCodeSent()) {
										showToast("验证码错误或已失效");
									} else if (result1.getConsumed()) {
										// 注册成功
										String phone1 = result1.getPhone();
										if (result1 != null && phone1 != null) {
											Resources resources = activity
													.getResources();
											showProgressDialog(
													activity,
													resources
															.getString(R.string.pleawse_wait),
													resources
															.getString(R.string.logining),
													false, null);
											new Thread(new Runnable() {
												@Override
												public void run() {
													try {
														final AccountResultCode resultCode = AccountModule
																.getInstance()
																.loginByVerifyCodeRetry(
																		phone,
																		verifyCode,
																		verifyToken);
														if (resultCode != null
																&& resultCode
																		.isSuccess()) {
															// 绑定uuid
															{
																AccountModule
																		.getInstance();
																AccountModule
																		.bindUuid(UserUUIDFileService
																				.getInstance()
																				.getUuid());
																UserDataManager
																		.recordHistory(phone);
															}
														}
														// 更新UI
														activity.runOnUiThread(new Runnable() {

															@Override
															public void run() {
																dismissProgressDialog();
																CheckUU.this.dismiss();
																if (resultCode != null
																		&& !resultCode
																				.isSuccess()) {
																	showToast("登录失败");
																	Intent intent = new Intent(
																			activity,
																			LoginActivity.class);
																	activity.startActivity(intent);
																	activity.finish();
																} else if (resultCode != null
																		&& resultCode
																				.isSuccess()) {
																	// 登陆成功
																	activity.prepareExit();
																	showToast("登录成功");
																	activity.onLoginSuccess();
																} else {
																	showToast("登录失败");
																	Intent intent = new Intent(
																			activity,
																			LoginActivity.class);
																	activity.startActivity(intent);
																	activity.finish();
																}
															}
														});
													} catch (Exception e) {
														e.printStackTrace();
														activity.runOnUiThread(new Runnable() {

															@Override
															public void run() {
																showToast("登录失败");
																Intent intent = new Intent(
																		activity,
																		LoginActivity.class);
																activity.startActivity(intent);
															}
														});
													}
												}
											}).start();
										}
									} else {
										showToast("注册失败");
									}
								}
							});
						}
					}).start();
				}
			});

			loginButton = (Button) findViewById(R.id.login);
			loginButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The worker thread only posts back to the UI thread, where the dialog closes,
					// prepareExit runs and gotoLogin is called; no network call is made.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {

								activity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										dismissProgressDialog();
										CheckUU.this.dismiss();
										activity.prepareExit();
										activity.gotoLogin();
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
								activity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										showToast("登录失败");
										Intent intent = new Intent(activity,
												LoginActivity.class);
										activity.startActivity(intent);
										activity.finish();
									}
								});
							}
						}
					}).start();
				}
			});
			// Title and message are fixed strings set here rather than taken from resources.
			TextView title = (TextView) findViewById(R.id.title);
			title.setText("提醒");
			tipView = (TextView) findViewById(R.id.uu_contentTip);
			tipView.setText("该手机号已注册，请直接登录。");
		}
	}
}
