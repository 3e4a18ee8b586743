/*
 * One callback that carries the user the request was about and the server's ImResult.
 */
package com.uu.engine.user.im;

import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.server.ImResult;

/**
 * 加邻友请求的结果（在发请求的线程里回调）
 */
public interface FriendRequestListener {

	void onFriendRequestResult(User user, ImResult result);
}
