/*
 * Keeps every person and group conversation of the logged-in account in memory, with messages and
 * unread counts guarded by the instance lock, and mirrors them to a JSON file through store.
 * Outgoing messages go through send: the message is added as sending, any picture or voice is
 * copied and uploaded, and then the server call decides whether it is marked sent or failed.
 * receive drops messages whose id is already stored, counts a message as unread unless its
 * conversation is open, and saves the fetch timestamp. Most changes end with
 * ImConversationManager.notifyUpdated and per-conversation ConversationChangeListener calls. load
 * must set the owner before anything is written, since store does nothing while owner is null.
 */
package com.uu.engine.user.im;

import com.uu.engine.common.io.IoUtils;
import com.uu.engine.common.util.KeyHelper;
import com.uu.engine.http.HttpExecutor;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.im.bean.po.ConversationContentPo;
import com.uu.engine.user.im.bean.vo.Audio;
import com.uu.engine.user.im.bean.vo.ChatMessage;
import com.uu.engine.user.im.bean.vo.GroupChatSession;
import com.uu.engine.user.im.bean.vo.ImMessage;
import com.uu.engine.user.im.bean.vo.MessageBody;
import com.uu.engine.user.im.bean.vo.PersonChatSession;
import com.uu.engine.user.im.bean.vo.Picture;
import com.uu.engine.user.im.bean.vo.MessageType;
import com.uu.engine.user.im.bean.vo.Text;
import com.uu.engine.user.im.util.ObjectUtils;
import com.uu.engine.user.im.manager.IMUserManager;
import com.uu.engine.user.im.bean.vo.YouyoukeConversation;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.business.listener.ConversationChangeListener;
import com.uu.engine.user.im.business.listener.MessageLoadListener;
import com.uu.engine.user.im.server.IMMessageRequest;
import com.uu.engine.user.im.server.ImResult;
import com.uu.common.util.CopyFile;
import com.uu.json.JsonSerializer;
import com.uu.uunavi.uicell.base.GlobalApplication;
import com.uu.uunavi.uicell.im.notify.ImNotifyCenter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 即时消息的会话数据：每个会话的消息（发出的与收到的）、会话的监听器，以及图片、语音按用户分的本地目录。
 * 会话（消息与未读数）、账号消息（ImContactManager）和上次取消息取到的服务器时间存在登录账号的目录下 im/sessions.json：登录时读出，有变化时写入
 */
public class ImChatManager {

	/**
	 * Created once, eagerly, and reached through getInstance.
	 */
	private static final ImChatManager instance = new ImChatManager();

	/** 悠悠上报会话的id */
	public static final String REPORT_CONVERSATION = "uu_report";

	private final IMMessageRequest request = new IMMessageRequest();

	/** 单聊会话的消息，按对方UU号 */
	private final Map<String, List<ChatMessage>> personMessages = new HashMap<String, List<ChatMessage>>();

	/** 群聊会话的消息，按群ID */
	private final Map<String, List<ChatMessage>> groupMessages = new HashMap<String, List<ChatMessage>>();

	/** 单聊会话的未读数，按对方UU号 */
	private final Map<String, Integer> unread = new HashMap<String, Integer>();

	/** 群聊会话的未读数，按群ID */
	private final Map<String, Integer> groupUnread = new HashMap<String, Integer>();

	/** 举报小助手的未读数 */
	private int reportUnread;

	/** 会话属于的账号（UU号），没登录时为null */
	private String owner;

	/** 上次取消息取到的服务器时间 */
	private double lastFetch;

	/** 正开着的会话：来的消息直接算已读 */
	private String activeConversation;

	/**
	 * Listener lists are keyed by conversation id. The listeners method creates them on first use,
	 * and they stay in the map even when empty.
	 */
	private final Map<String, CopyOnWriteArrayList<ConversationChangeListener>> conversationListeners = new HashMap<String, CopyOnWriteArrayList<ConversationChangeListener>>();

