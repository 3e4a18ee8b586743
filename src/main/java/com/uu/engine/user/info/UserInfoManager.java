/*
 * Supplies the local user ID and a cached profile for editing, built from the current account's
 * data, and writes edits back to that account. getUserInfo rebuilds the cached UserInfo whenever
 * the account ID differs from the ID it was built for. saveUserInfo copies the edited fields onto
 * the account info and saves it through AccountManager. Only nickname, signature, hometown,
 * birthday and gender are written back to the account.
 */
package com.uu.engine.user.info;

import com.uu.engine.core.user.model.UserInfo;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountInfo;
import com.uu.uunavi.uicell.base.GlobalApplication;

/**
 * 本地用户：本地数据归属的用户ID（未登录时为"0"），以及修改资料页的用户资料
 */
public class UserInfoManager {

	private static final UserInfoManager instance = new UserInfoManager();

	/** 当前账号的资料（修改资料页直接改它），换了账号时重新从账号资料读出 */
	private static UserInfo userInfo;

	/** userInfo 所属的用户ID */
	private static String owner;

	public static UserInfoManager getInstance() {
		return instance;
	}

	public String getUserId() {
		// Read straight from GlobalApplication, independent of the cached profile below.
		return GlobalApplication.localUserId;
	}

	/** 当前账号的资料：昵称、签名、性别、出生地、生日来自账号资料，其余只在本地 */
	public static synchronized UserInfo getUserInfo() {
		String userId = AccountManager.getInstance().getAccountId();
		// Rebuilds when nothing is cached or the account has changed, so one account never sees
		// another account's edits.
		if (userInfo == null || !userId.equals(owner)) {
			userInfo = new UserInfo();
			owner = userId;
			AccountInfo account = AccountManager.getInstance().getAccountInfo(userId);
			if (account != null) {
				userInfo.setNickname(account.getNickname());
				userInfo.setSignature(account.getSignature());
				userInfo.setBirthPlace(account.getHometown());
				// An empty birthday is skipped, which leaves the new UserInfo's default in place.
				if (account.getBirthday() != null && account.getBirthday().length() > 0) {
					userInfo.setBirthday(account.getBirthday());
				}
				// Gender 0 maps to "女" and any positive value maps to "男"; a negative value leaves
				// gender unset.
				if (account.getGender() >= 0) {
					userInfo.setGender(account.getGender() == 0 ? "女" : "男");
				}
			}
		}
		return userInfo;
	}

	/**
	 * 保存资料：昵称、签名、性别、出生地、生日存到服务器上的账号资料。在工作线程里调用
	 * @return 是否保存成功（未登录时为false）
	 */
	public static boolean saveUserInfo(UserInfo info) {
		String userId = AccountManager.getInstance().getAccountId();
		AccountInfo account = AccountManager.getInstance().getAccountInfo(userId);
		if (account == null) {
			return false;
		}
		account.setNickname(info.getNickname());
		account.setSignature(info.getSignature());
		account.setHometown(info.getBirthPlace());
		account.setBirthday(info.getBirthday());
		// The reverse mapping: only "女" gives 0, and anything else, including null, gives 1.
		account.setGender("女".equals(info.getGender()) ? 0 : 1);
		// This is a network save running on the caller's thread, which is why the method must be
		// called from a worker thread.
		return AccountManager.getInstance().saveUserInfo(account, userId);
	}
}
