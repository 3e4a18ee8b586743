/*
 * A single-method callback that receives a uucode together with the AccountInfo loaded for it.
 */
package com.uu.engine.user.account.listener;

import com.uu.engine.user.account.beans.AccountInfo;

/**
 * 读出一个账号资料的回调（在读的线程里调用）：没有这个账号的资料时 info 为null
 */
public interface AccountCallback {

	void onAccountLoaded(String uucode, AccountInfo info);
}
