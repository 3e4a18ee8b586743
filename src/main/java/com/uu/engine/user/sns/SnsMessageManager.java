/*
 * Keeps listeners for friend changes and the count of new friend-circle messages, and filters
 * confidant requests out of ImContactManager's messages. The unread count is volatile and is
 * updated by worker-thread fetches: a successful message fetch sets it to 0, and a count fetch
 * replaces it only when the result is not negative. agreeVerify posts to the URL carried in a
 * request and refreshes friends on success.
 */
package com.uu.engine.user.sns;

import com.uu.engine.http.HttpExecutor;
import com.uu.engine.http.HttpResponse;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.ImResultListener;
import com.uu.engine.user.im.bean.vo.ImMessage;
import com.uu.engine.user.im.server.ImError;
import com.uu.engine.user.im.server.ImResult;
import com.uu.engine.user.sns.friend.event.FriendChangeListener;
import com.uu.engine.user.sns.server.SnsRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 朋友圈的邻友：邻友变化的监听器；朋友圈的新消息（别人对自己动态的评论与赞）的条数
 */
public class SnsMessageManager {

	private static final SnsMessageManager instance = new SnsMessageManager();

	private final CopyOnWriteArrayList<FriendChangeListener> listeners = new CopyOnWriteArrayList<FriendChangeListener>();

	private final SnsRequest request = new SnsRequest();

	/**
	 * Written by worker threads and read from any thread without a lock.
	 */
	private volatile int unreadCount;

	public static SnsMessageManager getInstance() {
		return instance;
	}

	public void addListener(FriendChangeListener listener) {
		if (listener != null) {
			listeners.addIfAbsent(listener);
		}
	}

	public void removeListener(FriendChangeListener listener) {
		listeners.remove(listener);
	}

	/** 邻友变了（ImContactManager 取到有变化的邻友时调用） */
	public void notifyFriendsChanged() {
		for (FriendChangeListener l : listeners) {
			// Listeners run on the thread that reports the change.
			l.onFriendsChanged();
		}
	}

	/**
	 * 向服务器取朋友圈的新消息（SnsMessage，新的在前），取过后都算已读、新消息数为0。在工作线程里调用；
	 * 取不到时为null
	 */
	public List requestSnsMessages() {
		List messages = request.fetchMessages();
		if (messages != null) {
			// Reset only when the fetch returns a list; a failed fetch keeps the old count.
			unreadCount = 0;
		}
		return messages;
	}

	/** 向服务器取新消息的条数（在工作线程里调用）；取不到时留着上次的 */
	public int requestUnreadCount() {
		int count = request.fetchUnreadCount();
		// A negative result counts as failure and keeps the previous value.
		if (count >= 0) {
			unreadCount = count;
		}
		return unreadCount;
	}

	/** 上次取到的新消息条数 */
	public int getUnreadCount() {
		return unreadCount;
	}

	/** 新消息是否都看过了（上次取到的条数为0） */
	public boolean isUnreadCleared() {
		return unreadCount == 0;
	}

	/** 收到的悠密申请（验证消息） */
	public List getMessages() {
		List result = new ArrayList();
		for (Object o : ImContactManager.getInstance().getMessages()) {
			// Only messages whose account message is marked as a verification are kept.
			if (((ImMessage) o).getAccountMsg().isVeryfy()) {
				result.add(o);
			}
		}
		return result;
	}

	/** 还没看过的悠密申请数 */
	public int getApplyCount() {
		int count = 0;
		for (Object o : getMessages()) {
			// Counts messages with any unread, not the unread total: two messages with 3 and 0
			// unread give 1.
			if (((ImMessage) o).getUnreadCount() > 0) {
				count++;
			}
		}
		return count;
	}

	/** 删掉这个人发来的这一种消息 */
	public void deleteMessage(String uucode, int code) {
		ImContactManager.getInstance().removeMessages(uucode, code);
	}

	/** 在后台同意一条悠密申请（请求申请里带的同意地址），成功后重取邻友，结果交给 listener */
	public void agreeVerify(final String uucode, final String agreeUrl, final ImResultListener listener) {
		new Thread("sns-agree") {
			@Override
			public void run() {
				// POSTs to the URL carried in the request, using the current account's access key.
				HttpResponse response = HttpExecutor.execute("POST", agreeUrl, AccountManager.getInstance().getAccessKey(), null);
				ImResult result = new ImResult();
				ImError error = new ImError();
				// The result is built only from the HTTP status code, which isSuccess then judges.
				error.setHttpCode(response.getStatusCode());
				result.setError(error);
				if (result.isSuccess()) {
					// Friends are refetched only on success; the listener runs on this background
					// thread.
					ImContactManager.getInstance().refreshFriends();
				}
				if (listener != null) {
					listener.onResult(result);
				}
			}
		}.start();
	}
}
