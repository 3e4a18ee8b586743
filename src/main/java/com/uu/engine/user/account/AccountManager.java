/*
 * Holds the signed-in account on one shared instance: UU number, user id, status, access token,
 * bound mobile and profile, all guarded by the instance lock. Registered listeners are told when
 * the status changes. Login goes either through login(AccountLoginReq), which trades credentials
 * for a token, or through login(AccountLoginResult) with a token already obtained. Both fetch GET
 * /user and end in onLogin. logout and onSessionEnded wipe this state along with the IM, contact,
 * chat, mood and message stores. The network methods block, and the infoChanges counter stops a
 * background refresh from overwriting newer local data.
 */
package com.uu.engine.user.account;

import com.uu.engine.http.EntityError;
import com.uu.engine.http.HttpDataTask;
import com.uu.engine.http.HttpResponse;
import com.uu.engine.user.account.beans.AccountInfo;
import com.uu.engine.user.account.listener.AccountCallback;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.account.beans.AccountLoginResult;
import com.uu.engine.user.account.beans.UserAccount;
import com.uu.engine.user.account.data.FindPasswordInfo;
import com.uu.engine.user.account.data.UserAccountInfo;
import com.uu.engine.net.result.RequestResult;
import com.uu.engine.user.account.result.LoginResult;
import com.uu.engine.user.error.ErrorCode;
import com.uu.engine.user.aroundthing.mood.MoodManager;
import com.uu.engine.user.im.ImManager;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.ImChatManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.base.config.ServerConfig;
import com.uu.engine.user.im.business.IMService;
import com.uu.engine.user.im.manager.IMManager;
import com.uu.engine.user.im.manager.IMUserManager;
import com.uu.engine.user.im.util.ObjectUtils;
import com.uu.engine.user.sns.SnsConfidantRequestManager;
import com.uu.history.NameHistoryManager;
import com.uu.uunavi.uicell.base.GlobalApplication;

import com.uu.json.JsonSerializer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 当前账户：UU号、用户ID与登录状态，状态变化时通知监听器
 */
public class AccountManager {

	/** 未登录 */
	public static final int STATE_NOT_LOGGED_IN = 0;

	/**
	 * The STATE_, STATUS_ and LOGIN_ names that follow are aliases sharing values. STATUS_GUEST is
	 * also 0, so a guest cannot be told apart from a logged-out user by status.
	 */
	public static final int STATE_LOGGED_OUT = STATE_NOT_LOGGED_IN;

	public static final int LOGIN_STATE_LOGGED_OUT = STATE_NOT_LOGGED_IN;

	public static final int LOGIN_STATUS_NONE = STATE_NOT_LOGGED_IN;

	public static final int STATUS_LOGGED_OUT = STATE_NOT_LOGGED_IN;

	/** 用UU账号登录 */
	public static final int LOGGED_IN = 1;

	public static final int STATE_LOGGED_IN = LOGGED_IN;

	public static final int STATUS_LOGGED_IN = LOGGED_IN;

	public static final int LOGIN_TYPE_UU = LOGGED_IN;

	/** 游客（匿名）：没有登录的用户 */
	public static final int STATUS_GUEST = STATE_NOT_LOGGED_IN;

	public static final int STATUS_ANONYMOUS = STATUS_GUEST;

	public static final int TYPE_GUEST = STATUS_GUEST;

	/** 登录已过期 */
	public static final int STATUS_EXPIRED = 3;

	/** 在别处登录，被踢下线 */
	public static final int STATUS_KICKED_OUT = 4;

	public static final AccountManager INSTANCE = new AccountManager();

	/** 已退出登录 */
	public boolean loggedOut = false;

	/**
	 * Copy-on-write, so notifyStatus can iterate while listeners add or remove themselves, even
	 * from inside a callback.
	 */
	private final CopyOnWriteArrayList<AccountListener> listeners = new CopyOnWriteArrayList<AccountListener>();

	private String account = "";

	private String accountId = "";

	private int status = STATE_NOT_LOGGED_IN;

	private boolean autoFill = true;

	/** 服务器发的访问令牌，未登录时为null */
	private String accessKey;

