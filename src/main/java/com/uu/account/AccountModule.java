/*
 * Keeps one account session for the app. It logs in by password or by verification code, stores
 * the returned uucode and tokens both in a JSON user-info file and in the shared AccountStatus,
 * and moves loginState between logged out, logged in and local login. A login handles the main
 * client first and then each entry in clients. It writes the file once at the end and calls
 * setLoggedIn, while any failure calls logout instead. Telephony network state 2 or 0 decides
 * between logged in and local login at startup, in listener callbacks and in refreshSession.
 * Static helpers send phone, password and binding requests, turn result codes into marker calls on
 * the result beans, and call refreshSession on a 403.
 */
package com.uu.account;

import com.uu.account.beans.AccountBindPhone;
import com.uu.account.beans.AccountBindPhoneResult;
import com.uu.account.beans.AccountBindUUidResult;
import com.uu.account.beans.AccountCheckPhoneResult;
import com.uu.account.beans.AccountDetailInfo;
import com.uu.account.beans.AccountLoginReq;
import com.uu.account.beans.AccountLoginResult;
import com.uu.account.beans.AccountModifyPasswordResult;
import com.uu.account.beans.AccountPhoneRegisterResult;
import com.uu.account.beans.AccountPhoneRegisterVerifyResult;
import com.uu.account.beans.AccountRefreshAccessTokenReq;
import com.uu.account.beans.AccountStatus;
import com.uu.account.beans.AccountVerifyCodeLoginReq;
import com.uu.account.server.AccountResultCode;
import com.uu.account.server.AccountServer;
import com.uu.account.server.ServerResponse;
import com.uu.common.CommonModule;
import com.uu.common.hardware.ProviderFactory;
import com.uu.common.hardware.phone.ITelePhonyListener;
import com.uu.common.module.ModuleInitializeException;
import com.uu.common.network.RequestContentResult;
import com.uu.common.network.UnprocessableEntity;
import com.uu.common.thread.ThreadPoolRunable;
import com.uu.common.util.CopyFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 
 * uu账号
 *
 */
public class AccountModule {
	/**
	 * Callbacks that the notify methods deliver while holding the lock on AccountModule.class.
	 * onForceLogout receives KICKED_OUT_CODE when a token refresh gets a 403, and onLogout comes
	 * only from notifyLogout.
	 */
	public interface AccountListener {
        /**
         * Receives loginState values: LOGGED_OUT (0), LOGGED_IN (1) or LOCAL_LOGIN (2).
         */
        void onStateChanged(int state);

        /**登录到登出*/
        void onLogout();

        /**uu码变化*/
        void onTokenChanged(String oldTokenCode, String newTokenCode);
        
        /**被踢下线*/
        void onForceLogout(int code);
    }

    /**
     * These constants are static but not final. LOGGED_OUT copies the value of STATE_NONE when the
     * class initialises, so reassigning STATE_NONE later leaves LOGGED_OUT at 0.
     */
    public static int STATE_NONE = 0;
    public static int LOGGED_OUT = STATE_NONE;

    /**
     * STATE_UNUSED has the same value, 1, as LOGGED_IN, and STATE_RESERVED has the same value, 2,
     * as LOCAL_LOGIN. A listener therefore cannot tell them apart by number.
     */
    public static int STATE_UNUSED = 1;
    
    public static int STATE_RESERVED = 2;

    /**
     * Name of the private file that loadUserInfo parses and that a successful login or refresh
     * overwrites with the whole userInfo JSON.
     */
    public final String USER_INFO_FILE = "userInfo";
    private static AccountModule instance = null;

    public boolean initialized = false;
    /**
     * Shared AccountStatus singleton. putUserInfoField and lookupClient both synchronize on this
     * object, so writes to its fields and reads of its accounts map are serialized against each
     * other.
     */
    public AccountStatus status = AccountStatus.getInstance();

