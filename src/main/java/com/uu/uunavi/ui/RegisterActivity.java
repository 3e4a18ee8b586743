/*
 * Runs phone-number registration: the user enters a phone number, requests an SMS code through
 * AccountModule, and then submits the code to check whether the number is already bound. A
 * successful code request stores the server's serial in the `serie` field, enables the code field
 * and starts a 60-second background countdown that locks the phone field and send button.
 * Submitting posts the phone, serial and code to the bound-check endpoint. A returned uucode other
 * than "-1" opens a dialog offering login, and an HTTP 404 moves on to joinByMobile, which
 * registers the number and then logs in through the same callback used for the code request.
 * Because both network steps send `serie`, a code must be requested successfully before
 * submitting.
 */
package com.uu.uunavi.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.account.bean.LoginResponse;
import com.uu.uunavi.biz.account.bean.SerialInfo;
import com.uu.uunavi.biz.account.bean.UucodeInfo;
import com.uu.uunavi.biz.account.callback.CaptchaCallback;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.ValueUtil;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;
import com.uu.uunavi.util.net.ConfigurableRequest;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;

import java.util.HashMap;

/**
 * One click handler serves the back button, the send-code button and the finish button,
 * dispatching on the view id.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText phonenumEditText;
    private EditText phone_code_edit;
    private Button phone_codeButton;
    /**
     * Countdown thread from startCountdown; onDestroy interrupts it if it is still set.
     */
    private Thread thread;

    /**
     * Serial returned by the last successful captcha request; sent with both the bound-check and
     * the join request, so it ties the typed code to that request.
     */
    private String serie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);

        initViews();
    }

    /**
     * Must run after setContentView so findViewById resolves; the three views kept in fields are
     * used later from callbacks and the countdown.
     */
    private void initViews() {
        ImageButton button_back = (ImageButton) findViewById(R.id.common_title_back);
        button_back.setOnClickListener(this);

        TextView titlename = (TextView) findViewById(R.id.common_title_name);
        titlename.setText(getResources().getString(R.string.register));

        phonenumEditText = (EditText) findViewById(R.id.phonenum_EditText);
        phone_code_edit = (EditText) findViewById(R.id.phone_code_edit);
        phone_codeButton = (Button) findViewById(R.id.phone_codeButton);
        Button phone_loginButton = (Button) findViewById(R.id.phoneRegisterFinishBtn);

        phone_loginButton.setOnClickListener(this);
        phone_codeButton.setOnClickListener(this);
    }

    // 确认手机号成功
    public void prepareCodeInput() {
        phone_code_edit.setEnabled(true);
        phone_code_edit.setText("");
        phone_code_edit.setHint(getResources().getString(R.string.seccode));
        phone_code_edit.setFocusable(true);
        phone_code_edit.requestFocus();
    }

    /**
     * Uses the phone field's window token; any view attached to this window would give the same
     * token.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(phonenumEditText.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_back:
                // 返回上一页
                hideKeyboard();
                finish();
                break;
            case R.id.phone_codeButton:
                // 请求验证码
                String phone = phonenumEditText.getText().toString().trim();
                requestCode(phone);
                break;

            case R.id.phoneRegisterFinishBtn:
                // 手机号码注册
                String phoneNum = phonenumEditText.getText().toString().trim();
                // Same rules as validatePhone, inlined so each failure stops the switch with
                // break; for example "13800138000" passes, while "03800138000" fails on its
                // leading zero.
                if (phoneNum == null || phoneNum.length() == 0) {
                    ToastUtils.showMessage(this, "手机号不能为空");
                    break;
                }
                if (phoneNum.length() != 11) {
                    ToastUtils.showMessage(this, "输入的手机号格式不正确");
                    break;
                }
                String firstStr = phoneNum.substring(0, 1);
                if ("0".equals(firstStr)) {
                    ToastUtils.showMessage(this, "输入的手机号格式不正确");
                    break;
                }
                // An empty code shows a toast and clears the field, leaving the phone number as
                // typed.
                String captchaCode = phone_code_edit.getText().toString().trim();
                if (captchaCode == null || captchaCode.length() == 0) {
                    ToastUtils.showMessage(this, "验证码不能为空");
                    phone_code_edit.setText("");
                    break;
                }
                if (captchaCode == null || captchaCode.length() == 0) {
                    ToastUtils.showMessage(this, "验证码不能为空");
                    phone_code_edit.setText("");
                } else {
                    // Reaching here means the phone number passed all checks and the code is
                    // non-empty.
                    checkMobileBound(phoneNum, captchaCode);
                }
                break;

        }

    }

    @Override
    protected void onDestroy() {
        // Stops the countdown thread, which spends most of its time in Thread.sleep, when the
        // screen goes away.
        try {
            if (thread != null && !thread.isInterrupted()) {
                thread.interrupt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Called from the countdown thread, so the view changes are posted to the UI thread, where
     * Android requires widget updates to run.
     */
    public void disableInputs() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                phone_codeButton.setEnabled(false);
                phonenumEditText.setEnabled(false);
            }
        });
    }

    /**
     * For time 60 the button shows the get-code label, a line break, then "(60)"; posted to the UI
     * thread like disableInputs.
     */
    public void updateCountdown(final int time) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                phone_codeButton.setText(getResources().getString(R.string.get_seccode) + "\n("
                        + time + ")");
            }
        });
    }

    /**
     * Ends the lock set by disableInputs by restoring the plain label and re-enabling the button
     * and the phone field.
     */
    public void enableInputs() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                phone_codeButton.setEnabled(true);
                phone_codeButton.setText(getResources().getString(R.string.get_seccode));
                phonenumEditText.setEnabled(true);
            }
        });
    }

    /**
     * Passes the trimmed phone number as the "phone" extra so the login screen can prefill it;
     * finish removes this screen from the back stack.
     */
    public void gotoLogin() {
        String username = phonenumEditText.getText().toString().trim();
        Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
        intent.putExtra("phone", username);
        startActivity(intent);
        finish();
    }

    /**
     * Returns true only for an 11-character string whose first character is not '0', and shows a
     * toast for each failing case, so callers only need the boolean.
     */
    private boolean validatePhone(String phone) {
        boolean result = false;
        if (phone == null || phone.length() == 0) {
            ToastUtils.showMessage(RegisterActivity.this, "手机号不能为空");
        } else if (phone.length() != 11) {
            ToastUtils.showMessage(RegisterActivity.this, "输入的手机号格式不正确");
        } else {
            String firstStr = phone.substring(0, 1);
            if ("0".equals(firstStr)) {
                ToastUtils.showMessage(RegisterActivity.this, "输入的手机号格式不正确");
            } else {
                result = true;
            }

        }
        return result;
    }

    // 删除末尾输入的中文字符
    private final TextWatcher chineseCharFilter = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The length guard keeps charAt from running on an empty field.
            if (s.length() > 0) {
                String str = String.valueOf(s.charAt(s.length() - 1));
                if (str.matches("[\u4e00-\u9fa5]")) {
                    int index = s.length() - 1;
                    s.delete(index, index + 1);
                }
            }
        }
    };

    /**
     * Invalid numbers stop here with the toast from validatePhone. Otherwise the progress dialog
     * stays open until accountCallback.onCaptchaResult dismisses it.
     */
    public void requestCode(String phone) {

        if (validatePhone(phone)) {
            ProgressDialogUtils.showDialog(this, getResources().getString(R.string.pleawse_wait),
                    getResources().getString(R.string.sendingIdentifyCode), true, false, null);
            AccountModule.getInstance().sendCaptcha(phone, 1, accountCallback);
        }
    }

    /**
     * Shared by two flows: sendCaptcha in requestCode reports through onCaptchaResult, and
     * loginWithSerial in joinByMobile reports through onPhoneResult.
     */
    private CaptchaCallback accountCallback = new CaptchaCallback() {

        @Override
        public void onCaptchaResult(SerialInfo response) {
            ProgressDialogUtils.dismissDialog();
            if (response == null) {
                ToastUtils.showMessage(RegisterActivity.this, "获取验证码失败");
            } else {
                // Only the isLocked branch stores the serial. A blank serial in that branch shows
                // no message and does not start the countdown.
                if (response.isLocked()) {
                    serie = response.getSerie();
                    if (ValueUtil.isNotBlank(serie)) {
                        ToastUtils.showMessage(RegisterActivity.this, "验证码发送成功");
                        prepareCodeInput();
                        startCountdown();
                    }
                } else if (response.isBound()) {
                    // 请求次数超限
                    ToastUtils.showMessage(RegisterActivity.this, "请求次数超限");
                } else {
                    ToastUtils.showMessage(RegisterActivity.this, "获取验证码失败");
                }
            }
        }

        @Override
        public void onPhoneResult(LoginResponse response) {
            ProgressDialogUtils.dismissDialog();
            if (response != null && response.isSuccess()) {
                ToastUtils.showMessage(RegisterActivity.this, "登录成功");
                addExemptActivities(RegisterActivity.class, LoginActivity.class,
                        VerificationCodeLoginActivity.class);

            } else {
                if (response != null && response.getStatus() == 404) {
                    ToastUtils.showMessage(RegisterActivity.this, "帐号不存在");
                } else if (response != null && response.getStatus() == 403) {
                    ToastUtils.showMessage(RegisterActivity.this, "账号或密码错误");
                } else {
                    ToastUtils.showMessage(RegisterActivity.this, "登录失败");
                }
            }
        }
    };

    /**
     * Outcomes: a 2xx reply with a usable uucode shows RegisteredHintDialog. A 2xx reply without
     * one, including uucode "-1", only closes the progress dialog. A 404 goes on to registration.
     * Other errors close the dialog and show a toast.
     */
    public void checkMobileBound(final String phone, final String captcha) {
        ProgressDialogUtils.showDialog(this, getString(R.string.pleawse_wait),
                getString(R.string.regiesting), true, false, null);
        String url = ServiceUrlConfig.getInstance().getBaseUrl() + "/accounts/get_mobile_binded_uucode";
        RequestConfig config = new RequestConfig();
        config.setMethod(Request.Method.POST);
        config.setUrl(url);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("source", String.valueOf(1));
        params.put("mobile", phone);
        // Carries the serial from the last successful onCaptchaResult, so this check relies on a
        // code having been requested first.
        params.put("serie", serie);
        params.put("captcha", captcha);
        config.setParams(params);

        ConfigurableRequest<UucodeInfo> request = new ConfigurableRequest<UucodeInfo>(config,
                UucodeInfo.class, new ResponseWrapper.ResponseCallback<UucodeInfo>() {

                    @Override
                    public void onResponse(ResponseWrapper<UucodeInfo> response) {
                        ProgressDialogUtils.dismissDialog();
                        UucodeInfo info = response.getData();
                        if (info != null && ValueUtil.isNotBlank(info.getUucode())
                                && !info.getUucode().equals("-1")) {
                            RegisteredHintDialog dialog = new RegisteredHintDialog(
                                    RegisterActivity.this, R.style.Dialog, phone, captcha);
                            // Skips showing the dialog when the activity is already finishing,
                            // such as after the user pressed back during the request.
                            if (RegisterActivity.this != null && !RegisterActivity.this.isFinishing()) {
                                dialog.show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors with no HTTP response, such as a timeout, close the dialog and
                        // show a network error.
                        if (error.networkResponse != null) {
                            // On 404 the progress dialog is left open on purpose, because
                            // joinByMobile's callbacks dismiss it when the registration request
                            // ends.
                            int code = error.networkResponse.statusCode;
                            if (code == 404) {
                                joinByMobile(phone, captcha);
                            } else if (code == 403) {
                                ProgressDialogUtils.dismissDialog();
                                ToastUtils.showMessage(RegisterActivity.this, "验证码错误或已失效");
                            } else {
                                ProgressDialogUtils.dismissDialog();
                                ToastUtils.showMessage(RegisterActivity.this, "网络错误");
                            }
                        } else {
                            ProgressDialogUtils.dismissDialog();
                            ToastUtils.showMessage(RegisterActivity.this, "网络错误");
                        }

                    }
                });

        RequestQueueManager.getInstance().addToRequestQueue(request);
    }

    /**
     * Declared as an inner class so its buttons can call the activity's joinByMobile and
     * loginAndExit directly. It cannot be cancelled by back or an outside touch, so the user must
     * choose one of its buttons.
     */
    class RegisteredHintDialog extends Dialog {

        protected Context context;
        private Button loginButton;
        private Button registerButton;
        private TextView contentText;
        private String phone;
        private String captcha;

        public RegisteredHintDialog(Context context, int theme, String phone, String captcha) {
            super(context, theme);
            this.context = context;
            this.phone = phone;
            this.captcha = captcha;
            this.setCancelable(false);
            this.setCanceledOnTouchOutside(false);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.check_uu_dialog);

            registerButton = (Button) findViewById(R.id.gotoRegirest);
            registerButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Resources resources = context.getResources();
                    ProgressDialogUtils.showDialog(context,
                            resources.getString(R.string.pleawse_wait),
                            resources.getString(R.string.regiesting), true, false, null);
                    // joinByMobile only builds and enqueues the request. The progress dialog
                    // opened just above is closed by that request's response or error handler.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            joinByMobile(phone, captcha);
                        }
                    }).start();

                }
            });
            loginButton = (Button) findViewById(R.id.login);
            loginButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    loginAndExit();
                }
            });

            TextView tip = (TextView) findViewById(R.id.title);
            tip.setText("提醒");

            contentText = (TextView) findViewById(R.id.uu_contentTip);
            String contentStr = "该手机号已注册，请直接登录。";
            contentText.setText(contentStr);
        }

    }

    /**
     * Registers the phone using the same serial and code as the bound check, without the "source"
     * parameter. On a non-blank uucode it sets RESULT_OK with a "uucode" extra for the calling
     * screen, then logs in via loginWithSerial, whose result arrives in
     * accountCallback.onPhoneResult. An error without a network response only closes the progress
     * dialog and shows no message.
     */
    private void joinByMobile(final String phone, final String captcha) {

        String url = ServiceUrlConfig.getInstance().getBaseUrl() + "/accounts/join_by_mobile";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", phone);
        params.put("serie", serie);
        params.put("captcha", captcha);
        RequestConfig config = new RequestConfig();
        config.setUrl(url);
        config.setMethod(Request.Method.POST);
        config.setParams(params);

        ConfigurableRequest<UucodeInfo> request = new ConfigurableRequest<UucodeInfo>(config,
                UucodeInfo.class, new ResponseWrapper.ResponseCallback<UucodeInfo>() {

                    @Override
                    public void onResponse(ResponseWrapper<UucodeInfo> response) {
                        ProgressDialogUtils.dismissDialog();
                        UucodeInfo info = response.getData();
                        if (info != null && ValueUtil.isNotBlank(info.getUucode())) {
                            ToastUtils.showMessage(RegisterActivity.this, "注册成功");
                            // 打开注册页的页面（老版程序的登录页）把新的UU号填进帐号框
                            setResult(RESULT_OK, new Intent().putExtra("uucode", info.getUucode()));
                            AccountModule.getInstance().loginWithSerial(phone, captcha, serie,
                                    "mobile_captcha", accountCallback);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ProgressDialogUtils.dismissDialog();
                        if (error.networkResponse != null) {
                            int code = error.networkResponse.statusCode;

                            if (code == 403) {
                                ToastUtils.showMessage(RegisterActivity.this, "验证码错误或已失效");
                            } else {
                                ToastUtils.showMessage(RegisterActivity.this, "网络错误");
                            }
                        }
                    }
                });
        // The tag lets this registration request be found or cancelled by tag in the shared
        // request queue.
        request.setTag("registerTag");
        RequestQueueManager.getInstance().addToRequestQueue(request);
    }

    /**
     * Countdown value shared between startCountdown, which resets it, and the thread that
     * decrements it.
     */
    private int second;

    /**
     * Each call restarts at 60 and replaces the stored thread. Trace: the button shows (60), the
     * thread sleeps about a second and sets second to 59, and so on until it shows (1), sleeps and
     * reaches 0. The loop then exits and enableInputs unlocks the inputs, after about 60 seconds.
     */
    private void startCountdown() {
        second = 60;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                disableInputs();
                while (second > 0) {
                    updateCountdown(second);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Decrementing after the sleep lets the displayed value run from 60 down to 1
                    // and never show (0).
                    second--;
                }
                if (second <= 0) {
                    enableInputs();
                }
            }
        });
        thread.start();
    }

    /**
     * The worker thread only posts to the UI thread, which closes the progress dialog, hides the
     * keyboard and opens the login screen with the phone prefilled. If posting throws, the
     * fallback opens LoginActivity without the phone extra.
     */
    private void loginAndExit() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ProgressDialogUtils.dismissDialog();
                            hideKeyboard();

                            gotoLogin();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            ToastUtils.showMessage(RegisterActivity.this, "登录失败");
                            Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });

                }
            }
        }).start();
    }
}