	/** 账号绑定的手机号，没有时为空串 */
	private String mobile = "";

	/** 当前账号的资料，未登录时为null */
	private AccountInfo accountInfo;
	/** 资料在本机换过的次数（登录、保存、退出）：后台取资料期间换过的，取回的旧资料不再盖过它 */
	private int infoChanges;

	private final AccountRequest request = new AccountRequest();

	/** 等着在界面上退出登录 */
	private boolean logoutPending;

	/** 等着在界面上复位 */
	private boolean resetPending;

	public static AccountManager getInstance() {
		return INSTANCE;
	}

	public void addStatusListener(AccountListener listener) {
		// Null and duplicate listeners are ignored, so a listener is called once per notification.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeStatusListener(AccountListener listener) {
		listeners.remove(listener);
	}

	/**
	 * 登录成功：记下账号（UU号）与用户ID
	 */
	public void onLogin(String uucode, String userId) {
		// 这个账号的会话与读到哪里从它存下的读出
		ImChatManager.getInstance().load(uucode == null ? "" : uucode);
		synchronized (this) {
			// Null arguments are stored as empty strings. Bumping infoChanges makes any refresh
			// that was started earlier discard its result.
			account = uucode == null ? "" : uucode;
			accountId = userId == null ? "" : userId;
			status = LOGGED_IN;
			loggedOut = false;
			infoChanges++;
			GlobalApplication.userId = accountId;
			GlobalApplication.localUserId = accountId;
		}
		// 登录页从帐号历史里填出上次登录的帐号
		NameHistoryManager.add(NameHistoryManager.TYPE_ACCOUNT, uucode);
		// 登录期间按闹钟取即时消息
		if (GlobalApplication.context != null) {
			IMService.startAlarm();
		}
		// Listeners run on the caller's thread, after the lock is released.
		notifyStatus(LOGGED_IN);
	}

	/**
	 * 用账号（UU号或手机号）和密码登录：换得令牌后取当前用户的UU号与用户ID，成功时记下并通知监听器。
	 * 在工作线程里调用
	 */
	public LoginResult login(AccountLoginReq req) {
		HttpDataTask task = request.token(req);
		// A failed response or an unparsed body ends here with an error from errorOf, and no
		// account state changes.
		if (task.getResponse().isFailure() || task.getData() == null) {
			return new LoginResult(null, errorOf(task));
		}
		return login((AccountLoginResult) task.getData());
	}

	/**
	 * 用已换得的令牌登录（如主程序的验证码登录页换得的）：取当前用户的UU号与用户ID，成功时记下并通知监听器。
	 * 在工作线程里调用
	 */
	public LoginResult login(AccountLoginResult result) {
		result.setAuthorizeTime(System.currentTimeMillis());
		synchronized (this) {
			// The token is stored before the profile request and cleared again if that request
			// fails, so a failed login leaves accessKey null.
			accessKey = result.getAccessKey();
		}
		HttpDataTask profile = request.profile();
		if (profile.getResponse().isFailure() || profile.getData() == null) {
			synchronized (this) {
				accessKey = null;
			}
			return new LoginResult(null, errorOf(profile));
		}
		JSONObject user = (JSONObject) profile.getData();
		// The returned result carries the UU number read from the profile, not one from the token
		// reply.
		result.setUucode(user.optString("uucode"));
		AccountInfo info = readAccountInfo(user);
		synchronized (this) {
			mobile = user.optString("mobile");
			accountInfo = info;
		}
		// onLogin runs after mobile and accountInfo are set, so listeners told of the login can
		// already read them.
		onLogin(user.optString("uucode"), user.optString("userid"));
		return new LoginResult(result, null);
	}

	private static ErrorCode errorOf(HttpDataTask task) {
		HttpResponse response = task.getResponse();
		int status = response.getStatusCode();
		// Status 0 maps to a network error, and 401 or 403 map to bad credentials. Otherwise the
		// first entity error code is used, or INVALID if there is none. For example, a 400 whose
		// entity lists an error with code X gives ErrorCode(400, X).
		if (status == 0) {
			return new ErrorCode(0, ErrorCode.NETWORK);
		}
		if (status == 401 || status == 403) {
			return new ErrorCode(status, ErrorCode.BAD_CREDENTIALS);
		}
		if (task.getEntity() != null && task.getEntity().getErrors() != null
				&& task.getEntity().getErrors().length > 0) {
			EntityError error = task.getEntity().getErrors()[0];
			return new ErrorCode(status, error.getCode());
		}
		return new ErrorCode(status, "INVALID");
	}