    /**
     * This is an inner class, not a static one, so each instance is bound to an AccountModule; a
     * subclass outside this file has to call module.super(). refresh does the network and storage
     * work, and a subclass only decides what happens after a full success through
     * onRefreshFinished.
     */
    abstract class TokenRefresher {
    	/**获取accessToken及refreshToken*/
		protected final AccountResultCode refresh(String clientId) {
			// clientId only selects a branch. Any value other than the literal "YOUR_CLIENT_ID"
			// refreshes every entry in clients with that client's stored refresh token, while the
			// literal refreshes the top-level refresh_token from localStore. A null result code
			// returns null, a 403 clears the session and reports a forced logout, and any other
			// failure switches to local login. clientId must not be null, because equals is called
			// on it.
			AccountRefreshAccessTokenReq refreshAccessTokenReq = null;
			AccountLoginResult loginResult;
			AccountResultCode result = null;
			//跟用户登录一样，登录自己保存的refresh token，获取新的token，并更新本地标识
			ServerResponse<AccountLoginResult> loginResultResp = null;
			ClientInfo client;
			AccountStatusEntry entry;
			// userInfo is loaded once and changed in memory by both branches. It reaches the disk
			// only after every request in the branch succeeds.
			JSONObject userInfo = AccountModule.this.loadUserInfo();
			if (!clientId.equals("YOUR_CLIENT_ID")) {
				// When clients is empty the loop does nothing. The method then runs
				// onRefreshFinished and writes the file, but returns null because result was never
				// assigned.
				for (ClientInfo info : AccountModule.this.clients) {
					client = info;
					// Every client in the list must already have an entry in status.accounts,
					// because the returned entry is dereferenced right away.
					entry = AccountModule.this.getClientStatus(client.getClientId());
					refreshAccessTokenReq = RequestManager.buildRefreshRequest(entry.getClientId(),client.getClientSecret(), entry.getRefreshToken());
					loginResultResp = AccountModule.this.accountServer.refreshAccessToken(refreshAccessTokenReq);// 发起刷新请求
					result = loginResultResp.getResultCode();
					// A missing result code ends the refresh at once and leaves loginState,
					// listeners and the file unchanged.
					if (result == null) {
						return null;
					}
					if (!result.isSuccess()) {
						// 强制踢出
						if (result.getCode() == 403) {
							// Order matters here: the session is cleaned and logout runs before
							// onForceLogout. Listeners therefore receive onTokenChanged (if the
							// last code was not empty), then onStateChanged(0), and only then
							// onForceLogout(KICKED_OUT_CODE).
							SessionCleaner.getInstance().clean();
							AccountModule.this.logout();
							String oldTokenCode = AccountModule.this.getUuCode();
							AccountModule.this.notifyForceLogout(AccountModule.KICKED_OUT_CODE);
							return result;
						} else {
							// A failure other than 403 keeps the stored credentials and only moves
							// to LOCAL_LOGIN, which notifies listeners with state 2.
							AccountModule.this.setLocalLogin();
						}
						// Returns on the first failing client. Clients handled earlier in this
						// call stay in status.accounts, but the file is not written.
						return result;
					} else {
						loginResult = loginResultResp.getResult();
						try {
				        	// The clientKey array is created and attached when it is missing, and
				        	// reused otherwise. Each success appends a new object, so two
				        	// refreshes of one client leave two entries for it in the array.
				        	JSONArray clientKey  = new JSONArray();
				            if (!userInfo.has("clientKey")) {
				                userInfo.put("clientKey", clientKey);
				            } else {
				            	clientKey = userInfo.getJSONArray("clientKey");
				            }
				            
				            JSONObject clientObj = new JSONObject();
				            clientObj.put("clientID", client.getClientId());
				            clientObj.put("access_token", loginResult.getAccessToken());
				            clientObj.put("refresh_token", loginResult.getRefreshToken());
				            clientKey.put(clientObj);
				        } catch (Exception e) {
				            // A JSON error is only printed. status.addAccount below still records
				            // the new tokens in memory.
				            e.printStackTrace();
				        }
						// Note the argument order: the refresh token comes before the access
						// token.
						AccountModule.this.status.addAccount(client.getClientId(), loginResult.getRefreshToken(),loginResult.getAccessToken());
					}
				}
				// The hook runs before the file write. For refreshToken the hook is setLoggedIn,
				// so listeners are notified before the new tokens are on disk.
				onRefreshFinished();
				CopyFile.writePrivateFile(CommonModule.getInstance().getContext(), AccountModule.this.USER_INFO_FILE, userInfo.toString());
			} else {
				// The top-level fields and AccountStatus are updated through putUserInfoField, then
				// onRefreshFinished runs and the file is written, as in the per-client branch.
				refreshAccessTokenReq = RequestManager.buildRefreshRequest("YOUR_CLIENT_ID","YOUR_CLIENT_SECRET", AccountModule.this.localStore.get("refresh_token"));
				loginResultResp = AccountModule.this.accountServer.refreshAccessToken(refreshAccessTokenReq);// 发起刷新请求

				// Handles the result the same way as the per-client branch: null returns null, 403
				// forces a logout, and any other failure moves to local login.
				result = loginResultResp.getResultCode();
				if (result == null) {
					return null;
				}
				if (!result.isSuccess()) {
					// 强制踢出
					if (result.getCode() == 403) {
						SessionCleaner.getInstance().clean();
						AccountModule.this.logout();
						String oldTokenCode = AccountModule.this.getUuCode();
						AccountModule.this.notifyForceLogout(AccountModule.KICKED_OUT_CODE);
						return result;
					} else {
						AccountModule.this.setLocalLogin();
					}
					return result;
				} else {
					loginResult = loginResultResp.getResult();
					// putUserInfoField also mirrors values into status: access_token goes into
					// status.avatar and refresh_token into status.refreshToken.
					AccountModule.this.putUserInfoField("access_token",loginResult.getAccessToken(), userInfo);
					AccountModule.this.putUserInfoField("refresh_token",loginResult.getRefreshToken(), userInfo);
					onRefreshFinished();
					CopyFile.writePrivateFile(CommonModule.getInstance().getContext(), AccountModule.this.USER_INFO_FILE, userInfo.toString());
				}
			}
			// In the per-client branch this is the last client's result code, or null when clients
			// is empty.
			return result;
		}

		protected abstract void onRefreshFinished();
	};
	
    /**
     * Reacts to telephony changes only while the account is not logged out. State 2 moves to
     * LOGGED_IN and state 0 to LOCAL_LOGIN, and any other value leaves loginState as it is. Unlike
     * refreshSession, it makes no token request. getInstance registers it once, when the singleton
     * is created.
     */
    private ITelePhonyListener telephonyListener = new ITelePhonyListener() {
		
		@Override
		public void onStateChanged(int state) {
			try {
	            // 更新登录状态
	            if (LOGGED_OUT != loginState) {
	                if (2 == state) {
	                	setLoggedIn();
	                } else if (state == 0) {
	                	setLocalLogin();
	                }
	            }
	        } catch (Exception e) {
	            // Exceptions thrown by listeners inside setLoggedIn are caught there. This catch
	            // covers anything else, such as a failure in setLocalLogin outside its own
	            // handler.
	            e.printStackTrace();
	        }
		}
	};
	
    /**
     * Creates the singleton on the first call. Inside the class lock it initialises and reloads
     * localStore, copies a stored uucode into userInfoStore, and registers the telephony listener.
     * Later calls return the same object.
     */
    public static AccountModule getInstance() {
        if (instance == null) {
            synchronized (AccountModule.class) {
                if (instance == null) {
                    AccountModule temp = new AccountModule();
                    instance = temp;
                    temp.localStore.init();
                    temp.localStore.reload();
                    String uuCode = temp.localStore.get("uucode");
                    // Only codes longer than two characters are copied. For example, "12" is
                    // skipped, while "1234" is passed to userInfoStore.
                    if(uuCode != null && uuCode.length() > 2) {
                    	temp.userInfoStore.setUuCode(uuCode);
                    }
                    // The listener is registered only for the instance created here. An
                    // AccountModule built directly with the empty constructor never receives
                    // telephony callbacks.
                    ProviderFactory.getInstance().getTelePhonyProvider().addListener(
                    		temp.telephonyListener);
                }
            }
        }
        return instance;
    }
    
    public static int LOGGED_IN = 1;
    public static int LOCAL_LOGIN = 2;
    /**
     * Starts as LOGGED_OUT. Only setLoggedIn, setLocalLogin, logout and restoreState write it.
     */
    private int loginState = LOGGED_OUT;

    private UserInfoStore userInfoStore = new UserInfoStore();
    /**
     * Holds the keys that the getters read: uucode, access_token, refresh_token, isLogout and
     * isRememberPassword. getInstance fills it with init and reload.
     */
    private LocalStore localStore = new LocalStore();

    /**
     * restoreState sets this flag when a stored isLogout of "1" or fully null status forces a
     * logout. resetForceLogout clears it.
     */
    private boolean forceLogout = false;
    /**
     * Extra clients that each get their own login request and token refresh after the main one. A
     * failure for any of them fails the whole login.
     */
    private List<ClientInfo> clients = new ArrayList<ClientInfo>();
    /*package*/ AccountServer accountServer = new AccountServer();
    /*package*/ ApiClient apiClient = new ApiClient();
    /*package*/ RequestManager requestManager = RequestManager.getInstance();
    
    /**
     * Requires CommonModule first, because file reads and writes use its context, then restores
     * the session from localStore through autoLogin.
     */
    public void ensureInitialized() {
        if (!CommonModule.getInstance().isInitialized()) {
            throw new ModuleInitializeException("Common module is not initialized");
        }
        autoLogin();
    }

    public int getLoginState() {
        return loginState;
    }

    /**
     * True for both LOGGED_IN and LOCAL_LOGIN.
     */
    public boolean isLoggedIn() {
        return loginState != LOGGED_OUT;
    }

    public void resetForceLogout() {
        this.forceLogout = false;
    }

