package com.uu.uunavi.biz.account;

import android.os.Handler;
import android.os.Looper;

import com.uu.account.beans.AccountLoginReq;
import com.uu.account.server.AccountResultCode;
import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.biz.account.bean.LoginResponse;
import com.uu.uunavi.biz.account.bean.PhoneInfo;
import com.uu.uunavi.biz.account.bean.SerialInfo;
import com.uu.uunavi.biz.account.bean.TokenData;
import com.uu.uunavi.biz.account.bean.UserInfo;
import com.uu.uunavi.biz.account.callback.AccountCallback;
import com.uu.uunavi.biz.account.callback.CaptchaCallback;
import com.uu.uunavi.biz.account.callback.TokenCallback;
import com.uu.uunavi.biz.account.model.AuthInfo;
import com.uu.uunavi.biz.account.model.SessionStore;
import com.uu.uunavi.biz.account.request.PhoneAccountService;
import com.uu.uunavi.biz.account.request.TokenRefresher;
import com.uu.uunavi.util.NetworkUtil;
import com.uu.uunavi.util.ValueUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 账户模块：新版界面调用的形式。登录状态、用户和令牌只有一份，在 com.uu.account.AccountModule：
 * 这里的登录、恢复、退出和读取都交给它，它的变化转告这里的监听者；资料（AccountCache）和验证码在这里。
 */
public class AccountModule {

    public interface AccountListener {
        void onUserChanged(String userId);

        /**
         * The user code before and after the change; "" stands for none.
         */
        void onTokenChanged(String lastToken, String currentToken);

        void onStateChanged(String userId, int state);

        void onModeChanged(String userId, int mode);
    }

    /** 无会话：未登录或已退出 */
    public static final int STATE_LOGGED_OUT = 0;
    public static final int STATE_NOT_LOGGED_IN = STATE_LOGGED_OUT;
    /** 会话有效 */
    public static final int STATE_ONLINE = 1;
    /** 有用户但令牌未能确认（本地登录） */
    public static final int STATE_OFFLINE = 2;
    /** 登录方式：验证码登录 */
    public static final int STATE_LOCAL = 3;
    /** 登录方式：帐号密码登录 */
    public static final int STATE_REMOTE = 4;
    /** 模式：会话被服务器收回（被踢出），需重新登录 */
    public static final int STATE_INIT = 5;
    /** 登录方式：网页登录 */
    public static final int WEB_LOGIN = 6;

    /** The client id the user's own tokens are issued to; TokenRefresher binds only these. */
    private static final String USER_CLIENT_ID = "YOUR_CLIENT_ID";

    private static AccountModule instance;

    private final List<AccountListener> listeners = new ArrayList<AccountListener>();
    private final AccountCache accountCache = new AccountCache();
    private final Handler main = new Handler(Looper.getMainLooper());

    private static final Object INSTANCE_LOCK = new Object();

    // Not on AccountModule.class: the sync managers hold that lock while they switch their stores,
    // and a store that reads the user id here while holding its own lock would wait on them.
    public static AccountModule getInstance() {
        synchronized (INSTANCE_LOCK) {
            if (instance == null) {
                instance = new AccountModule();
                session().addListener(instance.sessionListener);
            }
            return instance;
        }
    }

    /** The one session (states LOGGED_OUT 0, LOGGED_IN 1 and LOCAL_LOGIN 2 are the STATE_ values above). */
    private static com.uu.account.AccountModule session() {
        return com.uu.account.AccountModule.getInstance();
    }