	private final Map<String, CopyOnWriteArrayList<MessageLoadListener>> messageListeners = new HashMap<String, CopyOnWriteArrayList<MessageLoadListener>>();

	public static ImChatManager getInstance() {
		return instance;
	}

	/**
	 * 把一张图片（如压缩好的缩略图）存进用户的小图目录
	 * @param name 文件名，为null时按时间起名
	 * @return 它的本地文件；存不了时为null
	 */
	public String saveImage(byte[] data, String name, String userKey) {
		// With no name, the file is named from the time and a counter. Example: millis 123 and the
		// first save give 123_1.jpg, so two saves in the same millisecond still get different
		// names.
		File file = new File(getSmallPictureKey(userKey), name != null ? name : System.currentTimeMillis() + "_"
				+ (++savedImages) + ".jpg");
		FileOutputStream out = null;
		try {
			// Missing folders are created first. If the write then fails, the IOException is
			// caught and the method returns null.
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			out.write(data);
			return file.getAbsolutePath();
		} catch (IOException e) {
			return null;
		} finally {
			// The stream is closed whether or not the write succeeded.
			IoUtils.closeQuietly(out);
		}
	}

	/**
	 * Only used for default file names, and it keeps growing for the life of the manager.
	 */
	private int savedImages;

	/** 聊天大图的目录 */
	public String getBigPictureKey(String userKey) {
		return KeyHelper.directory(KeyHelper.getUserDirectory(userKey), "im", "picture", "big");
	}

	/** 聊天小图的目录 */
	public String getSmallPictureKey(String userKey) {
		return KeyHelper.directory(KeyHelper.getUserDirectory(userKey), "im", "picture", "small");
	}

	/** 聊天语音等缓存的目录 */
	public String getCacheDirectory(String userKey) {
		return KeyHelper.directory(KeyHelper.getUserDirectory(userKey), "im", "cache");
	}

	/** 当前账号在一个会话里录的语音的目录 */
	public String getAudioDirectory(String conversationId) {
		// A folder per conversation under the current account's cache directory. send moves
		// recorded voice files out of here.
		return KeyHelper.directory(getCacheDirectory(AccountManager.getInstance().getUucode()), "audio", conversationId);
	}

	/**
	 * 给一个人发文字消息：先放进会话（发送中），再发给服务器，按结果标成已发送或发送失败。
	 * 在工作线程里调用
	 */
	public ChatMessage sendPersonText(String uucode, String text) {
		Text entity = new Text();
		entity.setText(text);
		return send(uucode, false, MessageType.TEXT, entity);
	}

	/**
	 * 发一条消息（内容为文字、语音、图片、名片或位置）到会话（单聊或群聊），做法同上。在工作线程里调用
	 */
	public ChatMessage sendMessage(String conversationId, boolean group, MessageBody body) {
		// The message type and content both come from the body.
		return send(conversationId, group, body.getType(), body.getContent());
	}

	private ConversationContentPo newMessage(int category, String type, Object entity) {
		ConversationContentPo po = new ConversationContentPo();
		// A new random id for each message, so add's duplicate check never rejects an outgoing
		// message.
		po.setId(UUID.randomUUID().toString());
		po.setSender(AccountManager.getInstance().getUucode());
		// Seconds with a fraction. Example: 1500 ms gives 1.5.
		po.setCreateTime(System.currentTimeMillis() / 1000.0);
		po.setCategory(category);
		po.setType(type);
		po.setContentEntity(entity);
		return po;
	}

