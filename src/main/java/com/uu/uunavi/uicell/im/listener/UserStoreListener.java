/*
 * Callback fired with the user whose record was just stored.
 */
package com.uu.uunavi.uicell.im.listener;

import com.uu.engine.user.im.bean.vo.User;

/**
 * 用户存储里的一个用户存好了（资料或角色变了）
 */
public interface UserStoreListener {

	void onUserStored(User user);
}
