package com.uu.engine.user.info;

import com.uu.uunavi.uicell.base.GlobalApplication;

/**
 * 本地用户：本地数据归属的用户ID（未登录时为"0"）
 */
public class UserInfoManager {

	private static final UserInfoManager instance = new UserInfoManager();

	public static UserInfoManager getInstance() {
		return instance;
	}

	public String getUserId() {
		return GlobalApplication.localUserId;
	}
}