	/** 一个用户的资料：已知的用户，不认识时为只有UU号的用户 */
	public User getUserInfo(String uucode) {
		User user = IMUserManager.getInstance().getUser(uucode);
		// An unknown UU number falls back to a user built by ObjectUtils.createUser instead of the
		// IM store's null.
		return user != null ? user : ObjectUtils.createUser(uucode);
	}

	private static AccountInfo readAccountInfo(JSONObject profile) {
		try {
			return (AccountInfo) JsonSerializer.read(profile, AccountInfo.class);
		} catch (JSONException e) {
			e.printStackTrace();
			return new AccountInfo();
		}
	}

	/** 当前账号的资料（参数为当前账号的UU号或用户ID）；未登录或不是当前账号时为null */
	public synchronized AccountInfo getAccountInfo(String uucodeOrUserId) {
		if (accountInfo == null || uucodeOrUserId == null) {
			return null;
		}
		// Either identifier of the current account matches. The stored object itself is returned,
		// so changes a caller makes to it are seen by later callers.
		return uucodeOrUserId.equals(account) || uucodeOrUserId.equals(accountId) ? accountInfo : null;
	}

	/** 在后台读出一个账号的资料（只有当前账号的有），交给 callback */
	public void loadAccount(final String uucode, final AccountCallback callback) {
		new Thread("account-load") {
			@Override
			public void run() {
				// The thread only reads the in-memory profile, and callback runs on that
				// background thread.
				AccountInfo info = getAccountInfo(uucode);
				if (callback != null) {
					callback.onAccountLoaded(uucode, info);
				}
			}
		}.start();
	}

	/**
	 * 保存当前账号的资料：服务器上的部分（昵称、签名、头像、家乡、性别）发给服务器，
	 * 成功后连同只在本地的部分一起记下。在工作线程里调用
	 * @return 是否保存成功
	 */
	public boolean saveUserInfo(AccountInfo info, String userId) {
		if (!isLoggedIn() || userId == null || !userId.equals(getAccountId())) {
			return false;
		}
		HttpDataTask task = request.updateProfile(info);
		// Success here is judged only by whether the response body parsed into data.
		if (task.getData() == null) {
			return false;
		}
		AccountInfo saved = readAccountInfo((JSONObject) task.getData());
		// Only the avatar URL and UU number are taken from the server's reply. The rest of info,
		// including local-only fields, is kept as passed and becomes the stored profile.
		info.setServerGravatar(saved.getServerGravatar());
		info.setUucode(saved.getUucode());
		synchronized (this) {
			accountInfo = info;
			infoChanges++;
		}
		return true;
	}

	/**
	 * 换当前账号的头像：图片传到 POST /storages/images（得到它的地址），再作为头像存进资料。在工作线程里调用
	 * @param userId 当前账号的用户ID（不是当前账号时不换）
	 * @return 是否换成
	 */
	public boolean uploadAvatar(File picture, String userId) {
		// getAccountInfo returns null unless userId belongs to the current account, so other users
		// are rejected here.
		AccountInfo info = getAccountInfo(userId);
		if (info == null || picture == null || !picture.exists()) {
			return false;
		}
		String url = request.uploadPicture(picture);
		if (url == null) {
			return false;
		}
		String oldUrl = info.getServerGravatar();
		// The new URL is written into the shared profile before saving and restored if the save
		// fails, so a failed upload leaves the old avatar in place.
		info.setServerGravatar(url);
		if (saveUserInfo(info, userId)) {
			return true;
		}
		info.setServerGravatar(oldUrl);
		return false;
	}