	private ChatMessage send(String conversationId, boolean group, String type, Object entity) {
		ConversationContentPo po = newMessage(group ? ChatMessage.CATEGORY_GROUP : ChatMessage.CATEGORY_PERSON, type, entity);
		ChatMessage message = po.convertToVo();
		// Marked as sending before it is added, so the "add" notification already shows the
		// message in progress.
		message.setSendStatus(ChatMessage.SEND_STATUS_SENDING);
		// Added and announced before any upload or network call, so the message shows up at once
		// even if sending takes long.
		add(group ? groupMessages : personMessages, conversationId, message);
		notifyChanged(conversationId, "add");

		Picture picture = entity instanceof Picture ? (Picture) entity : null;
		boolean uploaded = true;
		// Uploads only when there is a local source and no server URL yet. A picture that already
		// has a server URL is not uploaded again.
		if (picture != null && picture.getLocalSourcePictureUrl() != null && picture.getServerBigPictureUrl() == null) {
			// 拍的或选的照片放到消息的本地大图路径（看图、存进相册读它），再传上去，收到的人按它的地址读图；传不上时消息发送失败
			CopyFile.copyFile(picture.getLocalSourcePictureUrl(), picture.getLocalBigPicturePath());
			picture.setServerBigPictureUrl(request.uploadPicture(new File(picture.getLocalSourcePictureUrl())));
			// The small-picture URL is set to the same address as the big picture.
			picture.setServerSmallPictureUrl(picture.getServerBigPictureUrl());
			uploaded = picture.getServerBigPictureUrl() != null;
		}
		Audio audio = entity instanceof Audio ? (Audio) entity : null;
		if (audio != null && audio.getLocalPath() != null && audio.getServerUrl() == null) {
			// 录好的语音从这个会话的录音目录放到消息的本地路径（自己的那条按它播放），再传上去，收到的人按它的地址下载；传不上时消息发送失败
			File voice = new File(audio.getLocalPath());
			// Moves the recording from the conversation's audio folder to the message's local
			// path, then uploads it from that path. The result of renameTo is not checked.
			new File(getAudioDirectory(conversationId), voice.getName()).renameTo(voice);
			audio.setServerUrl(request.uploadVoice(voice));
			uploaded = audio.getServerUrl() != null;
		}
		// When an upload fails, the server call is skipped and a new, empty ImResult decides the
		// status instead.
		ImResult result = !uploaded ? new ImResult()
				: group ? request.sendGroupMessage(conversationId, po) : request.sendPersonMessage(conversationId, po);
		// Time and status are updated under the lock before store, so the saved file records the
		// final send status.
		synchronized (this) {
			message.setCreateTime(po.getCreateTime());
			message.setSendStatus(result.isSuccess() ? ChatMessage.SEND_STATUS_SENT : ChatMessage.SEND_STATUS_FAILED);
			store();
		}
		notifyChanged(conversationId, "update");
		// The conversation list is told to refresh after each send, whether it succeeded or
		// failed.
		ImConversationManager.getInstance().notifyUpdated();
		return message;
	}

