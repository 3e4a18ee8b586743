package com.uu.engine.user.im.business.listener;

import java.util.List;

/**
 * 用户资料的监听（同 {@link ImMessageListener}，经 ImContactManager.addListener 注册）：取到了用户时为 onUsersUpdated
 */
public interface UserChangeListener extends ImMessageListener {

	/** 取到了用户（User 的列表） */
	void onUsersUpdated(List users);

	@Override
	default void onUsersLoaded(List users) {
		onUsersUpdated(users);
	}

	/** 群有变化（GroupInfo 的列表） */
	void onGroupChanged(List groups);
}
