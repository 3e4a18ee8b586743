/*
 * Runs the polling link to the message server and the notification-bar handling for instant
 * messages. connect restores the last fetch time and starts a background refresh of groups and
 * friends. poll then pulls everything newer than lastTimestamp, stores chat messages through
 * ImChatManager and sends account notices through ImMessageManager. disconnect and poll lock the
 * same object, so a reset cannot interleave with a fetch in progress. Per-user settings are stored
 * as JSON in private SharedPreferences.
 */
package com.uu.engine.user.im;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.uu.engine.http.HttpDataTask;
import com.uu.engine.user.im.bean.vo.ContactSettings;
import com.uu.engine.user.im.bean.vo.ImMessage;
import com.uu.engine.user.im.bean.vo.NewMessageSettings;
import com.uu.engine.user.im.server.msg.AccountMsg;
import com.uu.engine.user.im.server.IMMessageRequest;
import com.uu.json.JsonSerializer;
import com.uu.uunavi.uicell.base.GlobalApplication;

import org.json.JSONException;

import java.util.HashSet;
import java.util.Set;

/**
 * 即时消息的连接（登录期间按闹钟轮询服务器取新消息）与通知栏消息
 */
public class ImManager {

	/** 通知栏里即时消息的ID */
	public static final int NOTIFICATION_ID = 1;

	public static final ImManager instance = new ImManager();

	/**
	 * Same object as instance; both names point to one manager.
	 */
	public static final ImManager INSTANCE = instance;

	/** 即时消息设置存放的文件 */

	private volatile boolean connected;

	private volatile boolean recording;

	/** 会话页面在前台 */
	private volatile boolean active;

	private volatile boolean voiceEnabled = true;

	/**
	 * One request object is used by every poll; poll is synchronized, so it is never used by two
	 * polls at once.
	 */
	private final IMMessageRequest request = new IMMessageRequest();

	/** 上次取到的服务器时间，下次从这里接着取 */
	private double lastTimestamp;

	public static ImManager getInstance() {
		return instance;
	}

	public boolean isConnected() {
		return connected;
	}

	public void connect() {
		if (!connected) {
			// 从上次取到的地方接着取（存在账号的会话里，新启动后也在）
			lastTimestamp = ImChatManager.getInstance().getLastFetch();
			// connected is set before listeners hear of the state, so a listener that calls poll
			// right away is not turned away.
			connected = true;
			ImConnection.instance.notifyState(true);
			// 连上后（如登录后）取邻友与悠密角色：邻友、悠密列表与个人页只读记下的邻友
			new Thread("im-friends") {
				@Override
				public void run() {
					// 存下的群会话与群邀请的群（新启动后还不知道）也取来，同取到它们的消息时
					Set<String> crowds = new HashSet<String>(ImChatManager.getInstance().getGroupConversations());
					// Group invitations waiting in the notification list add their crowd ids; the
					// HashSet means each group is requested once even if it is both a conversation
					// and an invitation.
					for (Object msg : ImContactManager.getInstance().getNotificationMessages()) {
						if (((ImMessage) msg).getAccountMsg().isGroupInvitationMsg()) {
							crowds.add(((ImMessage) msg).getAccountMsg().getGroupInvitationEntity().getCrowdId());
						}
					}
					// Only groups that ImContactManager does not yet know are requested; friends
					// are refreshed after all group requests are issued.
					for (String crowd : crowds) {
						if (ImContactManager.getInstance().getGroupInfo(crowd) == null) {
							ImContactManager.getInstance().requestGroupInfo(crowd);
						}
					}
					ImContactManager.getInstance().refreshFriends();
				}
			}.start();
		}
	}

	/** 断开连接 */
	public void disconnect() {
		boolean was;
		// Waits for any running poll, since poll holds the same lock, so that poll cannot write a
		// newer lastTimestamp after the reset to 0.
		synchronized (this) {
			was = connected;
			connected = false;
			lastTimestamp = 0;
		}
		// Listeners are told only if the manager was connected, so a second disconnect sends no
		// second notice.
		if (was) {
			ImConnection.instance.notifyState(false);
		}
	}