	/**
	 * 放进从服务器取回的消息：群消息（crowds 里同一位置的群ID不为null）归入该群的会话，单聊消息按发送者归入会话，
	 * 已有的（同一uid）不重复放；记下这次取到的服务器时间 timestamp
	 */
	public void receive(List<ConversationContentPo> received, List<String> crowds, double timestamp) {
		for (int i = 0; i < received.size(); i++) {
			ConversationContentPo po = received.get(i);
			// crowds is read by the same index as received, so it must be at least as long.
			String crowd = crowds.get(i);
			// A group id takes priority. Without one, the message belongs to the person
			// conversation of its sender.
			String conversationId = crowd != null ? crowd : po.getSender();
			// Messages with neither a group id nor a sender are skipped: not stored, not counted.
			if (conversationId == null) {
				continue;
			}
			ChatMessage message = po.convertToVo();
			// Received messages are always marked as sent.
			message.setSendStatus(ChatMessage.SEND_STATUS_SENT);
			Audio audio = message.getContent() instanceof Audio ? (Audio) message.getContent() : null;
			// Downloads only when the local file is missing, so a message received again is not
			// downloaded twice. The download runs on the calling thread before the message is
			// added.
			if (audio != null && audio.getServerUrl() != null && audio.getLocalPath() != null && !new File(audio.getLocalPath()).exists()) {
				// 收到的语音按它的地址下载到它的本地路径（播放读这个文件）
				HttpExecutor.download(audio.getServerUrl(), new File(audio.getLocalPath()));
			}
			Picture picture = message.getContent() instanceof Picture ? (Picture) message.getContent() : null;
			if (picture != null && picture.getServerBigPictureUrl() != null && picture.getLocalBigPicturePath() != null
					&& !new File(picture.getLocalBigPicturePath()).exists()) {
				// 收到的图片按大图的地址下载到它的本地大图路径（看图、存进相册读它）
				HttpExecutor.download(picture.getServerBigPictureUrl(), new File(picture.getLocalBigPicturePath()));
			}
			// add returns false for an id that is already stored, so a repeated message neither
			// raises the unread count nor notifies.
			if (add(crowd != null ? groupMessages : personMessages, conversationId, message)) {
				synchronized (this) {
					// Not counted while this conversation is open. Example: A has 2 unread and B
					// is open, so a new message for A makes 3. The open check compares ids only,
					// with no regard to person or group.
					if (!conversationId.equals(activeConversation)) {
						Map<String, Integer> counts = crowd != null ? groupUnread : unread;
						Integer n = counts.get(conversationId);
						counts.put(conversationId, n == null ? 1 : n + 1);
						// 首页的聊天格标出新消息（聊天面板显示着时刷新它）
						ImNotifyCenter.getInstance().post(conversationId, crowd != null ? "group" : "person");
					}
				}
				notifyChanged(conversationId, "add");
			}
		}
		// The timestamp is saved even when the batch is empty, so the next fetch continues from
		// it.
		synchronized (this) {
			lastFetch = timestamp;
			store();
		}
		// Runs only for a non-empty batch, even if every message in it was a repeat.
		if (!received.isEmpty()) {
			ImConversationManager.getInstance().notifyUpdated();
		}
	}

	/** 上次取消息取到的服务器时间（新启动时从存下的会话读出），下次从这里接着取 */
	public synchronized double getLastFetch() {
		return lastFetch;
	}

	/** 单聊会话的未读数 */
	public synchronized int getUnreadCount(String uucode) {
		Integer n = unread.get(uucode);
		return n == null ? 0 : n;
	}

	/** 当前账号所有会话（单聊与群聊）的未读数 */
	public synchronized int getUnreadCount() {
		// Adds up both maps. reportUnread is not part of the sum.
		int n = 0;
		for (Integer count : unread.values()) {
			n += count;
		}
		for (Integer count : groupUnread.values()) {
			n += count;
		}
		return n;
	}

	/** 群通知页关上时（state 0）：群通知都算看过，state 为它们的未读数 */
	public void updateState(int state) {
		// Each notification message is cast to ImMessage and gets state as its unread count. The
		// change is then saved.
		for (Object msg : ImContactManager.getInstance().getNotificationMessages()) {
			((ImMessage) msg).setUnreadCount(state);
		}
		store();
	}

	/**
	 * 会话的消息列表显示着（false）时它的消息都算已读；离开它（true）后不再是正开着的会话
	 */
	public void setConversationState(String conversationId, boolean left) {
		synchronized (this) {
			// Opening a conversation makes it the active one, then clears and saves its count in
			// the person map only; group counts are left alone.
			if (!left) {
				activeConversation = conversationId;
				unread.remove(conversationId);
				store();
			} else if (conversationId != null && conversationId.equals(activeConversation)) {
				activeConversation = null;
			}
		}
		ImConversationManager.getInstance().notifyUpdated();
	}

	/**
	 * Looks through the list for the message's id on each add. Messages without an id never match,
	 * so they are always added.
	 */
	private synchronized boolean add(Map<String, List<ChatMessage>> conversations, String id, ChatMessage message) {
		List<ChatMessage> list = conversations.get(id);
		if (list == null) {
			list = new ArrayList<ChatMessage>();
			conversations.put(id, list);
		}
		for (ChatMessage m : list) {
			if (m.getId() != null && m.getId().equals(message.getId())) {
				return false;
			}
		}
		list.add(message);
		return true;
	}

