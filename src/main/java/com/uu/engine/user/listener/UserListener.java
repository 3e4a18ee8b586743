package com.uu.engine.user.listener;

import com.uu.engine.user.account.AccountListener;

/**
 * 用户（账号）状态的监听（同 {@link AccountListener}）
 */
public interface UserListener extends AccountListener {
}
