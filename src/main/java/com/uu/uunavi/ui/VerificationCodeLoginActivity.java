/*
 * Logs a user in with a phone number and an SMS verification code. Tapping get-code validates the
 * number, shows a progress dialog and asks AccountModule to send a code; onCaptchaResult stores
 * the returned token in captchaToken, clears the code field and starts a 60-second countdown
 * thread that keeps the button and phone field disabled. Tapping login validates both fields and
 * sends phone, code and that token to loginWithSerial, whose answer arrives in onPhoneResult. One
 * callback object handles both replies, and each reply dismisses the shared progress dialog.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.account.HistoryManager;
import com.uu.uunavi.biz.account.bean.LoginResponse;
import com.uu.uunavi.biz.account.bean.SerialInfo;
import com.uu.uunavi.biz.account.callback.CaptchaCallback;
import com.uu.uunavi.biz.model.RankedItem;
import com.uu.uunavi.biz.model.RankedItemList;
import com.uu.uunavi.threading.TaskExecutor;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.ValueUtil;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;

public class VerificationCodeLoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button getCodeButton;
    /**
     * Set by startCountdown on the main thread and interrupted in onDestroy; the worker it runs
     * reads and decrements countdownSeconds.
     */
    private Thread countdownThread;
    private int countdownSeconds;
    /**
     * Stays null until a send-code reply succeeds; login passes whatever value it holds, including
     * null when no code was requested.
     */
    private String captchaToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.verification_code_login);

        initViews();
        // Runs after initViews because it writes into phoneEdit, which initViews assigns.
        fillSavedPhone();
    }

    private void fillSavedPhone() {
        String phone = getSavedPhone();
        if (ValueUtil.isNotBlank(phone)) {
            phoneEdit.setText(phone);

            try {
                // Places the cursor after the restored number.
                phoneEdit.setSelection(phone.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initViews() {
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);

        TextView title = (TextView) titleLayout.findViewById(R.id.common_title_name);
        title.setText("验证码快捷登录");

        ImageButton backBtn = (ImageButton) findViewById(R.id.common_title_back);
        backBtn.setOnClickListener(this);

        phoneEdit = (EditText) findViewById(R.id.verification_phone_num);

        codeEdit = (EditText) findViewById(R.id.verification_code_num);

        Button loginBtn = (Button) findViewById(R.id.verification_loginBtn);

        getCodeButton = (Button) findViewById(R.id.verification_get_code);

        Button loginByPwdBtn = (Button) findViewById(R.id.verification_code_login);

        Button registerBtn = (Button) findViewById(R.id.verification_register);

        loginBtn.setOnClickListener(this);
        loginByPwdBtn.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        // The watcher strips a trailing Chinese character typed into the code.
        codeEdit.addTextChangedListener(codeTextWatcher);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.common_title_back:
                this.finish();
                break;

            case R.id.verification_get_code:
                String phoneNumber = phoneEdit.getText().toString().trim();
                requestCode(phoneNumber);
                break;
            case R.id.verification_loginBtn:
                String phone = phoneEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();

                login(phone, code);
                break;

            case R.id.verification_register:
                Intent intent2 = new Intent();
                intent2.setClass(this, RegisterActivity.class);
                startActivity(intent2);
                break;

            // This id belongs to loginByPwdBtn and opens the password login screen.
            case R.id.verification_code_login:
                Intent intent3 = new Intent();
                intent3.setClass(this, LoginActivity.class);
                startActivity(intent3);
                break;
            default:
                break;
        }
    }

    /**
     * 禁用获取验证码按钮和手机号输入框
     */
    public void lockPhoneInput() {
        // Called from the countdown worker thread, so the view changes are posted to the UI
        // thread; showCountdown and enableGetCode do the same.
        runOnUiThread(new Runnable() {
            public void run() {
                getCodeButton.setEnabled(false);
                phoneEdit.setEnabled(false);
            }
        });

    }

    /**
     * 显示倒计时
     */
    public void showCountdown(final int count) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Builds the label as the get-code text, a line break and the seconds in brackets,
                // e.g. count 42 gives the text followed by "(42)" on a second line.
                StringBuffer sb = new StringBuffer();
                sb.append(getResources().getString(R.string.get_seccode))
                        .append("\n(").append(count).append(")");
                getCodeButton.setText(sb.toString());
            }
        });
    }

    /**
     * 使获取验证码可用
     */
    public void enableGetCode() {
        runOnUiThread(new Runnable() {
            public void run() {
                getCodeButton.setEnabled(true);
                getCodeButton.setText(getResources().getString(
                        R.string.get_seccode));
                phoneEdit.setEnabled(true);
            }
        });
    }

    /**
     * 重置验证编辑框状态
     */
    public void resetCodeInput() {
        // Unlike the three methods above it touches views directly, so it must be called on the UI
        // thread.
        codeEdit.setEnabled(true);
        codeEdit.setText("");
        codeEdit.setHint(getResources().getString(
                R.string.seccode));
        codeEdit.setFocusable(true);
        codeEdit.requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (countdownThread != null
                    && !countdownThread.isInterrupted()) {
                // Interrupting wakes the worker out of its sleep; it then returns without calling
                // enableGetCode.
                countdownThread.interrupt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final TextWatcher codeTextWatcher = new TextWatcher() {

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
            // Deleting inside afterTextChanged fires this listener again, so a trailing run is
            // stripped one character at a time: pasting "12" followed by two ideographs leaves
            // "12", while an ideograph between digits stays.
            removeChineseChar(s);
        }

    };

    /**
     * 删除中文
     */
    public void removeChineseChar(Editable s) {
        if (s.length() > 0) {
            String last = String.valueOf(s.charAt(s.length() - 1));

            // Matches one character in the range U+4E00 to U+9FA5; only the last character is
            // tested.
            if (last.matches("[\u4e00-\u9fa5]")) {
                s.delete(s.length() - 1, s.length());
            }
        }
    }

    /**
     * Each failed check shows its own toast and stops; only when both pass does it open the
     * progress dialog and call loginWithSerial, whose reply reaches onPhoneResult.
     */
    public void login(String phone, String code) {

        if (checkPhoneNumber(phone)) {
            if (ValueUtil.isNotBlank(code)) {
                ProgressDialogUtils.showDialog(
                        VerificationCodeLoginActivity.this,
                        getResources().getString(R.string.pleawse_wait),
                        getResources().getString(R.string.logining), true,
                        false, null);
                AccountModule.getInstance().loginWithSerial(phone, code, captchaToken, "mobile_login_captcha", accountCallback);


            } else {
                ToastUtils.showMessage(this, "验证码不能为空");
            }
        }
    }

    /**
     * Accepts only a non-empty value of exactly 11 characters whose first character is not 0; e.g.
     * "12345678901" passes, "1234567" fails on length and "01234567890" on its first character.
     * The characters are not checked to be digits.
     */
    private boolean checkPhoneNumber(String phoneNum) {
        boolean success = true;
        if (phoneNum == null || phoneNum.length() == 0) {
            success = false;
            ToastUtils.showMessage(this, "手机号不能为空");
            return success;
        }
        if (phoneNum.length() != 11) {
            success = false;
            ToastUtils.showMessage(this, "输入的手机号格式不正确");
        } else {
            String headStr = phoneNum.substring(0, 1);
            if ("0".equals(headStr)) {
                success = false;
                ToastUtils.showMessage(this, "输入的手机号格式不正确");
            }
        }

        return success;
    }

    /**
     * 显示倒计时
     */
    private void startCountdown() {
        // Reset to 60 before each run; the loop shows 60, 59 and so on down to 1, sleeping one
        // second after each, then re-enables the button after about 60 seconds.
        countdownSeconds = 60;

        countdownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                lockPhoneInput();

                while (countdownSeconds > 0) {
                    showCountdown(countdownSeconds);

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Returning here skips enableGetCode, so an interrupted countdown leaves
                        // the controls as they were.
                        return;
                    }

                    countdownSeconds--;
                }

                if (countdownSeconds <= 0) {
                    enableGetCode();
                }

            }
        });

        countdownThread.start();

    }

    private CaptchaCallback accountCallback = new CaptchaCallback() {
        @Override
        public void onCaptchaResult(SerialInfo code) {
            ProgressDialogUtils.dismissDialog();
            if (code == null) {
                ToastUtils.showMessage(VerificationCodeLoginActivity.this, "获取验证码失败");
            } else if (code.isLocked()) {
                captchaToken = code.getSerie();
                if (ValueUtil.isNotBlank(captchaToken)) {
                    ToastUtils.showMessage(VerificationCodeLoginActivity.this, "验证码发送成功");
                    // 获取验证码成功
                    resetCodeInput();
                    startCountdown();
                }
            } else if (code.isBound()) {
                // An isBound reply is reported as too many requests.
                ToastUtils.showMessage(VerificationCodeLoginActivity.this, "请求次数超限");
            } else {
                ToastUtils.showMessage(VerificationCodeLoginActivity.this, "获取验证码失败");
            }
        }

        @Override
        public void onPhoneResult(LoginResponse code) {
            ProgressDialogUtils.dismissDialog();
            if (code == null || !code.isSuccess()) {
                // A 404 status is reported as a missing account; a null reply or any other failure
                // gets the general login-failed message.
                if (code != null && code.getStatus() == 404) {
                    ToastUtils.showMessage(VerificationCodeLoginActivity.this, "帐号不存在");
                } else {
                    ToastUtils.showMessage(VerificationCodeLoginActivity.this, "登录失败");
                }
            } else {
                ToastUtils.showMessage(VerificationCodeLoginActivity.this, "登录成功");
                // 打开本页的页面（老版程序的登录页）也用这次登录登录它的帐号
                setResult(RESULT_OK);
                // After a successful login the login type is stored as STATE_LOCAL and the
                // logged-out flag cleared before the three login-related screens are passed to
                // addExemptActivities.
                UserConfigManager.getInstance().getUserPreferences().setLoginType(AccountModule.STATE_LOCAL);
                AccountModule.getInstance().setLoggedOut(false);

                addExemptActivities(RegisterActivity.class,
                        LoginActivity.class, VerificationCodeLoginActivity.class);
            }
        }
    };

    /**
     * 验证码请求
     */
    public void requestCode(String phoneNum) {
        if (checkPhoneNumber(phoneNum)) {
            ProgressDialogUtils.showDialog(this, getResources()
                            .getString(R.string.pleawse_wait), getResources()
                            .getString(R.string.sendingIdentifyCode), true, false,
                    null);

            AccountModule.getInstance().sendCaptcha(phoneNum, 2, accountCallback);
        }
    }

    /**
     * 获取上次登陆成功的手机号码
     */
    public String getSavedPhone() {

        // Takes the name of the first history entry and keeps it only if it is exactly 11
        // characters long; an empty history or any other length returns null, which fillSavedPhone
        // then ignores.
        String phone = null;
        RankedItemList hm = HistoryManager.loadHistory();
        RankedItem[] histories = hm.getItems();
        if (histories != null && histories.length > 0) {
            phone = histories[0].getName();
            if (phone.length() != 11) {
                phone = null;
            }
        }
        return phone;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uploads the user preferences through TaskExecutor, so the upload runs off the UI thread
        // each time the screen is paused.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                UserConfigManager.getInstance().uploadUserPreferences();
            }
        });
    }
}