	/** 单聊会话的消息（副本），按时间先后 */
	public synchronized List getPersonMessages(String uucode) {
		List<ChatMessage> list = personMessages.get(uucode);
		// Returns a copy, so callers can loop over it while receive adds messages.
		return list == null ? new ArrayList<ChatMessage>() : new ArrayList<ChatMessage>(list);
	}

	/** 群聊会话的消息（副本），按时间先后 */
	public synchronized List getGroupMessages(String groupId) {
		List<ChatMessage> list = groupMessages.get(groupId);
		return list == null ? new ArrayList<ChatMessage>() : new ArrayList<ChatMessage>(list);
	}

	/** 单聊会话的未读数设为 count（看过时为0） */
	public void clearPersonUnread(String uucode, int count) {
		synchronized (this) {
			// 0 removes the entry. Any other value, negative included, is stored as given.
			if (count == 0) {
				unread.remove(uucode);
			} else {
				unread.put(uucode, count);
			}
			store();
		}
		ImConversationManager.getInstance().notifyUpdated();
	}

	/** 群聊会话的未读数设为 count（看过时为0） */
	public void clearGroupUnread(String groupId, int count) {
		synchronized (this) {
			if (count == 0) {
				groupUnread.remove(groupId);
			} else {
				groupUnread.put(groupId, count);
			}
			store();
		}
		ImConversationManager.getInstance().notifyUpdated();
	}

	/** 举报小助手的未读数设为 count（看过时为0） */
	public void clearReportUnread(int count) {
		synchronized (this) {
			// Not saved and not counted in getUnreadCount.
			reportUnread = count;
		}
		ImConversationManager.getInstance().notifyUpdated();
	}

	/** 是否正和某个人或某个群共享位置 */
	public boolean hasActiveShare() {
		// True if either registry has at least one active share.
		return ShareLocationRegistry.INSTANCE.getShareCount() > 0 || FriendLocationRegistry.INSTANCE.getShareCount() > 0;
	}

	/** 悠悠客会话：和不是邻友、也不是悠密的人的单聊；最后一条消息的距离（米）换成公里 */
	public List getYouyoukeConversations() {
		List<YouyoukeConversation> result = new ArrayList<YouyoukeConversation>();
		// Loops over a copy of the conversation ids, and each getPersonMessages is also a copy, so
		// the lock is not held for long.
		for (String uucode : getPersonConversations()) {
			User user = IMUserManager.getInstance().getUser(uucode);
			if (user == null) {
				// Unknown users get a placeholder, so the role check below treats them as
				// strangers.
				user = ObjectUtils.createUser(uucode);
			}
			// Friends and confidants are left out; only strangers remain.
			if (user.getFreindRole() != null || user.getConfidantsRole() != null) {
				continue;
			}
			List messages = getPersonMessages(uucode);
			if (messages.isEmpty()) {
				continue;
			}
			YouyoukeConversation c = new YouyoukeConversation();
			c.setUser(user);
			ChatMessage last = (ChatMessage) messages.get(messages.size() - 1);
			c.setLastMessage(last);
			c.setUnreadCount(getUnreadCount(uucode));
			// -1 when there is no body or the distance is negative. Example: 2500 m gives 2.5 km.
			int meters = last.getBody() == null ? -1 : last.getBody().getDistance();
			c.setDistance(meters < 0 ? -1 : meters / 1000.0);
			result.add(c);
		}
		return result;
	}

	/** 删掉和一个人的聊天记录 */
	public void clearPersonMessages(String uucode) {
		synchronized (this) {
			personMessages.remove(uucode);
			unread.remove(uucode);
			store();
		}
		// Sends "update" after clearing, so open message lists reload and show the conversation as
		// empty.
		notifyChanged(uucode, "update");
		ImConversationManager.getInstance().notifyUpdated();
	}

