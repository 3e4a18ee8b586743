/*
 * Decides, for a logged-in account, when to open BindPhoneActivity, using an int prompt state
 * stored in preferences file "bindphone" under key "isbindphone". checkBindPhone asks
 * PhoneAccountService for the account's phone info and, in onAccountResult, advances that state
 * only when the info reports a bound mobile that is unverified or blank. The step from state 3
 * resets it to 1 and opens the screen. markBindPhoneIdle and markBindPhoneDone write states 1 and
 * 3 directly, so they set where the next check starts.
 */
package com.uu.uunavi.biz.account;

import android.app.Activity;
import android.content.Intent;

import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.biz.account.bean.PhoneInfo;
import com.uu.uunavi.biz.account.bean.SerialInfo;
import com.uu.uunavi.biz.account.callback.AccountCallback;
import com.uu.uunavi.biz.account.request.PhoneAccountService;
import com.uu.uunavi.ui.BindPhoneActivity;
import com.uu.uunavi.util.PrefsUtil;
import com.uu.uunavi.util.ValueUtil;

public class BindPhoneManager {

    private PhoneAccountService loginFlow;

    private AccountModule hub;

    private static BindPhoneManager instance;

    public BindPhoneManager() {
        this.hub = AccountModule.getInstance();
        this.loginFlow = new PhoneAccountService();
    }

    /**
     * Creates the shared instance on the first call; the constructor is public, so other instances
     * can still be made directly.
     */
    public static BindPhoneManager getInstance() {
        if (instance == null) {
            instance = new BindPhoneManager();
        }
        return instance;
    }

    public void checkBindPhone(final Activity activity) {
        // 判断是否已经提示绑定或取消绑定过，再判断当前账号是否绑定手机号
        if (hub.getState() == hub.STATE_ONLINE) {
            // Nothing is requested unless the account module reports STATE_ONLINE; the answer
            // arrives through the callback, and only onAccountResult acts on it.
            loginFlow.unbindPhone(new
                                          AccountCallback() {

                @Override
                public void onAccountResult(PhoneInfo info) {
                    // A null result, or one where isMobileBound() is false, leaves the stored
                    // state unchanged.
                    if (info != null) {
                        if (info.isMobileBound()) {
                            if (info.isVerified() && ValueUtil.isNotBlank(info.getMobile())) {
                                return;
                            }
                            // Prompt state cycles 1 -> 2 -> 3 -> 1; the bind screen opens on state 3
                            switch (PrefsUtil.getIntPref(activity, "bindphone", "isbindphone"
                                    )) {
                                // A stored value outside 1 to 3 matches no case, so nothing is
                                // written and the screen stays closed.
                                case 1:
                                    BindPhoneManager.this.setBindState(2);
                                    break;
                                case 2:
                                    BindPhoneManager.this.setBindState(3);
                                    break;
                                case 3:
                                    BindPhoneManager.this.setBindState(1);
                                    Intent iBindphone = new Intent(activity, BindPhoneActivity.class);
                                    activity.startActivity(iBindphone);
                                    break;
                            }
                        }
                    }
                }

                @Override
                public void onAccountLoaded(PhoneInfo phoneInfo) {

                }

                @Override
                public void onCaptchaResult(SerialInfo serialInfo) {

                }
            });
        }

    }

    /**
     * Writes through BaseApplication.appContext rather than an activity, so it needs no activity
     * reference.
     */
    private void setBindState(int state) {
        PrefsUtil.putIntPref(BaseApplication.appContext,
                "bindphone",
                "isbindphone",
                state);
    }

    public void markBindPhoneIdle() {
        setBindState(1);
    }

    /**
     * Writing 3 means the next qualifying checkBindPhone opens the bind screen and resets the
     * state to 1.
     */
    public void markBindPhoneDone() {
        setBindState(3);
    }
}
