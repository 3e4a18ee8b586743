/*
 * Callback delivering one user's profile lookup, with null when none was found.
 */
package com.uu.engine.user.im;

import com.uu.engine.user.im.bean.vo.User;

/**
 * 取一个用户资料的回调（在请求的线程里调用）：没取到时 user 为null
 */
public interface UserInfoListener {

	void onUserInfo(String uucode, User user);
}
