/*
 * Sends a confidant request with a verification message on a background thread, and keeps an
 * in-memory history of successful adds keyed by UU code. Success results from ImContactManager go
 * through addAddingHistory before the caller's listener sees them. getAddingHistories returns that
 * map reversed, so the newest add comes first. All history access is synchronized on the
 * singleton.
 */
package com.uu.engine.user.sns;

import com.uu.engine.user.im.FriendRequestListener;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.bean.vo.UserAddingHistory;
import com.uu.engine.user.im.server.ImResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 加悠密的身份验证：验证的话随加悠密的请求发给对方；发出成功的记为我的添加记录（最近的在前）
 */
public class SnsConfidantRequestManager {

	private static final SnsConfidantRequestManager instance = new SnsConfidantRequestManager();

	/** 我加过的人，按UU号，最近加的在后 */
	private final Map<String, User> addingHistories = new LinkedHashMap<String, User>();

	public static SnsConfidantRequestManager getInstance() {
		return instance;
	}

	/** 在后台把验证的话随加悠密的请求发出，发出成功时记下添加记录，结果交给 listener */
	public void sendVerifyMessage(final User user, final String message, final FriendRequestListener listener) {
		new Thread("sns-verify") {
			@Override
			public void run() {
				ImContactManager.getInstance().sendConfidantRequest(user, message, new FriendRequestListener() {
					@Override
					public void onFriendRequestResult(User u, ImResult result) {
						if (result.isSuccess()) {
							addAddingHistory(u);
						}
						if (listener != null) {
							listener.onFriendRequestResult(u, result);
						}
					}
				});
			}
		}.start();
	}

	private synchronized void addAddingHistory(User user) {
		UserAddingHistory history = new UserAddingHistory();
		// Add time is stored in seconds with a fractional part.
		history.setAddTime(System.currentTimeMillis() / 1000.0);
		user.setUserAddingHistroy(history);
		// Removing first moves a repeated add to the end of insertion order; put alone would keep
		// the old position.
		addingHistories.remove(user.getUucode());
		addingHistories.put(user.getUucode(), user);
	}

	/** 我的添加记录：最近加的在前 */
	public synchronized List getAddingHistories() {
		List<User> list = new ArrayList<User>(addingHistories.values());
		// Reversing the copy puts the newest first: adds A, B, A leave the map as B, A and return
		// [A, B].
		java.util.Collections.reverse(list);
		return list;
	}

	public synchronized void removeAddingHistory(String uucode) {
		addingHistories.remove(uucode);
	}

	/** 退出登录时清空 */
	public synchronized void clear() {
		addingHistories.clear();
	}
}
