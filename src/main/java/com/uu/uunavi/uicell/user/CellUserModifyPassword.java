/*
 * Lets the user change the login password: three fields (old, new, confirm) are read and checked
 * on the UI thread, and only then sent to the account manager from a background thread. A tap on
 * the title-bar submit button runs validateInput, which calls readInputs to copy the field texts
 * into oldPassword, newPassword and confirmPassword. requestLogin later reads those same fields,
 * so it depends on validateInput having run first. The result of the follow-up login goes back to
 * the UI thread through ModifyPasswordResultRunnable.
 */
package com.uu.uunavi.uicell.user;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.account.result.LoginResult;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.PageNavigator;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 修改登录密码activity
 * 
 * com.uu.uunavi.uicell.user.CellUserModifyPassword.java
 */
public class CellUserModifyPassword extends UIActivity {

	/** 旧登录密码 */
	String oldPassword;
	/** 新登录密码 */
	String newPassword;
	/** 确认登录密码 */
	private String confirmPassword;
	/** 旧登录密码 */
	RelativeLayout oldPasswordLayout;
	EditText oldPasswordInput;
	/** 新登录密码 */
	RelativeLayout newPasswordLayout;
	EditText newPasswordInput;
	/** 确认登录密码 */
	RelativeLayout confirmPasswordLayout;
	EditText confirmPasswordInput;
	/** 提交按钮 */
	private TextView submitButton;

