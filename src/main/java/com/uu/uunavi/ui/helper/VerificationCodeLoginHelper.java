/*
 * Drives login by SMS code. sendVerifyCode checks the phone, requests a code on a worker thread
 * and, on success, keeps the returned token and runs a 60-second countdown thread. loginWithCode
 * then sends the phone, the code and that token on another worker. Both show a progress dialog
 * first and return to the UI thread for toasts and screen changes. verifyToken and countdown are
 * shared fields, so calling loginWithCode before a successful send passes a null token.
 */
package com.uu.uunavi.ui.helper;

import android.content.res.Resources;
import android.text.Editable;

import com.uu.account.AccountModule;
import com.uu.account.beans.AccountPhoneRegisterVerifyResult;
import com.uu.account.server.AccountResultCode;
import com.uu.common.util.ValueUtil;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.HistoryDataInfoBo;
import com.uu.uunavi.biz.mine.UserDataManager;
import com.uu.uunavi.biz.mine.login.UserUUIDFileService;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.ui.LoginActivity;
import com.uu.uunavi.ui.VerificationCodeLoginActivity;

/**
 * 验证码登录
 */
public class VerificationCodeLoginHelper extends BaseHelper<VerificationCodeLoginActivity> {


    VerificationCodeLoginActivity activity;

    public VerificationCodeLoginHelper(VerificationCodeLoginActivity activity) {
        super(activity);

        this.activity = activity;

        // resetForceLogout runs on every construction, before any login or send call.
        AccountModule.getInstance().resetForceLogout();
    }

    public static void removeLastChineseChar(Editable editable) {
        if (editable.length() > 0) {
            int pos = editable.length() - 1;
            String firstStr = String.valueOf(editable.charAt(pos));
            if (firstStr.matches("[\u4e00-\u9fa5]")) {
                editable.delete(pos, pos + 1);
            }
        }
    }

    /**
     * 登录接口
     */
    public final void loginWithCode(final String phone, final String verifyCode) {

        if (!validatePhone(phone)) {
            return;
        }

        // Blank codes are stopped here, before the progress dialog appears.
        if (!ValueUtil.isNotBlank(verifyCode)) {
            showToast("验证码不能为空");
            return;
        }

        Resources res = activity.getResources();
        showProgressDialog(activity, res.getString(R.string.pleawse_wait), res.getString(R.string.logining), false, null);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread with the token stored by the last successful
                // sendVerifyCode. On success the device uuid is bound to the account, the phone is
                // recorded and login_type is stored before the UI is updated.
                final AccountResultCode resultCode = AccountModule.getInstance().loginByVerifyCode(phone, verifyCode, verifyToken);
                if (resultCode != null && resultCode.isSuccess()) {

                    // 绑定UUID与账户
                    String uuid = UserUUIDFileService.getInstance().getUuid();
                    AccountModule.getInstance().bindUuid(uuid);

                    // 登录成功，记录历史用户信息
                    UserDataManager.recordHistory(phone);

                    UserSettingManager.putInt("login_type", AccountModule.STATE_UNUSED); // 标记使用了账号登录
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        if (resultCode != null && resultCode.isSuccess()) {
                            activity.dismissProgress();
                            showToast("登录成功");
                            activity.openActivity(VerificationCodeLoginActivity.class, LoginActivity.class );
                        } else {
                            showToast("登录失败");
                        }
                    }
                });

            }
        }).start();
    }


    /**
     * 验证手机号
     *
     * @param phone 手机号
     * @return 验证结果
     */
    private boolean validatePhone(String phone) {
        // Accepts any 11-character string not starting with "0"; the other characters are not
        // checked. For example, "13800000000" passes, while "01380000000" and any 10-character
        // input fail with a toast.
        if (phone == null || phone.length() == 0) {
            showToast("手机号不能为空");
            return false;
        }

        // 不是11位，格式错误
        if (phone.length() != 11) {
            showToast("输入的手机号格式不正确");
            return false;
        }

        // 第一位为0，格式错误
        if ("0".equals(phone.substring(0, 1))) {
            showToast("输入的手机号格式不正确");
            return false;
        }

        return true;
    }

    public final void sendVerifyCode(final String phone) {

        if (!validatePhone(phone)) {
            return;
        }
        Resources res = activity.getResources();
        showProgressDialog(activity, res.getString(R.string.pleawse_wait), res.getString(R.string.sendingIdentifyCode), false, null);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null result, or a failed one not marked registered, falls through to the
                // failure toast at the end. A failed result marked registered shows the
                // request-limit toast instead.
                final AccountPhoneRegisterVerifyResult result = AccountModule.getInstance().sendRegisterCode(phone);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        if (result != null) {
                            if (result.isSuccess()) {
                                // A success with a null token shows the failure toast and no
                                // countdown.
                                verifyToken = result.getToken();
                                if (verifyToken != null) {
                                    showToast("验证码发送成功");
                                    activity.onCodeSent();
                                    // countdown is reset to 60 before the thread starts. The
                                    // thread calls showCountdown with 60 down to 1, one second
                                    // apart, then showCountdownEnd. An interrupt during sleep
                                    // returns without showCountdownEnd.
                                    countdown = 60;
                                    countdownThread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            activity.showCountdownStart(); // 开始60秒倒计时
                                            while (countdown > 0) {
                                                activity.showCountdown(countdown);
                                                try {
                                                    Thread.sleep(1000);
                                                } catch (InterruptedException e) {
                                                    return;
                                                }
                                                countdown--;
                                            }

                                            // 倒计时结束
                                            if (countdown <= 0) {
                                                activity.showCountdownEnd();
                                            }
                                        }
                                    });

                                    countdownThread.start();
                                } else {
                                    showToast("获取验证码失败");
                                }
                                return;
                            } else {
                                if (result.getRegistered()) {
                                    showToast("请求次数超限");
                                    return;
                                }
                            }
                        }

                        showToast("获取验证码失败");

                    }
                });
            }
        }).start();
    }

    private Thread countdownThread;
    private String verifyToken;
    /**
     * Package-private and written by both the UI thread and the countdown thread.
     */
    int countdown;

    /**
     * The interrupt lands in the countdown's sleep, so the thread ends within a second without
     * calling showCountdownEnd. The field still refers to the old thread afterwards.
     */
    public final void stopCountdown() {
        try {
            if (countdownThread != null && !countdownThread.isInterrupted()) {
                countdownThread.interrupt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取上次登录的手机号
     *
     * @return 手机号
     */
    public static String getLastLoginPhone() {
        // Returns the name of the first history entry only when it is 11 characters long. If it is
        // not, or there is no history, the result is null.
        String info = null;
        HistoryDataInfoBo[] phones = UserDataManager.getInstance().getRegisterInfo();
        // 有登录历史时，取最近登录用户
        if (phones != null && phones.length > 0) {

            info = phones[0].getName();

            if (info.length() == 11) { // 是11位的手机号，格式正确
                return info;
            }
        }

        return null;

    }
}
