package com.uu.uunavi.biz.account;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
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
import com.uu.uunavi.config.AppConfig2;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.util.NetworkUtil;
import com.uu.uunavi.util.ValueUtil;
import com.uu.uunavi.util.net.ConfigurableRequest;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 账户模块：登录、令牌、会话状态，及账户变化的通知。
 * The session (user id and tokens) is kept by UserInfoManager in the "userInfo" file; the
 * profile of the logged-in user by AccountCache.
 */
public class AccountModule {

    public interface AccountListener {
        void onUserChanged(String userId);

        /**
         * The token before and after the change; "" stands for no token.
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
    /** 有用户但令牌未能确认（无网络或服务器拒绝以外的失败） */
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
    private int state = STATE_LOGGED_OUT;

    public static synchronized AccountModule getInstance() {
        if (instance == null) {
            instance = new AccountModule();
        }
        return instance;
    }

    /**
     * A fresh manager each time: it takes the application's context when made, and the session
     * itself is kept in SessionStore and the "userInfo" file, which the other account module reads too.
     */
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
     * 读取保存的会话。有用户和令牌、且未退出时进入离线状态，等待 autoLogin 确认令牌。
     */
    public void restoreSession() {
        UserInfoManager manager = store();
        manager.restoreSession();
        manager.loadStateFromStorage();
        if (hasStoredSession()) {
            setState(STATE_OFFLINE);
        } else {
            setState(STATE_LOGGED_OUT);
        }
    }

    private boolean hasStoredSession() {
        UserInfoManager manager = store();
        return ValueUtil.isNotBlank(manager.getUucode())
                && ValueUtil.isNotBlank(manager.getAccessToken())
                && !"1".equals(manager.readField("isLogout"));
    }

    /**
     * 用保存的刷新令牌换新令牌：成功则在线，403 表示会话被收回，其它失败则离线。
     */
    public void autoLogin() {
        if (!hasStoredSession()) {
            return;
        }
        autoAuthenticate(new TokenCallback() {
            @Override
            public void onTokenResult(TokenData data) {
                if (data.getExpireTime() == 200) {
                    return;
                }
                if (data.getExpireTime() == 403) {
                    refresh();
                } else {
                    switchToOffline();
                }
            }
        });
    }