	/** 单聊会话里的图片消息 */
	public ArrayList getPersonPictureMessages(String uucode) {
		return pictures(getPersonMessages(uucode));
	}

	/** 群聊会话里的图片消息 */
	public ArrayList getGroupPictureMessages(String groupId) {
		return pictures(getGroupMessages(groupId));
	}

	private static ArrayList pictures(List messages) {
		ArrayList<ChatMessage> result = new ArrayList<ChatMessage>();
		for (Object o : messages) {
			// Keeps picture messages in their original order.
			if (((ChatMessage) o).getContent() instanceof Picture) {
				result.add((ChatMessage) o);
			}
		}
		return result;
	}

	/** 有消息的单聊会话的对方UU号 */
	public synchronized List<String> getPersonConversations() {
		// Conversations removed by clearPersonMessages disappear from this list.
		return new ArrayList<String>(personMessages.keySet());
	}

	/** 有消息的群聊会话的群ID */
	public synchronized List<String> getGroupConversations() {
		return new ArrayList<String>(groupMessages.keySet());
	}

	/** 读出单聊会话里 first 之前的消息（first 为null时全部），交给该会话的 MessageLoadListener */
	public void loadPersonHistory(String uucode, ChatMessage first) {
		deliverBefore(uucode, getPersonMessages(uucode), first);
	}

	/** 读出群聊会话里 first 之前的消息（first 为null时全部），交给该会话的 MessageLoadListener */
	public void loadGroupHistory(String groupId, ChatMessage first) {
		deliverBefore(groupId, getGroupMessages(groupId), first);
	}

	private void deliverBefore(String conversationId, List messages, ChatMessage first) {
		List older = messages;
		if (first != null) {
			int i = messages.indexOf(first);
			// Uses ChatMessage equality through indexOf. Example: 10 messages with first at index
			// 4 give indexes 0 to 3. If first is not found, the whole list is delivered.
			older = i < 0 ? messages : messages.subList(0, i);
		}
		// Asking for the listener list creates an empty entry if none exists, in which case
		// nothing is delivered.
		for (MessageLoadListener l : listeners(messageListeners, conversationId)) {
			l.onMessagesLoaded(conversationId, older);
		}
	}

	/** 语音消息听过了 */
	public void markAudioRead(String conversationId, ChatMessage message) {
		// Only voice messages are marked, saved and announced; other messages are ignored.
		if (message.getContent() instanceof Audio) {
			((Audio) message.getContent()).setRead(true);
			store();
			notifyChanged(conversationId, "update");
		}
	}

	public void markGroupAudioRead(String groupId, ChatMessage message) {
		markAudioRead(groupId, message);
	}

	/** 单聊会话（带未读数） */
	public synchronized PersonChatSession getPersonSession(String uucode) {
		// The call to getUnreadCount takes the same lock again, which Java's reentrant locks
		// allow.
		return new PersonChatSession(uucode, getUnreadCount(uucode));
	}

	/** 群聊会话（带未读数） */
	public synchronized GroupChatSession getGroupSession(String groupId) {
		Integer n = groupUnread.get(groupId);
		return new GroupChatSession(groupId, n == null ? 0 : n);
	}

	/** 记下单聊会话的未读数 */
	public void savePersonSession(PersonChatSession session) {
		synchronized (this) {
			// Counts of 0 or below remove the entry, so only positive counts are kept.
			if (session.getUnreadCount() > 0) {
				unread.put(session.getId(), session.getUnreadCount());
			} else {
				unread.remove(session.getId());
			}
			store();
		}
		ImConversationManager.getInstance().notifyUpdated();
	}

