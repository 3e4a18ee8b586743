/*
 * Logs in on a worker thread and handles the result on the UI thread. onClick builds a request
 * from the validated phone number or UU code plus the password, and logInWith uses an access token
 * instead. Both go through logIn, which records the current page before the thread starts and
 * restores it before onLoginResult redirects or shows a toast.
 */
package com.uu.uunavi.uicell.user;

import android.view.View;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.account.beans.AccountLoginResult;
import com.uu.engine.user.account.result.LoginResult;
import com.uu.engine.user.error.ErrorCode;
import com.uu.uunavi.uicommon.PageNavigator;

/**
 * 登录按钮：输入合法时在工作线程里用 UU 号或手机号和密码登录（快速登录后用换得的令牌），结果回到界面线程：
 * 成功后转到登录前要去的页面，失败时提示原因
 */
class UserLoginSubmitListener implements View.OnClickListener {

	private final CellUserLogin activity;

	UserLoginSubmitListener(CellUserLogin activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Invalid input stops here, and no thread is started.
		if (!activity.validateInput()) {
			return;
		}
		final AccountLoginReq req = new AccountLoginReq();
		// A non-empty phone number takes precedence. The UU code is used only when no phone number
		// is set.
		if (activity.phoneNumber != null && activity.phoneNumber.length() > 0) {
			req.setPhoneNumber(activity.phoneNumber);
		} else {
			req.setUucode(activity.account);
		}
		req.setPassword(activity.password);
		logIn(req, null);
	}

	/** 快速登录页（主程序的验证码登录页）登录了主程序的会话：本程序的帐号用它的令牌登录，之后与登录按钮一样 */
	void logInWith(String accessToken) {
		AccountLoginResult token = new AccountLoginResult();
		token.setAccessKey(accessToken);
		// A null request makes logIn choose the token login.
		logIn(null, token);
	}

	private void logIn(final AccountLoginReq req, final AccountLoginResult token) {
		// 登录后要去的页面是点登录时记下的：登录时开着的页面（如首页的发现）收到登录状态会改写它
		final String page = PageNavigator.getCurrentPage();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Exactly one of req and token is non-null: req comes from onClick, and token from
				// logInWith.
				final LoginResult result = req != null ? AccountManager.getInstance().login(req)
						: AccountManager.getInstance().login(token);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Restores the page recorded before the thread started, so any change made
						// to it during the login is undone before redirectAfterLogin.
						PageNavigator.setCurrentPage(page);
						onLoginResult(result);
					}
				});
			}
		}).start();
	}

	private void onLoginResult(LoginResult result) {
		if (result.isSuccess()) {
			activity.redirectAfterLogin();
			return;
		}
		ErrorCode error = result.getErrorCode();
		// Picks the toast by error code: network failure, bad credentials, or a general message
		// for any other code and for a null error.
		if (error != null && ErrorCode.NETWORK.equals(error.getCode())) {
			activity.showToast("网络连接失败，请稍后重试");
		} else if (error != null && ErrorCode.BAD_CREDENTIALS.equals(error.getCode())) {
			activity.showToast("帐号或密码错误");
		} else {
			activity.showToast("登录失败，请稍后重试");
		}
	}
}