	/** 在后台重新取当前账号的资料与绑定的手机号（未登录时什么都不做） */
	public void refresh() {
		if (!isLoggedIn()) {
			return;
		}
		final int changes;
		synchronized (this) {
			// The change count is read before the request, and the fetched profile is dropped if
			// the count has moved. For example, if changes is 5 and saveUserInfo raises it to 6
			// meanwhile, the reply is ignored.
			changes = infoChanges;
		}
		new Thread("account-refresh") {
			@Override
			public void run() {
				HttpDataTask profile = request.profile();
				if (profile.getData() != null) {
					JSONObject user = (JSONObject) profile.getData();
					AccountInfo info = readAccountInfo(user);
					synchronized (AccountManager.this) {
						if (isLoggedIn() && infoChanges == changes) {
							mobile = user.optString("mobile");
							accountInfo = info;
						}
					}
				}
			}
		}.start();
	}

	/** 找回密码的网页（带上UU号时页面先填好它的手机号） */
	public String getForgetPasswordUrl(String uucode) {
		String url = ServerConfig.getServerUrl() + "/account/get_password";
		// For example, uucode 123 gives the server URL followed by
		// /account/get_password?uucode=123, while null or empty gives the URL without a query.
		return uucode == null || uucode.length() == 0 ? url : url + "?uucode=" + uucode;
	}

	/** 找回密码成功后网页转到的地址里含有的一段（其后是 ?uucode=...） */
	public String getForgetPasswordSuccessFlag() {
		return "/myuu/login.html";
	}

	/** 用旧密码把当前账号的密码换成新密码。在工作线程里调用 */
	public RequestResult changePassword(String oldPassword, String newPassword) {
		return RequestResult.of(request.changePassword(oldPassword, newPassword));
	}

	/** 用发到绑定手机上的验证码解除手机绑定。在工作线程里调用 */
	public RequestResult unbindMobile(String captcha) {
		// The captcha goes into the path as a query string, and the cached mobile is cleared only
		// when the result reports success.
		RequestResult result = RequestResult.of(request.mobile("DELETE", "?captcha=" + captcha));
		if (result.isSuccess()) {
			synchronized (this) {
				mobile = "";
			}
		}
		return result;
	}