	/** 记下群聊会话的未读数 */
	public void saveGroupSession(GroupChatSession session) {
		synchronized (this) {
			if (session.getUnreadCount() > 0) {
				groupUnread.put(session.getId(), session.getUnreadCount());
			} else {
				groupUnread.remove(session.getId());
			}
			store();
		}
		ImConversationManager.getInstance().notifyUpdated();
	}

	/** 这个会话正开着 */
	public synchronized boolean isChatActive(String conversationId) {
		return conversationId != null && conversationId.equals(activeConversation);
	}

	/** 会话的消息都读过了（category 1 单聊，2 群聊） */
	public void updateReadStatus(int category, String conversationId) {
		// Category 2 clears the group map; any other value clears the person map.
		synchronized (this) {
			(category == 2 ? groupUnread : unread).remove(conversationId);
			store();
		}
		ImConversationManager.getInstance().notifyUpdated();
	}

	/**
	 * 一类单聊会话都读过了（type 3：不是邻友的人即悠悠客的会话，和悠悠上报会话）
	 */
	public void updateReadStatusByType(int type) {
		ImContactManager contacts = ImContactManager.getInstance();
		synchronized (this) {
			// Loops over a copy of the keys so entries can be removed during the loop. Counts are
			// cleared for the report conversation, unknown users and users without a friend role;
			// friends' counts are kept.
			for (String uucode : new ArrayList<String>(unread.keySet())) {
				User user = contacts.getUser(uucode);
				if (REPORT_CONVERSATION.equals(uucode) || user == null || user.getFreindRole() == null) {
					unread.remove(uucode);
				}
			}
			store();
		}
		ImConversationManager.getInstance().notifyUpdated();
	}

	/** 读出悠悠上报会话的全部消息，交给它的 MessageLoadListener */
	public void loadReportMessages() {
		deliverBefore(REPORT_CONVERSATION, getPersonMessages(REPORT_CONVERSATION), null);
	}

	/** 读出悠悠上报会话里已显示的 loaded 条之前的消息，交给它的 MessageLoadListener */
	public void loadReportHistory(int loaded) {
		List messages = getPersonMessages(REPORT_CONVERSATION);
		// Example: 30 messages with 10 loaded deliver the first 20. If loaded exceeds the total,
		// the list is empty.
		int end = Math.max(0, messages.size() - loaded);
		deliverBefore(REPORT_CONVERSATION, new ArrayList(messages.subList(0, end)), null);
	}

	/** 退出登录时清空 */
	public synchronized void clear() {
		// Does not write the file. Owner becomes null, so store does nothing until the next load.
		personMessages.clear();
		groupMessages.clear();
		unread.clear();
		groupUnread.clear();
		activeConversation = null;
		owner = null;
		lastFetch = 0;
	}

