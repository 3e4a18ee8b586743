/*
 * Lets the user set a first password or change an existing one, depending on the "modifyPassword"
 * intent extra, which also decides whether the old-password row is shown. Submit validates the
 * fields locally, then posts them to the user/password endpoint under the configured base URL
 * while a progress dialog shows. On success it logs in again with the new password; the login
 * callback either finishes the screen or opens LoginActivity. One text watcher removes CJK
 * ideographs from all three inputs as they are edited.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.account.ErrorResponseParser;
import com.uu.uunavi.biz.account.bean.LoginResponse;
import com.uu.uunavi.biz.account.bean.SerialInfo;
import com.uu.uunavi.biz.account.callback.CaptchaCallback;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.TextUtil;
import com.uu.uunavi.util.ValueUtil;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;
import com.uu.uunavi.util.net.JsonRequest;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;

import java.util.HashMap;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText oldPasswordInput;
    private EditText confirmPasswordInput;
    private EditText newPasswordInput;
    private String confirmPassword;
    private String newPassword;
    /**
     * True when the user already has a password: the old-password row is shown, the title reads as
     * a change, and the old password is validated.
     */
    private boolean isModify;

    /**
     * Receives the result of the re-login after a successful change; the progress dialog opened by
     * submitModify is dismissed here, not in the success handler.
     */
    private CaptchaCallback accountCallback = new CaptchaCallback() {
        @Override
        public void onPhoneResult(LoginResponse response) {
            ProgressDialogUtils.dismissDialog();
            // A null or failed login sends the user to LoginActivity; either way this screen
            // finishes.
            if (response != null && response.isSuccess()) {
                finish();
            } else {
                Intent intent = new Intent();
                intent.setClass(ModifyPasswordActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }

        @Override
        public void onCaptchaResult(SerialInfo response) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_modify_password);
        // Defaults to false, which means setting a first password.
        this.isModify = this.getIntent().getBooleanExtra("modifyPassword", false);

        this.initViews();
    }
    
    /**
     * Copies the two new-password fields into fields, so the request body uses the value that was
     * validated.
     */
    private void readInputs() {
    	this.newPassword = getNewPassword();
    	this.confirmPassword = getConfirmPassword();
    }

    /**
     * The checks run in order: old password if required, new password, then confirmation. The
     * first failure shows its own message and returns false.
     */
    private boolean validateInputs(boolean isModifyPassword, String currentPassword) {
    	this.readInputs();
    	
    	int countNum = 0;
    	
    	// password has already set
        if (isModifyPassword) {
            // Length is counted after trimming and must be 6 to 16, so "  abc12 " counts 5 and
            // fails the length check.
            countNum = currentPassword.trim().length();
            if (countNum == 0) {
                ToastUtils.showMessage(this, getResources().getString(R.string.oldPassWordNotNull));
                return false;
            } else if (6 > countNum || 16 < countNum) {
                ToastUtils.showMessage(this, getResources().getString(R.string.oldPassWordLength));
                return false;
            } else {
                // TextUtil.isValidPassword is given the untrimmed text, while the length check
                // used the trimmed text.
                if (!TextUtil.isValidPassword(currentPassword)) {
                    ToastUtils.showMessage(this, getResources().getString(R.string.oldPassWordCharactor));
                    return false;
                }
            }
        }
        
        // check new password
        countNum = this.newPassword.trim().length();
        if (countNum == 0) {
        	ToastUtils.showMessage(this, getResources().getString(R.string.newPassWordNotNull));
            return false;
        } else if (6 > countNum || 16 < countNum) {
        	ToastUtils.showMessage(this, getResources().getString(R.string.newPassWordLength));
            return false;
        }
        
        if (!TextUtil.isValidPassword(this.newPassword)) {
        	ToastUtils.showMessage(this, getResources().getString(R.string.newPassWordCharactor));
        	return false;
        }
        
        // The match ignores leading and trailing spaces, so "abc123 " and "abc123" count as the
        // same.
        if (!this.newPassword.trim().equals(this.confirmPassword.trim())) {
        	ToastUtils.showMessage(this, "输入的新密码不一致");
            return false;
        }
        
        return true;

    }

    /**
     * 提交修改密码
     *
     * @param isModify        是否是修改密码
     * @param currentPassword 当前密码
     */
    public void submitModify(boolean isModify, String currentPassword) {
        // Nothing is sent and no dialog opens unless validation passes; the progress dialog stays
        // up until the login callback or the error handler dismisses it.
        if (this.validateInputs(isModify, currentPassword)) {
            Resources res = getResources();
            // 显示对话框
            ProgressDialogUtils.showDialog(ModifyPasswordActivity.this, res.getString(R.string.pleawse_wait),
                    res.getString(R.string.dataSubmitting), true,
                    false, null);
            RequestConfig requestConfig = new RequestConfig();

            String urlStr = ServiceUrlConfig.getInstance().getBaseUrl();
            requestConfig.setUrl(urlStr + "/user/password");
            // POST
            requestConfig.setMethod(1);

            HashMap<String, String> postDatas = new HashMap<String, String>();
            // The old password is sent only when not blank, so a first-time set posts only
            // new_password.
            if (ValueUtil.isNotBlank(getOldPassword()))
                postDatas.put("password", getOldPassword());

            // This is the untrimmed value read by readInputs during validation.
            postDatas.put("new_password", newPassword);

            requestConfig.setParams(postDatas);

            JsonRequest query = new JsonRequest<>(requestConfig, null, new ResponseWrapper.ResponseCallback() {
                @Override
                public void onResponse(ResponseWrapper response) {
                    ToastUtils.showMessage(ModifyPasswordActivity.this, ModifyPasswordActivity.this.getResources().getString(R.string.modifyPasswordSuccess));
                    // The login uses an empty first argument, the current user id and the new
                    // password; its outcome arrives in accountCallback.
                    AccountModule.getInstance().login("", AccountModule.getInstance().getUserId(), newPassword, accountCallback);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ProgressDialogUtils.dismissDialog();
                    // The toast text comes from ErrorResponseParser, which is given the network
                    // response of the Volley error.
                    String authFailed = ErrorResponseParser.parseChangePasswordError(error.networkResponse);
                    ToastUtils.showMessage(ModifyPasswordActivity.this, authFailed);
                }
            });
            RequestQueueManager.getInstance().addToRequestQueue(query);
        }
    }

    private void initViews() {
        RelativeLayout titleLabel = (RelativeLayout) this.findViewById(R.id.titleLayout);
        TextView titleLabelText = (TextView) titleLabel.findViewById(R.id.common_title_name);
        
        View back = findViewById(R.id.common_title_back);
        back.setOnClickListener(this);
        
        ImageButton homeButton = (ImageButton) findViewById(R.id.common_title_right_btn);
        homeButton.setOnClickListener(this);
        homeButton.setImageResource(R.drawable.title_home);
        homeButton.setVisibility(View.VISIBLE);

        Button submitBtn = (Button) findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(this);
        
        confirmPasswordInput = (EditText) this.findViewById(R.id.comfirmNewPasswordEditText);
        
        RelativeLayout oldPassword = (RelativeLayout) this.findViewById(R.id.old_password);
        oldPasswordInput = (EditText) this.findViewById(R.id.currentPasswordEditText);
        newPasswordInput = (EditText) this.findViewById(R.id.newPasswordEditText);
        
        // One watcher instance serves all three inputs, since it only edits the Editable it is
        // given.
        oldPasswordInput.addTextChangedListener(chineseCharFilter);
        newPasswordInput.addTextChangedListener(chineseCharFilter);
        confirmPasswordInput.addTextChangedListener(chineseCharFilter);
        
        // Without a current password, the old-password row is hidden and getOldPassword returns
        // empty text from the hidden field.
        if (!this.isModify) {
            oldPassword.setVisibility(View.GONE);
            titleLabelText.setText(this.getResources().getString(R.string.setting_Password));
        } else {
            oldPassword.setVisibility(View.VISIBLE);
            titleLabelText.setText(this.getResources().getString(R.string.modifyPassword));
        }
    }

    @Override
    public void onClick(View view) {
    	// Both the title buttons and the submit button share this handler, and it tells them apart
    	// by view id.
    	switch (view.getId()) {
        case R.id.common_title_back:
        	finish();
        	break;
        case R.id.common_title_right_btn:
        	clearAppState();
        	break;
        case R.id.submitBtn:
        	// 提交修改密码
        	this.submitModify(this.isModify, this.getOldPassword());
        	break;
    	}
    }

    private final TextWatcher chineseCharFilter = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every CJK ideograph is dropped, wherever it was typed or pasted.
            int i = 0;
            // After a delete, i stays put, because the next character has shifted into position i.
            // For "a中b", index 1 is deleted and "b" is then checked at index 1.
            while (i < s.length()) {
                String character = String.valueOf(s.charAt(i));
                // Editing s inside afterTextChanged makes Android call the watcher again; that
                // pass finds nothing left to delete and stops.
                if (character.matches("[\u4e00-\u9fa5]"))
                	s.delete(i, i + 1);
                else
                	i++;
            }
        }
    };

    /**
     * 获取旧密码
     *
     * @return 旧密码
     */
    public String getOldPassword() {
        // Returns the raw text, spaces included; validation trims it only for the empty and length
        // checks.
        return this.oldPasswordInput.getText().toString();
    }

    /**
     * 获取新密码
     *
     * @return 提交上服务端作为新密码
     */
    public String getNewPassword() {
        return this.newPasswordInput.getText().toString();
    }

    /**
     * 获取确认密码
     *
     * @return 确认密码
     */
    public String getConfirmPassword() {
        return this.confirmPasswordInput.getText().toString();
    }

}