    /** The session's changes, told to this module's listeners on the main thread. */
    private final com.uu.account.AccountModule.AccountListener sessionListener = new com.uu.account.AccountModule.AccountListener() {
        @Override
        public void onStateChanged(final int state) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    for (AccountListener listener : listenerArray()) {
                        listener.onStateChanged(getUserId(), state);
                    }
                }
            });
        }

        @Override
        public void onLogout() {
        }

        @Override
        public void onTokenChanged(final String oldTokenCode, final String newTokenCode) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    for (AccountListener listener : listenerArray()) {
                        if (ValueUtil.isNotBlank(newTokenCode)) {
                            listener.onUserChanged(newTokenCode);
                        }
                        listener.onTokenChanged(oldTokenCode == null ? "" : oldTokenCode, newTokenCode == null ? "" : newTokenCode);
                    }
                    saveCache();
                }
            });
        }

        @Override
        public void onForceLogout(int code) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    };

    private UserInfoManager store() {
        return new UserInfoManager();
    }

    public void addListener(AccountListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(AccountListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private AccountListener[] listenerArray() {
        synchronized (listeners) {
            return listeners.toArray(new AccountListener[listeners.size()]);
        }
    }

    /**
     * 按保存的登录信息恢复登录状态。
     */
    public void restoreSession() {
        session().restoreState();
    }

    public void autoLogin() {
        session().autoLogin();
    }

    /**
     * Refreshes the user's token; the callback gets the new token data with expire time 200, or on
     * failure the HTTP status in the expire time.
     */
    public void autoAuthenticate(TokenCallback callback) {
        UserInfoManager manager = store();
        AuthInfo authInfo = new AuthInfo(manager.getUucode(), "user", manager.getRefreshToken(), null);
        new TokenRefresher().refreshToken(authInfo, USER_CLIENT_ID, callback);
    }

    /**
     * The server no longer accepts the session: listeners are told to ask for a new login.
     */
    public void refresh() {
        String userId = getUserId();
        for (AccountListener listener : listenerArray()) {
            listener.onModeChanged(userId, STATE_INIT);
        }
    }

    /**
     * A refresh that failed otherwise keeps the session: it goes to local login by itself when the
     * network is gone.
     */
    public void switchToOffline() {
    }

    /**
     * Stores a refreshed user token in the file the session reads ("userInfo").
     */
    public void bindToken(TokenData data, AuthInfo authInfo) {
        UserInfoManager manager = store();
        String userId = ValueUtil.isNotBlank(authInfo.getId()) ? authInfo.getId() : getUserId();
        manager.saveUserInfo(userId, data.getRefreshToken(), data.getAccessToken(), rememberFlag(),
                SessionStore.getInstance().entries);
    }

    /**
     * Stores the token of another client under that client's id, beside the user's own.
     */
    public void saveClientToken(TokenData data, AuthInfo authInfo) {
        UserInfoManager manager = store();
        SessionStore sessionStore = SessionStore.getInstance();
        sessionStore.putEntry(authInfo.getId(), data.getRefreshToken(), data.getAccessToken());
        manager.saveUserInfo(manager.getUucode(), manager.getRefreshToken(), manager.getAccessToken(),
                rememberFlag(), sessionStore.entries);
    }

    private String rememberFlag() {
        String remember = store().readField("isRememberPassword");
        return remember == null ? "1" : remember;
    }

    /**
     * Tells the listeners that the profile of the user changed.
     */
    public void notifyUserChanged(String userId) {
        for (AccountListener listener : listenerArray()) {
            listener.onUserChanged(userId);
        }
    }

    /**
     * 退出登录：清除令牌，并记下已退出。
     */
    public void logout() {
        session().logoutUser();
    }

    public void setLoggedOut(boolean loggedOut) {
        store().saveField("isLogout", loggedOut ? "1" : "0");
        if (!loggedOut) {
            session().resetForceLogout();
        }
    }

    public int getState() {
        return session().getLoginState();
    }

    public int getLoginState() {
        return session().getLoginState();
    }

    public boolean isLoggedIn() {
        return session().isLoggedIn();
    }

    /**
     * The id of the logged-in user, or "" without a session.
     */
    public String getUserId() {
        String uucode = isLoggedIn() ? session().getUuCode() : null;
        return uucode == null ? "" : uucode;
    }

    /**
     * The user's access token, or "" without a session.
     */
    public String getSecret() {
        String token = isLoggedIn() ? session().getAccessToken() : null;
        return token == null ? "" : token;
    }

    public int getNetworkType() {
        return NetworkUtil.getNetworkType(BaseApplication.appContext);
    }

    /**
     * 帐号密码登录：手机号或UU号（二者之一非空），由会话在后台线程登录。
     */
    public void login(String phone, String uucode, String password, CaptchaCallback callback) {
        final AccountLoginReq req = new AccountLoginReq();
        req.setPassword(password);
        req.setMobile(ValueUtil.isNotBlank(phone) ? phone : null);
        req.setUserId(ValueUtil.isNotBlank(phone) ? null : uucode);
        req.resetForceRefresh();
        loginInBackground(new Callable<AccountResultCode>() {
            @Override
            public AccountResultCode call() {
                return session().login(req);
            }
        }, callback);
    }

    /**
     * 验证码登录：serie 是请求验证码时得到的序列号（会话的验证码登录自带其授权类型）。
     */
    public void loginWithSerial(final String phone, final String captcha, final String serie, String grantType,
                                CaptchaCallback callback) {
        loginInBackground(new Callable<AccountResultCode>() {
            @Override
            public AccountResultCode call() {
                return session().loginByVerifyCode(phone, captcha, serie);
            }
        }, callback);
    }

    /**
     * Runs the session's blocking login off the main thread and answers on it: success, or the
     * status the server gave (403 refused, 404 no such account).
     */
    private void loginInBackground(final Callable<AccountResultCode> login, final CaptchaCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AccountResultCode result = null;
                try {
                    result = login.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final LoginResponse response = new LoginResponse();
                response.setSuccess(result != null && result.isSuccess());
                response.setStatus(result == null ? 0 : result.getCode());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onPhoneResult(response);
                        }
                    }
                });
            }
        }, "AccountLogin").start();
    }

    /**
     * 请求短信验证码（type 1 注册，2 登录）。
     */
    public void sendCaptcha(String phone, int type, final CaptchaCallback callback) {
        new PhoneAccountService().requestCaptcha(new AccountCallback() {
            @Override
            public void onAccountLoaded(PhoneInfo phoneInfo) {
            }

            @Override
            public void onAccountResult(PhoneInfo phoneInfo) {
            }

            @Override
            public void onCaptchaResult(SerialInfo serial) {
                if (callback != null) {
                    callback.onCaptchaResult(serial);
                }
            }
        }, phone);
    }

    /**
     * Makes sure the profile cache belongs to the current user and refreshes it from the server.
     */
    public void saveCache() {
        String userId = getUserId();
        if (ValueUtil.isNotBlank(userId)) {
            accountCache.syncCache(userId);
            if (getState() == STATE_ONLINE) {
                accountCache.fetchAccountFromServer(userId);
            }
        }
    }

    public UserInfo getCurrentAccount() {
        String userId = getUserId();
        if (!ValueUtil.isNotBlank(userId)) {
            return null;
        }
        return accountCache.loadAccount(userId);
    }

    public boolean saveAccount(UserInfo userInfo, String userId) {
        return accountCache.updateChangedFields(userInfo, userId);
    }

    public boolean saveAccountFile(File file, String userId) {
        return accountCache.saveGravatarFile(file, userId);
    }
}