	/**
	 * 登录时：读出这个账号存下的会话与上次取到的服务器时间（已是它的会话时不重读）；
	 * 没有应用（只有引擎）时同即时消息设置，不存
	 */
	public synchronized void load(String uucode) {
		// Returns early for the same account. Without an app context nothing is read and owner
		// stays as it was, so a null owner keeps store switched off.
		if (uucode.equals(owner) || GlobalApplication.appContext == null) {
			return;
		}
		// clear resets owner to null, so owner must be set after it.
		clear();
		owner = uucode;
		String text = CopyFile.readFileText(storeFile());
		// With no saved text, the account starts with empty conversations.
		if (text == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(text);
			lastFetch = json.optDouble("timestamp", 0);
			// A missing section throws, and the catch keeps whatever was read before it. Example:
			// person messages load but a missing group section leaves groups empty.
			readMessages(json.getJSONObject("person"), personMessages);
			readMessages(json.getJSONObject("group"), groupMessages);
			readCounts(json.getJSONObject("unread"), unread);
			readCounts(json.getJSONObject("groupUnread"), groupUnread);
			// Notices are optional, and optJSONArray gives null when they are absent.
			ImContactManager.getInstance().readMessages(json.optJSONArray("notices"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private File storeFile() {
		// Stored under the owner's folder, in im/sessions.json.
		return new File(KeyHelper.directory(KeyHelper.getUserDirectory(owner), "im"), "sessions.json");
	}

	/** 把会话写进账号的文件：每条消息按服务器的格式，加上发送状态；账号消息（ImContactManager）也在里面 */
	synchronized void store() {
		// Nothing is written until load has set an owner.
		if (owner == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("timestamp", lastFetch);
			json.put("person", writeMessages(personMessages));
			json.put("group", writeMessages(groupMessages));
			json.put("unread", new JSONObject(unread));
			json.put("groupUnread", new JSONObject(groupUnread));
			json.put("notices", ImContactManager.getInstance().writeMessages());
			// The whole file is rewritten on every call.
			CopyFile.writeFileText(storeFile(), json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static JSONObject writeMessages(Map<String, List<ChatMessage>> conversations) throws JSONException {
		JSONObject json = new JSONObject();
		for (Map.Entry<String, List<ChatMessage>> conversation : conversations.entrySet()) {
			JSONArray array = new JSONArray();
			for (ChatMessage m : conversation.getValue()) {
				ConversationContentPo po = new ConversationContentPo();
				po.setId(m.getId());
				po.setSender(m.getSender());
				po.setCreateTime(m.getCreateTime());
				po.setCategory(m.getCategory());
				po.setType(m.getMessageType().getType());
				po.setContentEntity(m.getContent());
				// Each message is written in the server's format with its send status added;
				// readMessages reads the status back.
				array.put(JsonSerializer.write(po).put("status", m.getSendStatus()));
			}
			json.put(conversation.getKey(), array);
		}
		return json;
	}

	private static void readMessages(JSONObject json, Map<String, List<ChatMessage>> conversations) throws JSONException {
		for (Iterator<?> ids = json.keys(); ids.hasNext();) {
			String id = (String) ids.next();
			JSONArray array = json.getJSONArray(id);
			List<ChatMessage> list = new ArrayList<ChatMessage>();
			for (int i = 0; i < array.length(); i++) {
				ConversationContentPo po = (ConversationContentPo) JsonSerializer.read(array.getJSONObject(i), ConversationContentPo.class);
				// A message without a status throws, which stops the rest of load.
				po.setSendStatus((byte) array.getJSONObject(i).getInt("status"));
				list.add(po.convertToVo());
			}
			conversations.put(id, list);
		}
	}

	private static void readCounts(JSONObject json, Map<String, Integer> counts) throws JSONException {
		for (Iterator<?> ids = json.keys(); ids.hasNext();) {
			String id = (String) ids.next();
			counts.put(id, json.getInt(id));
		}
	}

	public void addConversationListener(String conversationId, ConversationChangeListener listener) {
		listeners(conversationListeners, conversationId).addIfAbsent(listener);
	}

	public void removeConversationListener(String conversationId, ConversationChangeListener listener) {
		listeners(conversationListeners, conversationId).remove(listener);
	}

	public void addMessageListener(String conversationId, MessageLoadListener listener) {
		listeners(messageListeners, conversationId).addIfAbsent(listener);
	}

	public void removeMessageListener(String conversationId, MessageLoadListener listener) {
		listeners(messageListeners, conversationId).remove(listener);
	}

	/**
	 * Synchronized, so two threads asking for the same missing id share one list instead of each
	 * creating its own.
	 */
	private synchronized <T> CopyOnWriteArrayList<T> listeners(Map<String, CopyOnWriteArrayList<T>> all, String id) {
		CopyOnWriteArrayList<T> list = all.get(id);
		if (list == null) {
			list = new CopyOnWriteArrayList<T>();
			all.put(id, list);
		}
		return list;
	}

	private void notifyChanged(String conversationId, String event) {
		for (ConversationChangeListener l : listeners(conversationListeners, conversationId)) {
			// Every listener gets the same event with false as the third argument.
			l.onConversationChanged(conversationId, event, false);
		}
	}
}