	/** 给当前账号绑定邮箱（待验证）。在工作线程里调用 */
	public RequestResult bindEmail(String email) {
		JSONObject body = new JSONObject();
		try {
			body.put("email", email);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return RequestResult.of(request.email("POST", body.toString()));
	}

	/** 当前账号绑定的邮箱 {email, verified}；取不到时为null。在工作线程里调用 */
	public JSONObject getEmailBinding() {
		return (JSONObject) request.email("GET", null).getData();
	}

	/** 找回密码用的绑定情况：当前账号绑定的手机，与已取到的邮箱绑定（email 为null时当作没有邮箱）。在工作线程里调用 */
	public FindPasswordInfo getBindInfo(JSONObject email) {
		HttpDataTask phone = request.mobile("GET", "");
		if (phone.getData() == null) {
			return new FindPasswordInfo(RequestResult.of(phone), null, null, false);
		}
		// If the phone request fails, the result still carries that outcome but no mobile or
		// email. The email counts as verified only when the given object says so.
		return new FindPasswordInfo(RequestResult.of(phone), ((JSONObject) phone.getData()).optString("mobile"),
				email == null ? null : email.optString("email"), email != null && email.optBoolean("verified"));
	}

	/** 账号管理页的资料（取不到时为null）。在工作线程里调用 */
	public UserAccountInfo getUserAccountInfo() {
		HttpDataTask profile = request.profile();
		if (profile.getData() == null) {
			return null;
		}
		JSONObject user = (JSONObject) profile.getData();
		// A second request fetches the email; if it fails, the email is left empty rather than
		// failing the whole result.
		JSONObject email = getEmailBinding();
		return new UserAccountInfo(user.optString("nickname"), user.optString("mobile"),
				email == null ? "" : email.optString("email"), user.optString("birthday"),
				user.optString("residence"), user.optString("signature"));
	}

	/**
	 * logoutPending and resetPending are flags kept for the UI; no method in this class acts on
	 * them.
	 */
	public synchronized boolean needsLogout() {
		return logoutPending;
	}

	public synchronized void setLogoutPending(boolean value) {
		logoutPending = value;
	}

	public synchronized boolean isResetPending() {
		return resetPending;
	}

	public synchronized void setResetPending(boolean value) {
		resetPending = value;
	}

	/** 当前账号（登录状态与绑定的手机号） */
	public synchronized UserAccount getCurrentUser() {
		return new UserAccount(isLoggedIn(), account, mobile);
	}

	/** 当前的访问令牌，未登录时为null */
	public synchronized String getAccessKey() {
		return accessKey;
	}

	/** 服务器拒绝了当前令牌（过期，或 elsewhere：在别处登录）：结束登录状态，同时被拒的请求只结束（通知）一次 */
	public void onTokenRejected(boolean elsewhere) {
		synchronized (this) {
			// The check and the reset happen under one lock, so when several requests are rejected
			// together, only the first goes on to end the session.
			if (!isLoggedIn()) {
				return;
			}
			status = STATE_NOT_LOGGED_IN;
		}
		onSessionEnded(elsewhere ? STATUS_KICKED_OUT : STATUS_EXPIRED);
	}

	/**
	 * 退出登录
	 */
	public void logout() {
		synchronized (this) {
			// All fields are reset under the lock before the stores are cleared, and the
			// GlobalApplication ids become the string 0, not empty.
			accessKey = null;
			account = "";
			mobile = "";
			accountInfo = null;
			infoChanges++;
			accountId = "";
			status = STATE_NOT_LOGGED_IN;
			loggedOut = true;
			GlobalApplication.userId = "0";
			GlobalApplication.localUserId = "0";
		}
		// 下一个账号看不到这个账号的消息与邻友
		IMService.stopAlarm();
		ImManager.getInstance().disconnect();
		ImContactManager.getInstance().clear();
		SnsConfidantRequestManager.getInstance().clear();
		ImChatManager.getInstance().clear();
		IMUserManager.getInstance().clear();
		MoodManager.getInstance().clear();
		IMManager.getInstance().getAskLifeMessageStore().clear();
		// Listeners hear of the logout only after the IM connection is closed and the stores are
		// cleared.
		notifyStatus(STATE_NOT_LOGGED_IN);
	}

	/**
	 * 服务器告知登录已过期或在别处登录：退出登录并通知监听器
	 */
	public void onSessionEnded(int reason) {
		// Listeners get two calls: STATE_NOT_LOGGED_IN from logout, then the reason, such as
		// STATUS_EXPIRED or STATUS_KICKED_OUT.
		logout();
		notifyStatus(reason);
	}

	private void notifyStatus(int value) {
		// Iterates a snapshot, so a listener removed during notification may still get this call.
		for (AccountListener listener : listeners) {
			listener.onStatusChanged(value);
		}
	}

	/** 登录着的账号（UU号），未登录时为空串 */
	public synchronized String getAccount() {
		return account;
	}

	/** 登录用的用户名（账号），没有时为空串 */
	public String getUserName() {
		return getAccount();
	}

	public synchronized String getUucode() {
		return account;
	}

	public String getUuCode() {
		return getUucode();
	}

	public String getCurrentUucode() {
		return getUucode();
	}

	public String getUserCode() {
		return getUucode();
	}

	/** 用户ID，未登录时为空串 */
	public synchronized String getAccountId() {
		return accountId;
	}

	public String getUserId() {
		return getAccountId();
	}

	public String getCurrentUserId() {
		return getAccountId();
	}

	public synchronized int getStatus() {
		return status;
	}

	public int getLoginType() {
		return getStatus();
	}

	public int getLoginState() {
		return getStatus();
	}

	public int getLoginStatus() {
		return getStatus();
	}

	/**
	 * Only status 1 counts. status is only ever assigned 0 or 1, because STATUS_EXPIRED and
	 * STATUS_KICKED_OUT are passed to listeners but never stored.
	 */
	public boolean isLoggedIn() {
		return getStatus() == LOGGED_IN;
	}

	public boolean isLogin() {
		return isLoggedIn();
	}

	/** 登录页是否自动填入上次的账号 */
	public synchronized void setAutoFill(boolean value) {
		autoFill = value;
	}

	public synchronized boolean isAutoFill() {
		return autoFill;
	}
}
