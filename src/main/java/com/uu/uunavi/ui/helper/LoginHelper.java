/*
 * Checks the account and password typed on the login screen, then runs the account login on a
 * background thread and reports the outcome with toasts and an optional success callback.
 * verfyInput sorts the account into either an 8-character user id or an 11-digit phone number and
 * stores it in the userName and phoneNumber fields, which the login thread reads to build the
 * request. For this reason login runs validation first. loadHistory fills the history list that
 * getHistoryCount, getHistoryItem and getLastAccount read.
 */
package com.uu.uunavi.ui.helper;

import android.app.Activity;
import android.content.res.Resources;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;

import com.umeng.analytics.MobclickAgent;
import com.uu.account.AccountModule;
import com.uu.account.beans.AccountLoginReq;
import com.uu.account.server.AccountResultCode;
import com.uu.common.util.ValueUtil;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.HistoryDataInfoBo;
import com.uu.uunavi.biz.bo.HistoryDataResultBo;
import com.uu.uunavi.biz.mine.UserDataManager;
import com.uu.uunavi.biz.mine.login.UserUUIDFileService;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.ui.LoginActivity;
import com.uu.uunavi.util.TextUtil;

import java.util.ArrayList;

/**
 * 登录响应类
 */
public class LoginHelper extends BaseHelper<LoginActivity> {
    /**
     * Set by verfyInput; holds the typed account when it was accepted as a phone number, otherwise
     * the empty string.
     */
    private String phoneNumber;
    /**
     * Set by verfyInput; holds the account when it is 8 characters long, otherwise the empty
     * string. The login thread reads this field through LoginHelper.this, not the userName
     * parameter of login.
     */
    private String userName;
    /**
     * Holds the result code of the last history lookup, which loadHistory treats as a count. It is
     * not the list size, which is capped at three.
     */
    private int historyCount = 0;
    private ArrayList<String> historyList = new ArrayList<String>();
    private LoginInterface loginListener;
    private Activity activity;
    
    public interface LoginInterface{
        public void onLoginSuccess();
    }
    
    /**
     * The login screen starts by clearing any forced-logout state kept by the account module.
     */
    public LoginHelper(LoginActivity loginActivity) {
        super(loginActivity);
        this.activity = loginActivity;
        AccountModule.getInstance().resetForceLogout();
    }

    /**
     * 设置登录接口
     */
    public final void setLoginListener(LoginInterface loginListener){
        this.loginListener = loginListener;
    }

    /**
     * 获取历史账户的数量
     */
    public final int getHistoryCount() {
        return historyCount;
    }

    /**
     * 获取历史账户的特定项目
     */
    public final String getHistoryItem(int index) {
        // The index must be below the list size, which loadHistory keeps at three or fewer;
        // otherwise ArrayList throws.
        return historyList.get(index);
    }

    /**
     * 获取最后登录账户
     */
    public final String getLastAccount(){
        String uucode = AccountModule.getInstance().getUuCode();
        // Falls back to the newest history entry only when the module has no non-blank code. With
        // neither a code nor any history, the blank code itself is returned.
        if(!ValueUtil.isNotBlank(uucode) && historyList != null && historyList.size() > 0){
            return historyList.get(0);
        }
        return uucode;
    }

    /**
     * 加载登录的历史信息
     */
    public final ArrayList<String> loadHistory(){
        // A new list is assigned on every call, so a list returned by an earlier call is not
        // changed afterwards.
        historyList = new ArrayList<String>();
        HistoryDataResultBo result = UserDataManager.getUserHistory();
        historyCount = result.getResultCode();
        // A result code of zero or below means no history, and the empty list is returned.
        if (historyCount <= 0) {
            return historyList;
        }

        HistoryDataInfoBo[] infos = result.getItems();
        int length = infos.length;
        // Keeps at most the first three names; for example, five stored entries give a three-name
        // list.
        length = length > 3 ? 3 : length;
        historyList.clear();
        for (int i = 0; i < length; i++) {
            historyList.add(infos[i].getName());
        }
        return historyList;
    }