	/** 输入框监听器 */
	private final TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * 输入框焦点变化监听器
	 */
	private OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {

		// Runs both when focus is gained and when it is lost, since hasFocus is not read. Each
		// case puts the matching input's background back to cell_default, and an id that matches
		// no input falls to default with no change.
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			switch (v.getId()) {
			case R.id.cell_user_modify_password_old_input: {
				// 输入框获得焦点时，恢复边框颜色
				oldPasswordInput.setBackgroundResource(R.drawable.cell_default);
			}
				break;
			case R.id.cell_user_modify_password_new_input: {
				// 输入框获得焦点时，恢复边框颜色
				newPasswordInput.setBackgroundResource(R.drawable.cell_default);
			}
				break;
			case R.id.cell_user_modify_password_confirm_input: {
				// 输入框获得焦点时，恢复边框颜色
				confirmPasswordInput
						.setBackgroundResource(R.drawable.cell_default);
			}
				break;
			default:
				break;
			}
		}
	};

	/** 标题栏提交按钮点击监听 */
	private OnClickListener submitClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Validation shows its own toast when it fails, so a false result ends the tap with no
			// request sent.
			boolean flag = validateInput();
			if (flag) {
				// The account calls run off the UI thread. The fields they read were written by
				// readInputs before start(), and starting a thread makes those writes visible to
				// it. Each valid tap starts another thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						requestLogin();
					}
				}).start();
			}
		}
	};

	/**
	 * 输入验证
	 * 
	 * @return
	 */
	final boolean validateInput() {
		// Fresh copies of all three inputs are taken on every check, so the fields hold the text
		// as it was at the latest submit.
		readInputs();
		boolean valid = false;
		Resources resources = getResources();
		/* 检查旧密码是否为空 */
		int newL = oldPassword.trim().length();
		// Checks stop at the first failure and each failure shows one toast. The new password is
		// only looked at once the old one passes all three tests.
		if (newL == 0) {
			showToast(resources.getString((R.string.user_password_empty)));
		} else if (6 > newL || 16 < newL) {
			showToast(resources.getString((R.string.user_password_err3)));
		} else if (!DensityUtil.isValidPassword(oldPassword)) {
			showToast(resources.getString((R.string.user_password_err5)));
		} else {

			/* 检查新密码是否为空 */
			newL = newPassword.trim().length();
			if (newL == 0) {

				showToast(resources.getString((R.string.user_new_password_empty)));
			} else if (6 > newL || 16 < newL) {
				showToast(resources.getString((R.string.user_new_password_err3)));
			} else if (!DensityUtil.isValidPassword(newPassword)) {
				showToast(resources.getString((R.string.user_new_password_err5)));
			} else if (!newPassword.trim().equals(confirmPassword.trim())) {
				showToast(resources.getString((R.string.user_new_password_err6)));
			} else {
				valid = true;
			}
		}
		return valid;
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		initTitleBar();
		// layoutClickListener is a field initializer, so it is already set when onCreate reaches
		// here, even though it is declared further down.
		oldPasswordLayout = (RelativeLayout) findViewById(R.id.cell_user_modify_password_old_layout);
		oldPasswordLayout.setOnClickListener(layoutClickListener);
		newPasswordLayout = (RelativeLayout) findViewById(R.id.cell_user_modify_password_new_layout);
		newPasswordLayout.setOnClickListener(layoutClickListener);
		confirmPasswordLayout = (RelativeLayout) findViewById(R.id.cell_user_modify_password_confirm_layout);
		confirmPasswordLayout.setOnClickListener(layoutClickListener);
		oldPasswordInput = (EditText) findViewById(R.id.cell_user_modify_password_old_input);
		newPasswordInput = (EditText) findViewById(R.id.cell_user_modify_password_new_input);
		confirmPasswordInput = (EditText) findViewById(R.id.cell_user_modify_password_confirm_input);
		/* 监听输入框文字变化事件 */
		oldPasswordInput.addTextChangedListener(textWatcher);
		/* 监听输入框获焦、失焦事件 */
		oldPasswordInput.setOnFocusChangeListener(focusChangeListener);
		// All three inputs share one watcher and one focus listener; the focus listener tells them
		// apart by view id.
		newPasswordInput.addTextChangedListener(textWatcher);
		newPasswordInput.setOnFocusChangeListener(focusChangeListener);
		confirmPasswordInput.addTextChangedListener(textWatcher);
		confirmPasswordInput.setOnFocusChangeListener(focusChangeListener);
	}

	/** 初始化标题栏 */
	private void initTitleBar() {
		// The submit and back buttons are found inside the topbar view. Back goes through
		// PageNavigator.goBack rather than finish().
		RelativeLayout mTitleBar = (RelativeLayout) findViewById(R.id.topbar);
		TextView title = (TextView) mTitleBar
				.findViewById(R.id.TitleBarTextView);
		title.setText(getResources().getString(R.string.user_login_modify));
		submitButton = (TextView) mTitleBar.findViewById(R.id.submit_btn);
		submitButton.setOnClickListener(submitClickListener);
		findViewById(R.id.back_btn).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						PageNavigator.goBack();
					}
				});
	}

	/**
	 * 读取用户输入
	 */
	private void readInputs() {
		oldPassword = oldPasswordInput.getText().toString();
		newPassword = newPasswordInput.getText().toString();
		confirmPassword = confirmPasswordInput.getText().toString();
	}

	/** 登录 */
	final void requestLogin() {
		// The password is changed with the old one first; the login then carries the current uucode
		// together with the new password, and fails when the change did not take.
		AccountManager.getInstance().changePassword(oldPassword, newPassword);
		// The login request pairs the uucode the manager already holds with the new password.
		AccountLoginReq mLoginInfo = new AccountLoginReq();
		mLoginInfo.setUucode(AccountManager.getInstance().getUucode());
		mLoginInfo.setPassword(newPassword);

		// login blocks this background thread. Its result is passed, together with this activity,
		// to ModifyPasswordResultRunnable, which is posted to the UI thread to handle the display.
		LoginResult mLoginResult = AccountManager
				.getInstance().login(
						mLoginInfo);
		// 在界面线程处理返回结果
		runOnUiThread(new ModifyPasswordResultRunnable(this, mLoginResult));
	}

	/**
	 * 设置点击事件
	 * 
	 */
	private OnClickListener layoutClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Tapping anywhere on a row moves focus into that row's input, which in turn fires
			// focusChangeListener for it.
			switch (v.getId()) {
			case R.id.cell_user_modify_password_old_layout:
				oldPasswordInput.requestFocus();
				break;
			case R.id.cell_user_modify_password_new_layout:
				newPasswordInput.requestFocus();
				break;
			case R.id.cell_user_modify_password_confirm_layout:
				confirmPasswordInput.requestFocus();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 改变密码
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, since every findViewById there looks up views
		// in it.
		setContentView(R.layout.cell_user_modify_password_activity);
		initViews();

	}

}