    /**
     * 执行登录操作, 并保存refresh_token和access_token
     *
     * @param loginReq 登录参数
     * @return AccountResultCode
     */
    public AccountResultCode login(AccountLoginReq loginReq) {
    	RequestManager.getInstance().prepare(loginReq);
        AccountResultCode result;
        JSONObject userInfo = loadUserInfo();        //所有用户信息
        
        // With a null client, the main login writes the top-level fields into userInfo and status:
        // uucode, the tokens, isLogout "0" and isRememberPassword "1".
        result = loginAndStoreReq(loginReq,userInfo,null);
        
        // If the main login fails, logout clears localStore and notifies listeners. The file is
        // left as it was.
        if (result == null || !result.isSuccess()) {
            logout();
            return result;
        } else {
            //1.更新其他客户端
            for(ClientInfo client : clients){
            	RequestManager.prepare(loginReq, client);
            	
            	// Each extra client repeats the login with the same request object, prepared again
            	// for that client. The first failure logs out and returns that code without
            	// writing the file.
            	result = loginAndStoreReq(loginReq,userInfo,client);
            	if (result == null || !result.isSuccess()) {
                    logout();
                    return result;
                }
            }
            //更新并重设标识
            try {
                // setLoggedIn takes the uucode from localStore through getUuCode, not from the
                // userInfo object filled above. It also notifies listeners before the file write
                // that follows.
                pendingRefresh = false;
                setLoggedIn();
                
                CopyFile.writePrivateFile(CommonModule.getInstance().getContext(), USER_INFO_FILE, userInfo.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This is the last client's code, or the main login's code when clients is empty.
            return result;
        }
    }
    
    
    /**
     * 校验码登陆
     * 
     * @param mobile 手机号
     * @param captcha 校验码
     * @param serie 等于用户获取验证码时提供的serie字段
     * @return 结果码
     */
    public AccountResultCode loginByVerifyCode(String mobile, String captcha, String serie) {
    	AccountVerifyCodeLoginReq accountVcReq = new AccountVerifyCodeLoginReq();
    	// Builds a fresh request from the caller's values and prepares it before sending it.
    	accountVcReq.resetForceRefresh();
    	accountVcReq.setMobile(mobile);
    	accountVcReq.setCaptcha(captcha);
    	accountVcReq.setSerie(serie);
    	RequestManager.prepare(accountVcReq);
        AccountResultCode result;
        AccountLoginResult loginResult;
        JSONObject userInfo = loadUserInfo();        //所有用户信息
        ServerResponse<AccountLoginResult> loginResultResp = null;
        /*
         * 获取登录结果, 可能成功,也可能失败;
         */
        loginResultResp = accountServer.requestLoginWithCode(accountVcReq);// 发起登录请求
        // Only this first request goes through requestLoginWithCode. The extra clients, and the
        // main login in loginByVerifyCodeRetry, use loginWithCode instead.
        result = loginResultResp.getResultCode();
		// The empty branch leaves a failure code as it is, so the check below can log out and
		// return it.
		if (result == null || !result.isSuccess()) {    //判断返回码是否为成功
		} else {
			loginResult = loginResultResp.getResult();
			// 保存UU码，refresh_token，access_token 到内存及存储区
			saveLoginInfo(null,userInfo, loginResult.getUserId(),loginResult.getAccessToken(),loginResult.getRefreshToken(),"0","1");
			result = loginResultResp.getResultCode();
		}
        if (result == null || !result.isSuccess()) {
            logout();
            return result;
        } else {
            //1.更新其他客户端
            for(ClientInfo client : clients){
            	RequestManager.prepare(accountVcReq, client);
            	result = loginAndStoreCode(accountVcReq,userInfo,client);
            	if (result == null || !result.isSuccess()) {
                    logout();
                    // A failure on an extra client returns null rather than the failing code,
                    // unlike a failure on the main login.
                    return null;
                }
            }
            //更新并重设标识
         
            try {
                pendingRefresh = false;
                setLoggedIn();
                CopyFile.writePrivateFile(CommonModule.getInstance().getContext(), USER_INFO_FILE, userInfo.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }
    
    /**
     * 校验码登陆(使用loginWithCode接口)
     * 
     * @param mobile 手机号
     * @param captcha 校验码
     * @param serie 等于用户获取验证码时提供的serie字段
     */
    public AccountResultCode loginByVerifyCodeRetry(String mobile, String captcha, String serie) {
    	// Follows the same flow as loginByVerifyCode, except that the main login also goes through
    	// loginAndStoreCode and so through loginWithCode.
    	AccountVerifyCodeLoginReq accountVcReq = new AccountVerifyCodeLoginReq();
    	accountVcReq.resetForceRefresh();
    	accountVcReq.setMobile(mobile);
    	accountVcReq.setCaptcha(captcha);
    	accountVcReq.setSerie(serie);
    	RequestManager.prepare(accountVcReq);
        AccountResultCode result;
        JSONObject userInfo = loadUserInfo();        //所有用户信息
        result = loginAndStoreCode(accountVcReq,userInfo,null);   
        if (result == null || !result.isSuccess()) {
            logout();
            return result;
        } else {
            //1.更新其他客户端
            for(ClientInfo client : clients){
            	RequestManager.prepare(accountVcReq, client);
            	result = loginAndStoreCode(accountVcReq,userInfo,client);
            	if (result == null || !result.isSuccess()) {
                    logout();
                    // As in loginByVerifyCode, a failure on an extra client logs out and returns
                    // null.
                    return null;
                }
            }
            //更新并重设标识
            try {
                pendingRefresh = false;
                setLoggedIn();
                CopyFile.writePrivateFile(CommonModule.getInstance().getContext(), USER_INFO_FILE, userInfo.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Parses the private user-info file. Any failure falls back to localStore.defaultUserInfo(),
     * including a missing file, text that is not JSON, or a top-level value that is not an object.
     * A failed load therefore starts from defaults instead of throwing.
     */
    private JSONObject loadUserInfo() {
    	JSONObject userInfo;
    	String strContent;
        try {
            strContent = new String(CopyFile.readPrivateFile(CommonModule.getInstance().getContext(), USER_INFO_FILE));
            // nextValue returns whatever JSON value comes first. A top-level array or string makes
            // the cast throw ClassCastException, which the catch handles.
            userInfo = (JSONObject) new JSONTokener(strContent).nextValue();
        } catch (Exception e) {
            e.printStackTrace();
            userInfo = localStore.defaultUserInfo();
        }
        return userInfo;
    }
    
    /**保存access token和refresh token**/
    private void saveLoginInfo(ClientInfo client,JSONObject userInfo,String uucode,String accessToken,String refreshToken,String isLogout,String rememberPassword){
    	 // A null client means the main account. Its fields go through putUserInfoField, so they
    	 // are mirrored into status as well. Any other client gets an object appended to clientKey
    	 // and an entry in status.accounts.
    	 if (client == null) {//clientID为null 更新UU号清单
             putUserInfoField("uucode", uucode, userInfo);
             putUserInfoField("access_token", accessToken, userInfo);
             putUserInfoField("refresh_token", refreshToken, userInfo);
             putUserInfoField("isLogout", isLogout, userInfo);
             putUserInfoField("isRememberPassword", rememberPassword, userInfo);
         } else { //更新clients
             try {
                 JSONArray clientKey = new JSONArray();

                 if (!userInfo.has("clientKey")) {
                     userInfo.put("clientKey", clientKey);
                 } else {
                     clientKey = userInfo.getJSONArray("clientKey");
                 }
                 JSONObject clientObj = new JSONObject();
                 clientObj.put("clientID", client.getClientId());
                 clientObj.put("access_token", accessToken);
                 clientObj.put("refresh_token", refreshToken);
                 clientKey.put(clientObj);
             } catch (Exception e) {
                 e.printStackTrace();
             }
             // Runs even when building the JSON entry threw, so memory can hold tokens that the
             // file will not.
             status.addAccount(client.getClientId(), refreshToken, accessToken);
         }
    }
    
    /**校验码登录并保存结果**/
    private AccountResultCode loginAndStoreCode(AccountVerifyCodeLoginReq req,JSONObject userInfo,ClientInfo client){
    	// Sends loginWithCode and returns the server's result code, null included. Tokens are
    	// stored through saveLoginInfo only on success, with isLogout "0" and isRememberPassword
    	// "1".
    	AccountResultCode result;
    	AccountLoginResult loginResult;
        //获取登录结果, 可能成功,也可能失败;
        ServerResponse<AccountLoginResult> loginResultResp = accountServer.loginWithCode(req);

        result = loginResultResp.getResultCode();          //判断返回码是否为成功
        if (result == null || !result.isSuccess()) {
        } else {
            loginResult = loginResultResp.getResult();
                     // 保存UU码，refresh_token，access_token 到内存及存储区
            saveLoginInfo(client,userInfo, loginResult.getUserId(),loginResult.getAccessToken(),loginResult.getRefreshToken(),"0","1");
            // Reads the same code again, so result is unchanged.
            result = loginResultResp.getResultCode();
        }
        return result;
    }
    
    /**账号密码登录并保存结果**/
    private AccountResultCode loginAndStoreReq(AccountLoginReq req,JSONObject userInfo,ClientInfo client){
    	// Does the same storage work as saveLoginInfo but written out inline: top-level fields for
    	// a null client, otherwise an appended clientKey object and a status entry. It returns the
    	// server's code unchanged.
    	AccountResultCode result;
    	AccountLoginResult loginResult;
        //获取登录结果, 可能成功,也可能失败;
        ServerResponse<AccountLoginResult> loginResultResp = accountServer.login(req);

        result = loginResultResp.getResultCode();          //判断返回码是否为成功
        if (result == null || !result.isSuccess()) {
        } else {
            loginResult = loginResultResp.getResult();
            if (client == null) {//clientID为null 更新UU号清单
                putUserInfoField("uucode", loginResult.getUserId(), userInfo);
                putUserInfoField("access_token", loginResult.getAccessToken(), userInfo);
                putUserInfoField("refresh_token", loginResult.getRefreshToken(), userInfo);
                putUserInfoField("isLogout", "0", userInfo);
                putUserInfoField("isRememberPassword", "1", userInfo);
            } else { //更新clients
                try {
                    JSONArray clientKey = new JSONArray();

                    if (!userInfo.has("clientKey")) {
                        userInfo.put("clientKey", clientKey);
                    } else {
                        clientKey = userInfo.getJSONArray("clientKey");
                    }
                    JSONObject clientObj = new JSONObject();
                    clientObj.put("clientID", client.getClientId());
                    clientObj.put("access_token", loginResult.getAccessToken());
                    clientObj.put("refresh_token", loginResult.getRefreshToken());
                    clientKey.put(clientObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                status.addAccount(client.getClientId(), loginResult.getRefreshToken(),loginResult.getAccessToken());
            }
            result = loginResultResp.getResultCode();
        }
        return result;
    }

    /**
     * 用保存的refresh token向服务端刷新token
     * @return AccountResultCode
     */
    public AccountResultCode refreshToken() {
    	// The anonymous subclass's hook calls setLoggedIn. Passing the literal "YOUR_CLIENT_ID"
    	// means only the top-level refresh_token is refreshed; the clients list is not touched.
    	return new TokenRefresher() {
			@Override
			protected void onRefreshFinished() {
				//更新并重设标识
                AccountModule.this.setLoggedIn();
			}
		}.refresh("YOUR_CLIENT_ID");
        
    }
    
    /**
     * refresh session，若电话处于接听状态,获取token;电话空闲状态,进入本地登录状态.
     * 
     * @return AccountResultCode 
     */
    private AccountResultCode refreshSession() {
        // Does nothing while logged out and returns null. Network state 2 runs a full token
        // refresh and returns its code, state 0 moves to local login and returns null, and other
        // states return null. An exception is printed and also gives null.
        AccountResultCode result = null;
        try {
            // 刷新电话状态
            if (LOGGED_OUT != loginState) {
                // getNetworkState is called again for the second test, so a state change between
                // the two calls can make neither branch run.
                if (2 == ProviderFactory.getInstance().getTelePhonyProvider().getNetworkState()) {
                	result = refreshToken();
                } else if (0 == ProviderFactory.getInstance().getTelePhonyProvider().getNetworkState()) {
                	setLocalLogin();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public AccountResultCode ensureSession() {
        return refreshSession();
    }

    public String getUuCode() {
    	// Reads localStore, not the user-info file, and may return null when nothing is stored.
    	return localStore.get("uucode");
    }

    public String getAccessToken() {
        return localStore.get("access_token");
    }

    public AccountStatusEntry getClientStatus(String clientId) {
        return lookupClient(clientId);
    }

    /**
     * Returns whatever status.accounts holds for clientId, which can be null for an unknown id.
     * The read holds status's lock, the same lock putUserInfoField uses for its writes.
     */
    private AccountStatusEntry lookupClient(String clientId) {
        if (status == null) {
        	localStore.reload();
        }
        synchronized (status) {
            return status.accounts.get(clientId);
        }
    }

    /**模式: 登录状态*/
    /*package*/ void setLoggedIn() {
        // The uucode comes from localStore. If it is null, the equals call below throws. The catch
        // then skips both notifications, but finally still stores null as lastUuCode.
        String uuCode = getUuCode();
        loginState = LOGGED_IN;
        userInfoStore.setUuCode(uuCode); // 设置uuCode标识
        // Queues eviction of the cached detail info for the current uucode on the thread pool, so
        // this method does not wait for it.
        saveUserInfoAsync();
        try {
            // Example: if lastUuCode is "A" and the new code is "B", listeners get
            // onTokenChanged("A","B") and then onStateChanged(1). If both are "A", only the state
            // change is sent. Before any login lastUuCode is null, so the change is reported with
            // null as the old code.
            if (!uuCode.equals(lastUuCode)) {
                notifyTokenChanged(lastUuCode, uuCode);
            }
            notifyStateChanged(loginState);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // finally keeps lastUuCode in step with the latest code even when a listener throws.
            lastUuCode = uuCode;
        }
    }

    /**模式: 本地登录状态, 电话空闲状态*/
    private void setLocalLogin() {
        try {
            // Keeps the stored credentials and only changes the mode, so a later telephony state 2
            // can return to LOGGED_IN without logging in again.
            loginState = LOCAL_LOGIN;
            getUuCode();
            notifyStateChanged(loginState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

  
    /**清除用户信息, 退出登录状态*/
    private void logout() {
        try {
            // The state is set before anything else, so listeners called below already see
            // isLoggedIn() return false.
            loginState = LOGGED_OUT;
            
            // 清除用户信息,退出登录操作
            localStore.putState("", "", "", "0");
            // True when lastUuCode is null or any non-empty value. Only an empty lastUuCode, left
            // by an earlier logout, skips the call. After logging in as "A", the first logout
            // sends ("A",""); a second logout sends no token change.
            if (lastUuCode == null || !"".equals(lastUuCode)) {
                notifyTokenChanged(lastUuCode, "");
            }
            notifyStateChanged(loginState);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Resetting to "" makes the next setLoggedIn report a change from "" to the new code.
            lastUuCode = "";
        }
    }

    /**用户点击登出*/
    public void logoutUser() {
    	// The session is cleaned and the state cleared first. isLogout "1" is written last, so a
    	// later restoreState forces a logout even if stored tokens remain.
    	SessionCleaner.getInstance().clean();
        logout();
        
        localStore.put("isLogout", "1");        // 以便进入APP是登出
    }

    /**根据本地保存的登录信息自动登录*/
    public void autoLogin() {
        // The variable holds the refresh_token value. The check needs a non-empty refresh token, a
        // non-empty uucode and isRememberPassword equal to "1".
        String accessToken = localStore.get("refresh_token");

        // The isRememberPassword check runs only after the other checks pass. If that key returns
        // null there, equals throws and autoLogin passes the exception on, since nothing here
        // catches it.
        if (accessToken == null || "".equals(accessToken) || getUuCode() == null || "".equals(getUuCode())
                || !localStore.get("isRememberPassword").equals("1")) {
            logout();
        } else {
            // Makes no network call. State 2 trusts the stored tokens and goes to LOGGED_IN, and
            // any other state goes to local login. refreshSession, by contrast, acts only on state
            // 0.
            if (2 == ProviderFactory.getInstance().getTelePhonyProvider().getNetworkState()) {
                setLoggedIn();
            } else {
                setLocalLogin();
            }
        }
    }
    
    /**根据内存中的账号状态恢复登录状态*/
    public void restoreState() {
    	 // Reads the status fields that putUserInfoField fills: userName holds the uucode, avatar
    	 // the access token, refreshToken the refresh token, and uid the isRememberPassword value.
    	 // loginState is set directly here, so listeners are notified only if logout ends up being
    	 // called.
    	 try {
             boolean logout;
             AccountStatus status = AccountStatus.getInstance();
             if (status.userName != null && status.avatar != null
                     && status.refreshToken != null) {
                 // If all three fields are empty, the state is simply logged out, and no forced
                 // logout follows unless isLogout is "1".
                 if ("".equals(status.userName) && "".equals(status.avatar) && "".equals(status.refreshToken)) {
                     loginState = LOGGED_OUT;
                     logout = false;
                 } else {
                     // A remembered session, with uid "1", takes its mode from telephony: 2 gives
                     // LOGGED_IN, 0 gives LOCAL_LOGIN, and other values leave loginState
                     // unchanged. A null uid throws here and the outer catch ends the method.
                     if (status.uid.equals("1")) {
                         if (2 == ProviderFactory.getInstance().getTelePhonyProvider().getNetworkState()) {
                             loginState = LOGGED_IN;
                         } else if (0 == ProviderFactory.getInstance().getTelePhonyProvider().getNetworkState()) {
                             loginState = LOCAL_LOGIN;
                         }
                         // Returning early skips the isLogout check and its reset to "0", so a
                         // stored "1" stays for the next call.
                         return;
                     }
                     loginState = LOGGED_OUT;
                     logout = false;
                 }
             } else {
                 // When at least one field is null, a forced logout follows only if all three are
                 // null. For example, a null userName with a non-null avatar gives false.
                 logout = status.userName == null && status.avatar == null
                         && status.refreshToken == null;
             }
             // A null isLogout throws here. The catch then skips both the reset to "0" and the
             // logout.
             forceLogout = localStore.get("isLogout").equals("1") || logout;
             localStore.put("isLogout", "0");
             if (forceLogout) {
                 logout();
             }

         } catch (Exception e) {
             e.printStackTrace();
         }
    }

    /**
     * Does nothing. Loading localStore and registering the telephony listener happen only in
     * getInstance.
     */
    public AccountModule() {
    }

    private boolean pendingRefresh = false;
    /**
     * The last uucode reported to listeners. It is null until the first setLoggedIn or logout, and
     * logout sets it to "".
     */
    private String lastUuCode;

    /**
     * Guarded by the lock on AccountModule.class rather than by this instance, so every
     * AccountModule object contends for the same lock.
     */
    private ArrayList<AccountListener> listeners = new ArrayList<AccountListener>(10);

    /**
     * Ignores null and any listener already in the list, judged by equals, so each listener is
     * called once per event.
     */
    public void addListener(AccountListener listener) {
        synchronized (AccountModule.class) {
            if (listener == null) {
                return;
            }
            if (listeners.contains(listener)) {
                return;
            }
            listeners.add(listener);
        }
    }

    /**
     * Does nothing for null or for a listener that is not registered.
     */
    public void removeListener(AccountListener listener) {
        synchronized (AccountModule.class) {
            if (listener == null) return;
            if (!listeners.contains(listener)) return;
            listeners.remove(listener);
        }
    }


    /**
     * The code that refresh passes to onForceLogout after a 403 from the server.
     */
    public static int KICKED_OUT_CODE = 1;

    /*package*/ void notifyLogout() {
        // Callbacks run on a copy while still holding the class lock. A listener can add or remove
        // listeners from inside its callback without breaking the iteration, because the lock is
        // reentrant; other threads wait until every callback returns.
        ArrayList<AccountListener> copy = new ArrayList<AccountListener>();

        synchronized (AccountModule.class) {
            copy.addAll(listeners);
            for (AccountListener listener : copy) {
                listener.onLogout();
            }
        }
    }
    
    /**
     * Sends the same code to every listener, using the same copy-and-lock pattern as notifyLogout.
     */
    private void notifyForceLogout(int code){
    	ArrayList<AccountListener> copy = new ArrayList<AccountListener>();

        synchronized (AccountModule.class) {
            copy.addAll(listeners);
            for (AccountListener listener : copy) {
            	listener.onForceLogout(code);
            }
        }
    }

    /**
     * logout calls this with newTokenCode "" and setLoggedIn with the new uucode.
     */
    private void notifyTokenChanged(String oldTokenCode, String newTokenCode) {
        ArrayList<AccountListener> copy = new ArrayList<AccountListener>();

        synchronized (AccountModule.class) {
            copy.addAll(listeners);
            for (AccountListener listener : copy) {
                listener.onTokenChanged(oldTokenCode, newTokenCode);
            }
        }
    }

    private void notifyStateChanged(int state) {
        ArrayList<AccountListener> copy = new ArrayList<AccountListener>();

        synchronized (AccountModule.class) {
            copy.addAll(listeners);
            for (AccountListener listener : copy) {
                listener.onStateChanged(state);
            }
        }
    }

    /**
     * Appends a fixed path to whatever base URL RequestManager currently returns.
     */
    public static String getLoginUrl() {
        return RequestManager.getInstance().getBaseUrl() + "/myuu/login.html";
    }

    /**
     * Example: a code of "123" gives the base URL plus "/account/get_password?uucode=123". A null
     * or empty code leaves the query off. The code is appended as given.
     */
    public static String getPasswordUrl(String code) {
        if (code == null || "".equals(code)) {
            return RequestManager.getInstance().getBaseUrl() + "/account/get_password";
        }
        return RequestManager.getInstance().getBaseUrl() + "/account/get_password?uucode=" + code;

    }

    /**在线程池中处理当前UU码的用户信息*/
    public void saveUserInfoAsync() {
        // The uucode is read when the task runs, not when it is queued, so a login or logout in
        // between changes which entry is evicted.
        ThreadPoolHelper.getInstance().execute(new ThreadPoolRunable() {
            @Override
            public void run() {
                try {
                    if (userInfoStore != null) {
                        userInfoStore.evict(getUuCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    /**保存用户信息*/
    public boolean saveUserInfo(AccountDetailInfo info, String uucode) {
        // Returns false when there is no store. The cache eviction is queued only after a
        // successful save.
        boolean result = false;

        if (userInfoStore == null) {
            return result;
        }
        result = userInfoStore.save(info, uucode);
        if(result)
        	saveUserInfoAsync();
        return result;
    }
    
    /**从文件保存用户信息*/
    public boolean saveUserInfoFile(File file, String uucode) {
    	boolean result = false;

        if (userInfoStore != null) {
            // saveFile is called statically, but only when the userInfoStore field is set, so the
            // null check still decides whether anything happens.
            result = UserInfoStore.saveFile(file, uucode);
            if(result)
            	saveUserInfoAsync();
        }
        return result;
    }
    
    /**获取当前用户的账户信息*/
    public AccountDetailInfo getUserDetail() {
        // Loads the detail info for the current uucode, which may be null when no one is logged
        // in.
        if (userInfoStore != null) {
            return userInfoStore.load(getUuCode());
        } else {
            return null;
        }
    }
    
    
    /**
     * 检查手机号是否注册,若注册,检查手机号是否进行校验码验证
     * 
     * @param countryCode 国家代码
     * @param phoneNumber 手机号码
     * @param session 设备uuid
     * @param serie 校验码
     * @return result
     */
    public static AccountCheckPhoneResult checkPhone(int countryCode, String phoneNumber, 
    		String session, String serie) {
    	// Maps the check result: success marks it consumed, 404 available, 403 registered, and any
    	// other code or a null code cached. Any exception returns null, so callers must tell a
    	// null result apart from a cached one. The response content is stored as the phone number.
    	AccountCheckPhoneResult result = null;
        try {
            RequestManager requestManager = RequestManager.getInstance();
            result = new AccountCheckPhoneResult();
            RequestContentResult<String> resultContent = new RequestContentResult<String>();
            
            //申请一个请求
            Request task = requestManager.requestCheckPhoneNumber(countryCode, phoneNumber, session, serie);
            requestManager.execute(task, resultContent);
            //设置结果code
            result.setResultCode(resultContent.getResultCode());
            result.setPhoneNumber(resultContent.getContent());
            if(result.getResultCode() != null){
            	if(result.getResultCode().isSuccess()){
            		result.markConsumed();/*请求结束*/
            	}else if(result.getResultCode().getCode() == 404){
            		result.markAvailable();/*未注册*/
            	}else if(result.getResultCode().getCode() == 403){
            		result.markRegistered();/*已注册, 未进行校验码校验*/
            	}else{
            		result.markCached();
            	}
            	
            }else{
            	result.markCached();
            }	
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }
    
    /**
     * 获取手机注册token值
     * 
     * @param phoneNumber 手机号码
     * @return result
     */
    public static AccountPhoneRegisterVerifyResult verifyRegisterPhone(String phoneNumber) {
    	// Stores the response content as the token and the given number as the phone. Success
    	// marks it consumed, 403 registered, and anything else, a null code included, cached. An
    	// exception returns null.
    	AccountPhoneRegisterVerifyResult result = null;
    	
        try {
            RequestManager requestManager = RequestManager.getInstance();
            result = new AccountPhoneRegisterVerifyResult();
            RequestContentResult<String> resultContent = new RequestContentResult<String>();
            
            //申请一个请求
            Request task = requestManager.requestVerifyRegisterPhone(phoneNumber);//注册
            requestManager.execute(task, resultContent);
            //设置结果code
            result.setResultCode(resultContent.getResultCode());
            result.setToken(resultContent.getContent());
            result.setUnprocessableEntity(resultContent.getUnprocessableEntity());
            result.setPhone(phoneNumber);
            if(result.getResultCode() != null){
            	if(result.getResultCode().isSuccess()){
            		result.markConsumed();/*请求结束*/
            	}else if(result.getResultCode().getCode() == 403){
            		result.markRegistered();/*已注册*/
            	}else{
            		result.markCached();
            	}
            }else{
            	result.markCached();
            }	
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }
    
    /**
     * 重新发送校验码
     * 
     * @param phoneNumber 手机号码
     * @return result
     */
    public static AccountPhoneRegisterVerifyResult sendRegisterCode(String phoneNumber) {
    	// Uses the same mapping as verifyRegisterPhone, but sends requestSendRegisterCode to get a
    	// new code for the same number.
    	AccountPhoneRegisterVerifyResult result = null;
    	
        try {
            RequestManager requestManager = RequestManager.getInstance();
            result = new AccountPhoneRegisterVerifyResult();
            RequestContentResult<String> resultContent = new RequestContentResult<String>();
            
            //申请一个请求
            Request task = requestManager.requestSendRegisterCode(phoneNumber);//注册
            requestManager.execute(task, resultContent);
            //设置结果code
            result.setResultCode(resultContent.getResultCode());
            result.setToken(resultContent.getContent());
            result.setUnprocessableEntity(resultContent.getUnprocessableEntity());
            result.setPhone(phoneNumber);
            if(result.getResultCode() != null){
            	if(result.getResultCode().isSuccess()){
            		result.markConsumed();/*请求结束*/
            	}else if(result.getResultCode().getCode() == 403){
            		result.markRegistered();/*已注册*/
            	}else{
            		result.markCached();
            	}
            }else{
            	result.markCached();
            }	
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }
    
    /**
     * 通过手机注册uu账号
     * 
     * @param phonNumber 手机号
     * @param verifyCode 校验码
     * @param password 密码
     */
    public static AccountPhoneRegisterResult registerByPhone(String phonNumber, String verifyCode, String password) {
    	// Success marks it consumed, 403 marks that a code has to be sent, and anything else is
    	// cached. An exception returns null, as it does for the other static requests.
    	AccountPhoneRegisterResult result = null;
    	
        try {
            RequestManager requestManager = RequestManager.getInstance();
            result = new AccountPhoneRegisterResult();
            RequestContentResult<String> resultContent = new RequestContentResult<String>();
            
            //申请一个请求
            Request task = requestManager.requestRegisterByPhone(phonNumber, verifyCode, password);//手机注册
            requestManager.execute(task, resultContent);
            //设置结果code
            result.setResultCode(resultContent.getResultCode());
            result.setPhone(resultContent.getContent());
            if(result.getResultCode() != null){
            	if(result.getResultCode().isSuccess()){
            		result.markConsumed();/*请求结束*/
            	}else if(result.getResultCode().getCode() == 403){
            		result.markCodeSent();/*需要获取校验码*/
            	}else{
            		result.markCached();
            	}
            }else{
            	result.markCached();
            }	
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }
    
    /**
     * 绑定手机号
     * 
     * @param phonNumber 手机号
     * @param verifyCode 校验码
     * @param password 密码
     */
    public static AccountBindPhoneResult bindPhone(String phonNumber, String verifyCode, String password) {
    	// Goes through ApiClient. On an unprocessable response, only the first error is read:
    	// field "captcha" calls markPhoneChecked, field "password" markPhoneLinked, and custom
    	// code "count_limits" markPhoneVerified; anything else is cached. For example, errors[0]
    	// with field "password" gives markPhoneLinked.
    	AccountBindPhoneResult result = null;
    	
        try {
            ApiClient apiClient = ApiClient.getInstance();
            result = new AccountBindPhoneResult();
            RequestContentResult<AccountBindPhone> resultContent = new RequestContentResult<AccountBindPhone>();
            //申请一个请求
            Request task = apiClient.bindPhone(phonNumber, verifyCode, password);
            apiClient.execute(task, resultContent);
            //设置结果code
            result.setResultCode(resultContent.getResultCode());
            result.setUnprocessableEntity(resultContent.getUnprocessableEntity());
            result.setBindPhone(resultContent.getContent());
            if(result.getResultCode() != null){
            	if(result.getResultCode().isSuccess()){
            		result.markConsumed();/*请求结束*/
            	}else if(result.getResultCode().isUnprocessable()){/*绑定错误*/
            		// If the first field error has a null field, getField().equals throws. The
            		// catch then makes the whole method return null.
            		if(result.getUnprocessableEntity() != null && 
            				result.getUnprocessableEntity().getErrors() != null &&
            				result.getUnprocessableEntity().getErrors().length > 0 && 
            				result.getUnprocessableEntity().getErrors()[0].isFieldError() && 
            				result.getUnprocessableEntity().getErrors()[0].getField().equals("captcha")){
            			result.markPhoneChecked();/*校验码校验不通过*/
            		}else if(result.getUnprocessableEntity() != null && 
            				result.getUnprocessableEntity().getErrors() != null &&
            				result.getUnprocessableEntity().getErrors().length > 0 && 
            				result.getUnprocessableEntity().getErrors()[0].isFieldError() && 
            				result.getUnprocessableEntity().getErrors()[0].getField().equals("password")){
            			result.markPhoneLinked();/*密码错误*/
            		}else if(result.getUnprocessableEntity() != null && 
            				result.getUnprocessableEntity().getErrors() != null &&
            				result.getUnprocessableEntity().getErrors().length > 0 && 
            				result.getUnprocessableEntity().getErrors()[0].isCustomError() && 
            				result.getUnprocessableEntity().getErrors()[0].getCode().equals("count_limits")){
            			result.markPhoneVerified();/*超过次数限制*/
            		}else{
            			result.markCached();
            		}
            	}else if(result.getResultCode().getCode() == 403){
            		result.markRetried();/*需要刷新token*/
            		// A 403 marks the result as retried and then calls refreshSession on the
            		// singleton synchronously. That can make a token refresh request, or force a
            		// logout on a second 403, before this method returns.
            		AccountModule.getInstance().refreshSession();
            	}else{
            		result.markCached();
            	}
            }else{
            	result.markCached();
            }	
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }
    
    /**
     * 发送验证码
     * 
     * @param phoneNumber 手机号
     */
    public static AccountPhoneRegisterVerifyResult bindPhoneVerify(String phoneNumber) {
    	// For field errors this compares the error code rather than the field name.
    	// "missing_field" calls markCompleted, "already_exists" markPhoneVerified, and custom
    	// "count_limits" markRegistered. Like bindPhone, a 403 marks a retry and refreshes the
    	// session before returning.
    	AccountPhoneRegisterVerifyResult result = null;
    	
        try {
            ApiClient apiClient = ApiClient.getInstance();
            result = new AccountPhoneRegisterVerifyResult();
            RequestContentResult<String> resultContent = new RequestContentResult<String>();
            
            //申请一个请求
            Request task = apiClient.pbindPhoneVerify(phoneNumber);
            apiClient.execute(task, resultContent);
            //设置结果code
            result.setResultCode(resultContent.getResultCode());
            result.setToken(resultContent.getContent());
            result.setUnprocessableEntity(resultContent.getUnprocessableEntity());
            result.setPhone(phoneNumber);
            if(result.getResultCode() != null){
            	if(result.getResultCode().isSuccess()){
            		result.markConsumed();/*请求结束*/
            	}else if(result.getResultCode().isUnprocessable()){/*绑定错误*/
            		if(result.getUnprocessableEntity() != null && 
            				result.getUnprocessableEntity().getErrors() != null &&
            				result.getUnprocessableEntity().getErrors().length > 0 && 
            				result.getUnprocessableEntity().getErrors()[0].isFieldError() && 
            				result.getUnprocessableEntity().getErrors()[0].getCode().equals("missing_field")){
            			result.markCompleted();/*缺少字段*/
            		}else if(result.getUnprocessableEntity() != null && 
            				result.getUnprocessableEntity().getErrors() != null &&
            				result.getUnprocessableEntity().getErrors().length > 0 && 
            				result.getUnprocessableEntity().getErrors()[0].isFieldError() && 
            				result.getUnprocessableEntity().getErrors()[0].getCode().equals("already_exists")){
            			result.markPhoneVerified();/*手机号已存在过,提示*/
            		}else if(result.getUnprocessableEntity() != null && 
            				result.getUnprocessableEntity().getErrors() != null &&
            				result.getUnprocessableEntity().getErrors().length > 0 && 
            				result.getUnprocessableEntity().getErrors()[0].isCustomError() && 
            				result.getUnprocessableEntity().getErrors()[0].getCode().equals("count_limits")){
            			result.markRegistered();/*超过限制值,提示*/
            		}else{
            			result.markCached();
            		}
            	}else if(result.getResultCode().getCode() == 403){
            		result.markRetried();/*需要刷新token*/
            		AccountModule.getInstance().refreshSession();
            	}else{
            		result.markCached();
            	}
            }else{
            	result.markCached();
            }	
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }
    
    /**
     * 修改密码
     * 
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     */
    public static AccountModifyPasswordResult modifyPassword(String oldPassword, String newPassword) {
    	// On an unprocessable response, the first error decides: field "password" calls
    	// markPasswordModified, field "new_password" markPasswordSet, and anything else is cached.
    	// A 403 marks a retry and refreshes the session.
    	AccountModifyPasswordResult result = null;
    	
        try {
            ApiClient apiClient = ApiClient.getInstance();
            result = new AccountModifyPasswordResult();
            RequestContentResult<String> resultContent = new RequestContentResult<String>();
            
            //申请一个请求
            Request task = apiClient.modifyPassword(oldPassword,newPassword);
            apiClient.execute(task, resultContent);
            //设置结果code
            result.setResultCode(resultContent.getResultCode());
            result.setUnprocessableEntity(resultContent.getUnprocessableEntity());
            if(result.getResultCode() != null){
            	if(result.getResultCode().isSuccess()){
            		result.markConsumed();/*请求结束*/
            	}else if(result.getResultCode().isUnprocessable()){/*修改密码错误码*/
            		// The unprocessable entity is used without a null check here. A null entity
            		// throws, and the catch makes the method return null.
            		if(result.getUnprocessableEntity().getErrors() != null && 
            				result.getUnprocessableEntity().getErrors().length > 0){
            			UnprocessableEntity.Error error = result.getUnprocessableEntity().getErrors()[0];
            			//旧密码错误
            			if(error != null && error.isFieldError() && error.getField() != null && "password".equals(error.getField())){
            				result.markPasswordModified();
            			}else if(error != null && error.isFieldError() && error.getField() != null && "new_password".equals(error.getField())){
            				result.markPasswordSet();/*新密码错误*/
            			}else{
                			result.markCached();
                		}
            		}else{
            			result.markCached();
            		}
            	}else if(result.getResultCode().getCode() == 403){
            		result.markRetried();/*需要刷新token*/
            		AccountModule.getInstance().refreshSession();
            	}else{
            		result.markCached();
            	}
            }else{
            	result.markCached();
            }	
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }
    
    /**
     * 检查手机号是否绑定
     */
    public static boolean hasBoundPhone() {
    	// Any failure gives false, including an exception or a null content that fails to unbox
    	// from Boolean. So false also covers the case where the answer is not known.
    	boolean result = false;
        try {
            ApiClient apiClient = ApiClient.getInstance();
            RequestContentResult<Boolean> resultContent = new RequestContentResult<Boolean>();
            //申请一个请求
            Request task = apiClient.hasBoundPhone();
            apiClient.execute(task, resultContent);
            result = resultContent.getContent();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    
    /**
     * 获取绑定的手机号
     */
    public static AccountBindPhoneResult getBoundPhone() {
    	// A success with a body marks it consumed, calls markPhoneRequired when the phone is
    	// non-empty, and copies getPhoneBound into setPhoneExempt. A success with a null body is
    	// not 403, so it ends up cached.
    	AccountBindPhoneResult result = null;
    	
        try {
            ApiClient apiClient = ApiClient.getInstance();
            result = new AccountBindPhoneResult();
            RequestContentResult<AccountBindPhone> resultContent = new RequestContentResult<AccountBindPhone>();
            //申请一个请求
            Request task = apiClient.getBoundPhone();
            apiClient.execute(task, resultContent);
            //设置结果code
            result.setResultCode(resultContent.getResultCode());
            result.setUnprocessableEntity(resultContent.getUnprocessableEntity());
            result.setBindPhone(resultContent.getContent());
            if(result.getResultCode() != null){
            	if(result.getResultCode().isSuccess() && result.getBindPhone() != null){
            		result.markConsumed();/*请求结束*/
            		if(result.getBindPhone().getPhone() != null && !"".equals(result.getBindPhone().getPhone())){
            			result.markPhoneRequired();/*已绑定手机号码*/
            		}
            		result.setPhoneExempt(result.getBindPhone().getPhoneBound());
            	}else if(result.getResultCode().getCode() == 403){
            		result.markRetried();/*需要刷新token*/
            		AccountModule.getInstance().refreshSession();
            	}else{
            		result.markCached();
            	}
            }else{
            	result.markCached();
            }	
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }
    
    /**
     * 绑定uu账号
     * 
     * @param uucode UU码
     */
    public static AccountBindUUidResult bindUuid(String uucode) {
    	// Success marks it consumed, and a 403 marks a retry and refreshes the session
    	// synchronously. Anything else, a null code included, is cached. An exception returns
    	// null.
    	AccountBindUUidResult result = null;
        try {
            ApiClient apiClient = ApiClient.getInstance();
            result = new AccountBindUUidResult();
            RequestContentResult<String> resultContent = new RequestContentResult<String>();
            //申请一个请求
            Request task = apiClient.bindUuid(uucode);
            apiClient.execute(task, resultContent);
            //设置结果code
            result.setResultCode(resultContent.getResultCode());
            result.setUnprocessableEntity(resultContent.getUnprocessableEntity());
            if(result.getResultCode() != null){
            	if(result.getResultCode().isSuccess()){
            		result.markConsumed();/*请求结束*/
            	}else if(result.getResultCode().getCode() == 403){
            		result.markRetried();/*需要刷新token*/
            		AccountModule.getInstance().refreshSession();
            	}else{
            		result.markCached();
            	}
            }else{
            	result.markCached();
            }	
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }
    
    /**写入用户信息字段, 并同步到内存中的账号状态*/
    private void putUserInfoField(String key, String value, JSONObject userInfo) {
        // Writes the key into the JSON, then mirrors it into status under its lock: access_token
        // goes to avatar, uucode to userName, isLogout to accessToken, refresh_token to
        // refreshToken and isRememberPassword to uid. restoreState reads those fields. Any other
        // key stays only in the JSON.
        try {
            userInfo.put(key, value);
            synchronized (status) {
                if (key.equals("access_token")) {
                    status.avatar = value;
                } else if (key.equals("uucode")) {
                    status.userName = value;
                } else if (key.equals("isLogout")) {
                    status.accessToken = value;
                } else if (key.equals("refresh_token")) {
                    status.refreshToken = value;
                } else if (key.equals("isRememberPassword")) {
                    status.uid = value;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If put throws, status is not updated for this key.
            localStore.defaultUserInfo();
        }
    }
}