	/**
	 * 取上次以来发给我的消息：聊天消息放进各自的会话，账号消息交给监听器（新邻友或对方同意加悠密时先重取邻友，被邀进群时取这个群）；
	 * 不认识的群（如重新登录后）来了消息时也取这个群。
	 * 已连接时由 IMService 的工作线程在每次闹钟时调用
	 * @return 取到的消息数（两种合计）；没连上服务器时为-1
	 */
	public synchronized int poll() {
		// When not connected the result is 0, not -1; -1 is used only when the fetch brings back
		// no data.
		if (!connected) {
			return 0;
		}
		HttpDataTask task = request.fetchMessages(lastTimestamp);
		IMMessageRequest.Received received = (IMMessageRequest.Received) task.getData();
		// lastTimestamp is left unchanged here, so the next poll asks again from the same point.
		if (received == null) {
			return -1;
		}
		lastTimestamp = received.timestamp;
		ImChatManager.getInstance().receive(received.messages, received.crowds, received.timestamp);
		// Copying the crowds into a HashSet requests each unknown group once per poll, and null
		// ids are skipped.
		for (String crowd : new java.util.HashSet<String>(received.crowds)) {
			if (crowd != null && ImContactManager.getInstance().getGroupInfo(crowd) == null) {
				ImContactManager.getInstance().requestGroupInfo(crowd);
			}
		}
		for (AccountMsg notice : received.notices) {
			// A new-friend or agree notice refreshes the friend list before listeners see the
			// notice.
			if (notice.isNewFriendMsg() || notice.isAgree()) {
				ImContactManager.getInstance().refreshFriends();
			}
			if (notice.isGroupInvitationMsg()) {
				// Unlike the loop above, an invitation requests the group info even when the group
				// is already known.
				ImContactManager.getInstance().requestGroupInfo(notice.getGroupInvitationEntity().getCrowdId());
			}
			ImMessageManager.getInstance().dispatch(new ImMessage(notice));
		}
		// The count adds both kinds: 3 chat messages plus 1 notice returns 4.
		return received.messages.size() + received.notices.size();
	}

	/** 聊天里是否放出语音（群成员页的静音键切换） */
	public boolean isVoiceEnabled() {
		return voiceEnabled;
	}

	public void setVoiceEnabled(boolean enabled) {
		voiceEnabled = enabled;
	}

	/** 新消息提醒的设置（收不收、声音、振动、勿扰），存在当前用户的偏好设置里，没存过时为默认值 */
	public NewMessageSettings getNewMessageSettings() {
		return (NewMessageSettings) readSetting(NewMessageSettings.SETTING_ID, NewMessageSettings.DEFAULT_INFO, NewMessageSettings.class);
	}

	public void setNewMessageSettings(NewMessageSettings settings) {
		writeSetting(NewMessageSettings.SETTING_ID, settings);
	}

	/** 加我为邻友时要不要验证，存法同上 */
	public ContactSettings getContactSettings() {
		return (ContactSettings) readSetting(ContactSettings.SETTING_ID, ContactSettings.DEFAULT_INFO, ContactSettings.class);
	}

	private static SharedPreferences settingsPrefs() {
		Context ctx = GlobalApplication.appContext;
		// The file name includes the local user id, so each account keeps its own settings. With
		// no application context there are no preferences.
		return ctx == null ? null : ctx.getSharedPreferences("im_settings_" + GlobalApplication.localUserId, Context.MODE_PRIVATE);
	}

	private static Object readSetting(String id, String defaults, Class<?> type) {
		SharedPreferences prefs = settingsPrefs();
		// With no preferences or no stored value, the default JSON is parsed. A parse failure
		// returns null, and the getters pass that null to their callers.
		String json = prefs == null ? defaults : prefs.getString(id, defaults);
		try {
			return JsonSerializer.read(json, type);
		} catch (JSONException e) {
			return null;
		}
	}

	private static void writeSetting(String id, Object settings) {
		SharedPreferences prefs = settingsPrefs();
		// Null settings and a missing context are ignored silently; commit writes synchronously on
		// the caller's thread.
		if (prefs == null || settings == null) {
			return;
		}
		try {
			prefs.edit().putString(id, JsonSerializer.write(settings).toString()).commit();
		} catch (JSONException e) {
			// 写不出的设置不存
		}
	}

	/** 正在录音时不播放消息提示音 */
	public void setRecordingState(boolean value) {
		recording = value;
	}

	public boolean isRecording() {
		return recording;
	}

	/**
	 * 清除通知栏里某一类消息（tag 如 "persion"、"type_mood_new_message"）
	 */
	public void clearNotification(String tag) {
		NotificationManager nm = notificationManager();
		if (nm != null) {
			// Every instant-message notification shares NOTIFICATION_ID, and the tag tells them
			// apart, so only the matching tag is removed.
			nm.cancel(tag, NOTIFICATION_ID);
		}
	}

	/** 清除一个会话（对方UU号或群ID）的通知栏消息 */
	public void cancelNotification(String conversationId) {
		// The conversation id is used directly as the notification tag.
		clearNotification(conversationId);
	}

	/**
	 * 清除某个UU号的电影订单通知
	 */
	public void clearMovieNotification(String uucode) {
		clearNotification("movie_" + uucode);
	}

	private static NotificationManager notificationManager() {
		Context ctx = GlobalApplication.appContext;
		return ctx == null ? null : (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 会话页面回到前台：它的通知栏消息清掉，并马上在后台取一次新消息（不等下一次闹钟）
	 */
	public void onConversationResumed() {
		active = true;
		// Only the "persion" tag is cleared here, not per-conversation tags.
		clearNotification("persion");
		if (connected) {
			// Runs poll on its own thread. Because poll is synchronized, it waits for any poll
			// already running from the alarm.
			new Thread("im-poll") {
				@Override
				public void run() {
					poll();
				}
			}.start();
		}
	}

	public void setActive(boolean value) {
		active = value;
	}

	/** 会话页面退到后台 */
	public void onConversationPaused() {
		active = false;
	}
}
