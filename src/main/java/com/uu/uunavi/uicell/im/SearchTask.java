/*
 * Filters the manager's friends by show name or uucode, and its groups by show name. Each matching
 * group is wrapped as a group-type ConversationSummary. A static counter orders the tasks: every
 * new task and every dropPending call bumps it. Only a task whose number is still current may
 * publish, so results from older or dropped searches are discarded.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.GroupInfo;
import com.uu.engine.user.im.bean.vo.ConversationSummary;
import com.uu.engine.user.im.bean.vo.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 找悠友和群（工作线程里）：名字或UU号里有这段字的邻友、名字里有它的群，各列出最多三个
 */
class SearchTask implements Runnable {

	private final CellIMSearchResult activity;

	private final String keyword;

	/**
	 * Shared by all tasks; the latest value marks the only search allowed to publish.
	 */
	private static final AtomicInteger LATEST = new AtomicInteger();

	private final int generation;

	SearchTask(CellIMSearchResult activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
		// Typing "a" then "ab" gives generations 1 and 2. If task 1 finishes last, it sees LATEST
		// at 2 and drops its results.
		this.generation = LATEST.incrementAndGet();
	}

	/** 输入框清空了：这之前建的找都不再列出 */
	static void dropPending() {
		LATEST.incrementAndGet();
	}

	@Override
	public void run() {
		ArrayList<User> foundFriends = new ArrayList<User>();
		ArrayList<ConversationSummary> foundGroups = new ArrayList<ConversationSummary>();
		for (Iterator it = ImContactManager.getInstance().getFriends().iterator(); it.hasNext();) {
			User user = (User) it.next();
			if (contains(user.getShowName()) || contains(user.getUucode())) {
				foundFriends.add(user);
			}
		}
		for (Iterator it = ImContactManager.getInstance().getGroups().iterator(); it.hasNext();) {
			GroupInfo group = (GroupInfo) it.next();
			if (contains(group.getShowName())) {
				ConversationSummary item = new ConversationSummary();
				item.setType(ConversationSummary.TYPE_GROUP);
				item.setId(group.getId());
				item.setUserName(group.getShowName());
				item.setPortraitUrl(group.getGroupImage());
				foundGroups.add(item);
			}
		}
		// Checks and publishes under the page lock, the same one RefreshTask holds while it
		// rebuilds rows.
		synchronized (activity) {
			if (generation != LATEST.get()) {
				return;
			}
			activity.friends = foundFriends;
			activity.groups = foundGroups;
			activity.showFriendsAndGroups(foundFriends, foundGroups);
		}
	}

	private boolean contains(String text) {
		// An empty keyword matches nothing, and a null name or uucode never matches.
		return text != null && keyword.length() > 0 && text.contains(keyword);
	}
}