    /**
     * 登录的响应函数
     * @param userName 输入的账户名 (格式为用户名或手机号)
     * @param password 输入的密码
     */
    public final void login(final String userName, final String password)
    {
        // Besides checking the input, this call decides which of the userName and phoneNumber
        // fields the request will use.
        if(!verfyInput(userName, password))
        {
            return;
        }
        final Resources resources = activity.getResources();
        showProgressDialog(activity, resources
                .getString(R.string.pleawse_wait), resources.getString(R.string.logining),false, null);

        // The blocking login call runs off the UI thread, and every UI change is posted back with
        // runOnUiThread.
        Thread loginThread = new Thread(new Runnable() {
            public void run() {
                try {
                    AccountLoginReq accountReq = new AccountLoginReq();
                    accountReq.setPassword(password);
                    accountReq.setMobile(phoneNumber);
                    accountReq.setUserId(LoginHelper.this.userName);
                    accountReq.resetForceRefresh();

                    final AccountResultCode result = AccountModule.getInstance().login(accountReq);
                    if (result!=null && result.isSuccess()) {
                        // The device uuid is bound only after a successful login.
                        AccountModule.getInstance().bindUuid(UserUUIDFileService.getInstance().getUuid());
                    }
                    if(result.isSuccess())
                    {
                        // The user id is stored as history when present; otherwise the phone
                        // number is stored.
                        if(ValueUtil.isNotBlank(LoginHelper.this.userName))
                            UserDataManager.recordHistory(LoginHelper.this.userName);
                        else
                            UserDataManager.recordHistory(phoneNumber);
                        // MainToolVehicleHelper reads this setting and opens this password login
                        // screen when it equals STATE_RESERVED.
                        UserSettingManager.putInt("login_type", AccountModule.STATE_RESERVED);
                        MobclickAgent.onProfileSignIn(LoginHelper.this.userName);
                    }
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            dismissProgressDialog();
                            assert result != null;
                            // Specific codes are checked before isSuccess: 1 shows a network
                            // error, 403 shows a wrong account or password, and 422 shows a login
                            // failure. Only other codes reach isSuccess, which picks between
                            // success with the listener call and a generic failure.
                            if (result.getCode() == 1) {
                                showToast(activity, "网络错误");
                            } else if (result.getCode() == 403) {
                                showToast(activity,"帐号或密码错误");
                            } else if (result.getCode() == 422) {
                                showToast(activity, "登录失败");
                            } else if (result.isSuccess()) {
                                showToast(activity,"登录成功");
                                if(loginListener != null){
                                    loginListener.onLoginSuccess();
                                }
                            } else {
                                showToast(activity, "登录失败");
                            }
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception thrown while building or sending the request still closes the
                    // progress dialog and shows a network error.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            dismissProgressDialog();
                            showToast(activity, "网络错误");
                        }
                    });
                }
            }
        });
        loginThread.start();
    }

    /**
     * 验证输入的账户与密码
     */
    private boolean verfyInput(String userName,String password){
        // Checks run in order, and the first failing check shows its toast and returns false. The
        // account fields are assigned before the password checks, so they can change even when the
        // password is rejected.
        boolean res = true;
        final Resources resources = activity.getResources();
        if(!ValueUtil.isNotBlank(userName))
        {
            showToast(activity,"帐号不能为空");
            return false;
        }
        // Exactly 8 characters are taken as a user id. An 11-character string that passes
        // isGlobalPhoneNumber and does not start with 0 is taken as a phone number. For example, a
        // 9-character entry is rejected as a bad format.
        if (userName.length() == 8) {
            this.phoneNumber = "";
            this.userName = userName;
        } else {
            if (userName.length() == 11 && PhoneNumberUtils.isGlobalPhoneNumber(userName)) {
                String temp = userName.substring(0, 1);
                if ("0".equals(temp)) {
                    showToast(activity, "输入的帐号格式不正确");
                    return false;
                }
                this.userName = "";
                this.phoneNumber = userName;
            } else {
                showToast(activity, "输入的帐号格式不正确");
                return false;
            }
        }

        int passwordLength = password.length();
        // The password must be 6 to 16 characters long and pass TextUtil.isValidPassword. For
        // example, 5 characters gives the length toast, and 17 characters gives the same toast.
        if (passwordLength == 0) {
            showToast(activity, resources.getString(R.string.passWordNotNull));
            res = false;
        } else if (6 > passwordLength || 16 < passwordLength) {
            showToast(activity, resources.getString(R.string.passWordLength));
            res = false;
            // 验证密码汉字字母等
        } else if (!TextUtil.isValidPassword(password)) {
            // 抛出toast
            showToast(activity, resources.getString(R.string
                    .passWordCharactor));
            res = false;
        }
        return res;
    }

    /**
     * 删除字符串的最后一个汉字
     */
    public static void deleteLastChineseChar(Editable text) {
        // Removes the final character only when it lies in U+4E00–U+9FA5. Any other trailing
        // character is kept, and empty text is left alone.
        if (text.length() > 0) {
            String lastChar = String.valueOf(text.charAt(text.length() - 1));
            if (lastChar.matches("[\u4E00-\u9FA5]")) {
                text.delete(text.length() - 1, text.length());
            }
        }
    }
    
}