    /**
     * Refreshes the user's token; the callback gets the new token data with expire time 200, or
     * on failure the HTTP status in the expire time.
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

    public void switchToOffline() {
        if (state != STATE_LOGGED_OUT) {
            setState(STATE_OFFLINE);
        }
    }

    /**
     * Stores a refreshed user token and goes online.
     */
    public void bindToken(TokenData data, AuthInfo authInfo) {
        String userId = ValueUtil.isNotBlank(authInfo.getId()) ? authInfo.getId() : getUserId();
        startSession(userId, data.getAccessToken(), data.getRefreshToken());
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

    private void startSession(String userId, String accessToken, String refreshToken) {
        UserInfoManager manager = store();
        // Creates the session file with its defaults when it is missing, so the save below has one.
        manager.loadStateFromStorage();
        String lastUserId = manager.getUucode();
        String lastToken = manager.getAccessToken();
        manager.saveUserInfo(userId, refreshToken, accessToken, rememberFlag(),
                SessionStore.getInstance().entries);
        manager.saveField("isLogout", "0");

        if (!ValueUtil.isNotBlank(lastUserId) || !lastUserId.equals(userId)) {
            for (AccountListener listener : listenerArray()) {
                listener.onUserChanged(userId);
            }
        }
        // Online first: the syncs that a token change starts run only for an online account.
        setState(STATE_ONLINE);
        for (AccountListener listener : listenerArray()) {
            listener.onTokenChanged(lastToken == null ? "" : lastToken, accessToken == null ? "" : accessToken);
        }
        saveCache();
    }

    /**
     * Tells the listeners that the profile of the user changed.
     */
    public void notifyUserChanged(String userId) {
        for (AccountListener listener : listenerArray()) {
            listener.onUserChanged(userId);
        }
    }

    private void setState(int newState) {
        boolean changed;
        synchronized (this) {
            changed = state != newState;
            state = newState;
        }
        if (changed) {
            String userId = getUserId();
            for (AccountListener listener : listenerArray()) {
                listener.onStateChanged(userId, newState);
            }
        }
    }

    /**
     * 退出登录：清除令牌，并记下已退出。
     */
    public void logout() {
        UserInfoManager manager = store();
        String lastToken = manager.getAccessToken();
        manager.saveUserInfo("", "", "", rememberFlag(), SessionStore.getInstance().entries);
        manager.saveField("isLogout", "1");
        for (AccountListener listener : listenerArray()) {
            listener.onTokenChanged(lastToken == null ? "" : lastToken, "");
        }
        setState(STATE_LOGGED_OUT);
    }

    public void setLoggedOut(boolean loggedOut) {
        store().saveField("isLogout", loggedOut ? "1" : "0");
    }

    public int getState() {
        return state;
    }

    public int getLoginState() {
        return state;
    }

    public boolean isLoggedIn() {
        return state != STATE_LOGGED_OUT;
    }

    /**
     * The id of the logged-in user, or "" without a session.
     */
    public String getUserId() {
        if (state == STATE_LOGGED_OUT) {
            return "";
        }
        String uucode = store().getUucode();
        return uucode == null ? "" : uucode;
    }

    /**
     * The user's access token, or "" without a session.
     */
    public String getSecret() {
        if (state == STATE_LOGGED_OUT) {
            return "";
        }
        String token = store().getAccessToken();
        return token == null ? "" : token;
    }

    public int getNetworkType() {
        return NetworkUtil.getNetworkType(BaseApplication.appContext);
    }

    /**
     * 帐号密码登录：手机号或UU号（二者之一非空）。
     */
    public void login(String phone, String uucode, String password, CaptchaCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("grant_type", "password");
        if (ValueUtil.isNotBlank(phone)) {
            params.put("mobile", phone);
        } else {
            params.put("userid", uucode);
        }
        params.put("password", password);
        requestToken(params, callback);
    }

    /**
     * 验证码登录：serie 是请求验证码时得到的序列号。
     */
    public void loginWithSerial(String phone, String captcha, String serie, String grantType,
                                CaptchaCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("grant_type", grantType);
        params.put("mobile", phone);
        params.put("serie", serie);
        params.put("captcha", captcha);
        requestToken(params, callback);
    }

    private void requestToken(HashMap<String, String> params, final CaptchaCallback callback) {
        params.put("client_id", USER_CLIENT_ID);
        params.put("client_secret", BaseApplication.clientSecret);
        RequestConfig config = new RequestConfig();
        config.setMethod(Request.Method.POST);
        config.setUrl(AppConfig2.getInstance().getApiUrl() + "/oauth/2.0/token");
        config.setParams(params);
        ConfigurableRequest<LoginResponse> request = new ConfigurableRequest<LoginResponse>(config,
                LoginResponse.class, new ResponseWrapper.ResponseCallback<LoginResponse>() {
            @Override
            public void onResponse(ResponseWrapper<LoginResponse> responseWrapper) {
                LoginResponse response = responseWrapper.getData();
                if (response == null || !ValueUtil.isNotBlank(response.getAccessToken())) {
                    response = new LoginResponse();
                    response.setSuccess(false);
                } else {
                    response.setSuccess(true);
                    response.setStatus(200);
                    startSession(response.getUserId(), response.getAccessToken(), response.getRefreshToken());
                }
                if (callback != null) {
                    callback.onPhoneResult(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LoginResponse response = new LoginResponse();
                response.setSuccess(false);
                if (error != null && error.networkResponse != null) {
                    response.setStatus(error.networkResponse.statusCode);
                }
                if (callback != null) {
                    callback.onPhoneResult(response);
                }
            }
        });
        request.setTag("login");
        RequestQueueManager.getInstance().getRequestQueue().add(request);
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
            if (state == STATE_ONLINE) {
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
