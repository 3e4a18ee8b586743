package com.uu.engine.user.account;

/**
 * 账户状态变化的监听（见 {@link AccountManager} 的状态值）
 */
public interface AccountListener {

	void onStatusChanged(int status);
}
