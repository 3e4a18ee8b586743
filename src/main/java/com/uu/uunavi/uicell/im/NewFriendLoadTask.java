/*
 * Rebuilds the request list from the contact manager's messages. It keeps only new-friend and
 * contact-match account messages that carry a user, one row per message. The two new lists are
 * swapped in together under the page lock. Details are then requested for every row's user, and
 * the UI thread rebuilds and refreshes the list.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.ImMessage;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.uunavi.uicell.im.common.FriendRequestItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 读出新邻友与通讯录匹配的账号消息（后台），一条消息一行；再在界面线程重建并刷新，取不全的用户去取资料
 */
class NewFriendLoadTask implements Runnable {

	private final CellIMNewFriend activity;

	NewFriendLoadTask(CellIMNewFriend activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// messages and entries are filled in step, so index i in one matches index i in the other.
		List messages = new ArrayList();
		List entries = new ArrayList();
		for (Object o : ImContactManager.getInstance().getMessages()) {
			ImMessage msg = (ImMessage) o;
			boolean contactMatch = msg.getAccountMsg().isContactMatchMsg();
			if (!contactMatch && !msg.getAccountMsg().isNewFriendMsg()) {
				continue;
			}
			User user = msg.getContact().getUser();
			if (user == null) {
				continue;
			}
			FriendRequestItem item = new FriendRequestItem();
			item.setUser(user);
			item.setType(msg.getAccountMsg().getCode());
			// Only contact-match rows get a contact name, taken from the matched phone book entry.
			if (contactMatch) {
				item.setContactName(msg.getAccountMsg().getContactMatchEntity().getName());
			}
			messages.add(msg);
			entries.add(item);
		}
		synchronized (activity) {
			activity.messages = messages;
			activity.entries = entries;
		}
		for (Object o : entries) {
			CellIMNewFriend.requestUserDetail(activity, ((FriendRequestItem) o).getUser());
		}
		activity.runOnUiThread(new NewFriendUserUpdateTask(activity));
	}
}
