/*
 * Builds the conversation list shown to the user and tells registered listeners when it changes.
 * getSummaries reads every person conversation and every known group from ImChatManager and
 * ImContactManager, turns each non-empty one into a ConversationSummary, and inserts it with add
 * so the list stays ordered newest first. Listeners live in a copy-on-write list, so notifyUpdated
 * walks a snapshot and a listener may unregister itself from inside its callback. hasFeedback only
 * reads the static flags of FeedbackStatus.
 */
package com.uu.engine.user.im;

import com.uu.engine.user.im.bean.vo.ChatMessage;
import com.uu.engine.user.im.bean.vo.GroupInfo;
import com.uu.engine.user.im.bean.vo.ConversationSummary;
import com.uu.engine.user.im.bean.vo.GroupReceipt;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.business.callback.ConversationUpdateListener;
import com.uu.engine.user.im.util.ObjectUtils;
import com.uu.uunavi.uicommon.FeedbackStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 会话列表：由各单聊、群聊会话的最后一条消息与未读数组成，有变化时通知监听器
 */
public class ImConversationManager {

	private static final ImConversationManager instance = new ImConversationManager();

	/**
	 * addIfAbsent keeps each listener at most once, and addListener drops null, so notifyUpdated
	 * never calls a null listener.
	 */
	private final CopyOnWriteArrayList<ConversationUpdateListener> listeners = new CopyOnWriteArrayList<ConversationUpdateListener>();

	public static ImConversationManager getInstance() {
		return instance;
	}

	public void addListener(ConversationUpdateListener listener) {
		if (listener != null) {
			listeners.addIfAbsent(listener);
		}
	}

	public void removeListener(ConversationUpdateListener listener) {
		listeners.remove(listener);
	}

	/** 有没看过的意见反馈回复 */
	public boolean hasFeedback() {
		return FeedbackStatus.hasNewMessages || FeedbackStatus.newMessageCount > 0;
	}

	/** 会话列表：有消息的单聊会话与（知道资料的）群聊会话各一项，最新的在前；还没资料的人先取来。在工作线程里调用 */
	public List getSummaries() {
		ImChatManager data = ImChatManager.getInstance();
		List<ConversationSummary> summaries = new ArrayList<ConversationSummary>();
		// Only person conversations holding at least one message get an entry; the last element of
		// the message list is taken as the latest message.
		for (String uucode : data.getPersonConversations()) {
			List messages = data.getPersonMessages(uucode);
			if (messages.isEmpty()) {
				continue;
			}
			ConversationSummary summary = new ConversationSummary();
			summary.setType(ConversationSummary.TYPE_PERSON);
			summary.setId(uucode);
			// With no user info, the name falls back to the default show name for the uucode and
			// the portrait to an empty string, so the summary never carries a null portrait.
			User user = ImContactManager.getInstance().getUserWithInfo(uucode);
			summary.setUserName(user != null ? user.getShowName() : ObjectUtils.getDefaultShowName(uucode));
			summary.setPortraitUrl(user != null && user.getServerGravatar() != null ? user.getServerGravatar() : "");
			summary.setLastMessage((ChatMessage) messages.get(messages.size() - 1));
			summary.setUnreadCount(data.getUnreadCount(uucode));
			add(summaries, summary);
		}
		for (Object o : ImContactManager.getInstance().getGroups()) {
			GroupInfo group = (GroupInfo) o;
			List messages = data.getGroupMessages(group.getId());
			// Groups with no messages are skipped, and so are groups whose leader is still null.
			if (messages.isEmpty() || group.getLeader() == null) {
				continue;
			}
			GroupReceipt summary = new GroupReceipt();
			summary.setType(ConversationSummary.TYPE_GROUP);
			summary.setId(group.getId());
			summary.setGroup(group);
			ChatMessage last = (ChatMessage) messages.get(messages.size() - 1);
			summary.setLastMessage(last);
			// For a group, the name shown is the last sender's name, not the group's name; the
			// picture is the group image.
			User sender = ImContactManager.getInstance().getUserWithInfo(last.getSender());
			summary.setUserName(sender != null ? sender.getShowName() : ObjectUtils.getDefaultShowName(last.getSender()));
			summary.setPortraitUrl(group.getGroupImage());
			// Group unread counts come from the group's session object, not from getUnreadCount,
			// which is keyed by uucode.
			summary.setUnreadCount(data.getGroupSession(group.getId()).getUnreadCount());
			add(summaries, summary);
		}
		return summaries;
	}

	/** 按最后一条消息的时间放进列表，最新的在前 */
	private static void add(List<ConversationSummary> summaries, ConversationSummary summary) {
		int i = 0;
		// Walks past every entry whose show time is greater than or equal to the new one, so ties
		// keep arrival order. Example: times [30, 20, 10] with a new 20 stops at index 2, giving
		// [30, 20, 20new, 10].
		while (i < summaries.size() && summaries.get(i).getShowTime() >= summary.getShowTime()) {
			i++;
		}
		summaries.add(i, summary);
	}

	void notifyUpdated() {
		for (ConversationUpdateListener l : listeners) {
			l.onConversationsUpdated();
		}
	}
}
