/*
 * A chat screen view that shows one conversation's messages (person, group or report) and connects
 * the IM managers, the bottom input panel, audio playback and the results of picker screens. The
 * constructor reads the conversation id and type from the host Activity's intent and registers a
 * message listener. The first onShown call runs onStart, which binds the views, registers
 * conversation and contact listeners, loads local messages and starts background threads. Loaded
 * messages live in `messages`, which is guarded by blocks synchronized on the "activity_lock"
 * literal, and are copied into `displayedMessages`, which backs the adapter. The host must forward
 * onActivityResult, onPauseActivity and onDestroy to this view.
 */
package com.uu.uunavi.uicell.im.actor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvevel.android.location.LocationInt;
import com.solvevel.android.location.SolvevelLocationManager;
import com.uu.engine.common.util.FileConstants;
import com.uu.engine.common.util.IdGenerator;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.Audio;
import com.uu.engine.user.im.bean.vo.Location;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.ImChatManager;
import com.uu.engine.user.im.util.CoordinateConverter;
import com.uu.lib.uiactor.FaceLayout;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.CellIMCardSelect;
import com.uu.uunavi.uicell.im.CellIMChatPhotoLook;
import com.uu.uunavi.uicell.im.CellIMChooseLocation;
import com.uu.uunavi.uicell.im.CellIMPersonDetail;
import com.uu.uunavi.uicell.im.CellIMShowLocation;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicell.im.helper.ConversationState;
import com.uu.uunavi.uicell.im.helper.ConversationStatusHelper;
import com.uu.uunavi.uicell.im.util.CurrentUserHolder;
import com.uu.uunavi.uicell.im.util.MessageTextHelper;
import com.uu.uunavi.uicell.sns.CellSnsAddPhoto;
import com.uu.uunavi.uicell.user.CellUserMyUU;
import com.uu.uunavi.uicommon.TaskDispatcher;
import com.uu.uunavi.uicommon.UIActivity;
import com.uu.uunavi.util.storage.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Context passed in must be an Activity, because the constructor and many methods cast it to
 * read the intent, run code on the UI thread and start screens for a result.
 */
public class IMConversationListViewActor extends RelativeLayout implements ConversationActorCallback {
	private final int leftBubbleType = 2;
	private final int rightBubbleType = 5;
	ConversationListListener listListener;
	LoadConversationListView listView;
	/**
	 * Created on the first updateAdapter call and backed by displayedMessages, not by messages.
	 */
	public com.uu.uunavi.uicell.im.adapter.ConversationAdapter adapter;
	public IMConversationBottomPanelActor bottomPanel;
	Context context;
	ImChatManager imDataManager = ImChatManager.getInstance();
	ImContactManager imManager = ImContactManager.getInstance();
	public User friend;
	public boolean isGroup;// 是否为群组
	public boolean isReport;// 是否为uu_report会话
	// 当前会话id 好友uucode/团组id
	public String conversationId;
	// 当前用户uucode
	public String currentUucode;
	/**
	 * Starts as an empty message so handleNewMessage can read its state before any real message is
	 * assigned.
	 */
	public com.uu.engine.user.im.bean.vo.ChatMessage lastMessage = new com.uu.engine.user.im.bean.vo.ChatMessage();
	private String photoPath;
	// 纬度
	double latitude;
	// 经度
	double longitude;
	/**
	 * The audio message last handled by playAudioMessage; its id is compared with the clicked
	 * message to decide between toggling playback and switching tracks.
	 */
	com.uu.engine.user.im.bean.vo.ChatMessage previousMessage = new com.uu.engine.user.im.bean.vo.ChatMessage();
	// 获取消息
	List messages = new ArrayList();
	// 页面显示消息
	List displayedMessages = new ArrayList();
	// 播放音频是否忙
	boolean isAudioPlaying = false;
	/**
	 * Message count captured under the lock by loadMoreMessages; report history uses it as the
	 * paging offset.
	 */
	private int listSize;
	boolean pendingLoad;
	private int sourceStyle;
	private boolean hasPendingReload = false;
	private boolean initialized = false;
	boolean needsRefresh = false;
	com.uu.engine.user.account.AccountManager accountManager = com.uu.engine.user.account.AccountManager.getInstance();
	boolean autoScroll = false;
	private boolean atBottom;
	boolean needsReload = true;
	boolean hasPendingReload2 = false;
	/**
	 * Oldest loaded message, captured by loadMoreMessages as the anchor for group and person
	 * history paging.
	 */
	com.uu.engine.user.im.bean.vo.ChatMessage firstMessage = null;
	HashMap pendingMessages = new HashMap();
	private boolean firstLaunch = true;
	public ClipboardManager clipboard;
	// 客户端来源
	private int originCode;
	/**
	 * Panel send actions (location, card) are routed through this callback from onActivityResult.
	 */
	BottomPanelSendListener bottomPanelCallback = new BottomPanelCallback(this);
	com.uu.uunavi.uicell.im.adapter.MessageClickCallback adapterCallback = new AdapterCallback(this);
	int selectedPosition = -1;
	com.uu.engine.user.im.bean.vo.ChatMessage playingMessage = null;
	com.uu.engine.user.im.bean.vo.ChatMessage finishedMessage = null;
	int playbackDuration = -1;
	SwitchModelListener switchModelListener;
	private ImageView networkStatusIcon;
	private RelativeLayout networkStatusLayout;
	/**
	 * Created on the constructing thread, so its posted runnables run on that thread's looper.
	 */
	Handler uiHandler = new Handler();
	com.uu.engine.user.audio.AudioPlayer audioPlayer;
	/**
	 * Posted one second after playback starts by startAudioPlayback and removed by stopAudio.
	 */
	final Runnable playbackTimer = new PlaybackTimer(this);
	private com.uu.engine.user.audio.AudioPlayerListener audioStateListener = new AudioStateListener(this);
	private ListScrollListener scrollListener;
	com.uu.engine.user.im.business.listener.ImMessageListener imListener;
	com.uu.engine.user.im.business.listener.ConversationChangeListener conversationListener;
	ListRefreshListener refreshListener;
	com.uu.engine.user.im.business.listener.MessageLoadListener messageListener;

	/**
	 * The listeners are created before readConversationFromIntent, and the message listener is
	 * registered only after it, because registration is keyed by conversationId.
	 */
	public IMConversationListViewActor(final Context context, AttributeSet attrs) {
		super(context, attrs);
		selectedPosition = -1;
		messageListener = new MessageListener(this);
		imListener = new ImListener(this);
		conversationListener = new OpenConversationChangeListener(this);
		refreshListener = new RefreshListener(this);
		scrollListener = new ScrollListener(this);
		this.context = context;
		// Inflates this view's layout directly into itself (attach true), so findViewById works on
		// this instance right after.
		LayoutInflater.from(context).inflate(2130903276, this, true);
		Activity activity = (Activity) context;
		Intent intent = activity.getIntent();
		// Raw client-origin code from the intent, defaulting to 0; getSourceCode maps it to the
		// value stamped on the first sent message.
		originCode = intent.getIntExtra("code", 0);
		bottomPanel = (IMConversationBottomPanelActor) findViewById(R.id.IMConversationListSwitchActor);
		bottomPanel.setIMConversationBottomPanelActor(bottomPanelCallback);
		bottomPanel.setVisibility(View.VISIBLE);
		// 初始化会话ID, 获取消息
		this.readConversationFromIntent();
		// Must follow readConversationFromIntent; otherwise the listener would be registered under
		// a null id.
		imDataManager.addMessageListener(conversationId, messageListener);
		initConversationData();
	}

	/**
	 * 排序并刷新消息列表
	 */
	private void refreshMessages() {
		// Sorting happens under the shared lock, while the adapter update runs outside it.
		synchronized ("activity_lock") {
			ChatUtils.sortMessages(messages);
		}
		updateAdapter();

	}

	/**
	 * Copies messages into displayedMessages so the adapter works on its own list. The first call
	 * creates the adapter and jumps to the last row; later calls only notify. listView must
	 * already be bound by bindViews.
	 */
	final void updateAdapter() {
		displayedMessages.clear();
		displayedMessages.addAll(messages);
		if (adapter == null) {
			adapter = new com.uu.uunavi.uicell.im.adapter.ConversationAdapter(context, displayedMessages,
					adapterCallback, isGroup, isReport);
			listView.setAdapter(adapter);
			listView.setSelection(listView.getCount());
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 恢复音频播放状态
	 */
	final void resumeAudioPlayback() {
		// Posts a progress runnable only when the finished message's audio is still flagged as
		// playing; stopAudio clears that flag before it calls this method.
		if (finishedMessage != null) {
			Audio previousAudio = finishedMessage.getBody().getAudio();
			if (previousAudio.isBePlaying) {
				AudioProgressRunnable audioProgress = new AudioProgressRunnable(this, previousAudio);
				uiHandler.post(audioProgress);
			}
		}
	}

	/**
	 * 刷新音频状态
	 */
	final void refreshAudioState() {
		((Activity) context).runOnUiThread(new AudioStatusRunnable(this));
	}

	/**
	 * 加载更多消息
	 */
	final void loadMoreMessages() {
		// Captures the count and the oldest message under the lock. If the list is empty,
		// firstMessage keeps its previous value, which is null on the first call.
		synchronized ("activity_lock") {
			listSize = messages.size();
			if (listSize > 0) {
				firstMessage = (com.uu.engine.user.im.bean.vo.ChatMessage) messages.get(0);
			}
		}
		// Group and person history page from the oldest message; report history pages by count, so
		// for example 20 loaded messages give an offset of 20.
		if (isGroup) {
			imDataManager.loadGroupHistory(conversationId, firstMessage);
		} else if (isReport) {
			imDataManager.loadReportHistory(listSize);
		} else {
			imDataManager.loadPersonHistory(conversationId, firstMessage);
		}
	}

	/**
	 * Shows the status bar in both cases and only switches the icon; unlike
	 * refreshConnectionStatus, it calls applyState even when disconnected.
	 */
	private void updateConnectionStatus() {
		ChatUtils.applyState();
		if (com.uu.engine.user.im.ImManager.getInstance().isConnected()) {
			networkStatusIcon.setVisibility(View.VISIBLE);
			networkStatusLayout.setVisibility(View.VISIBLE);
			networkStatusIcon.setBackgroundResource(2130838315);
		} else {
			networkStatusIcon.setVisibility(View.VISIBLE);
			networkStatusLayout.setVisibility(View.VISIBLE);
			networkStatusIcon.setBackgroundResource(2130838314);
		}
	}

	/**
	 * 提交回调任务并隐藏状态栏
	 */
	private void registerRefreshObserver() {
		// The refresh work runs through the dispatcher, while the status bar is hidden immediately
		// on the calling thread.
		TaskDispatcher.getInstance().execute(new RefreshObserverRunnable(this));
		hideStatusBar();
	}

	/**
	 * 隐藏状态栏
	 */
	final void hideStatusBar() {
		networkStatusIcon.setVisibility(View.GONE);
		networkStatusLayout.setVisibility(View.GONE);
	}

	/**
	 * 根据当前状态更新状态图标
	 */
	final void refreshConnectionStatus() {
		// Applies the chat-state helper on connect and resets it on disconnect, and then shows the
		// matching icon.
		if (com.uu.engine.user.im.ImManager.getInstance().isConnected()) {
			ChatUtils.applyState();
			networkStatusIcon.setVisibility(View.VISIBLE);
			networkStatusLayout.setVisibility(View.VISIBLE);
			networkStatusIcon.setBackgroundResource(2130838315);
		} else {
			ChatUtils.resetState();
			networkStatusIcon.setVisibility(View.VISIBLE);
			networkStatusLayout.setVisibility(View.VISIBLE);
			networkStatusIcon.setBackgroundResource(2130838314);
		}
	}

	/**
	 * 解析文本内容中的表情
	 */
	void applyFaceSpans() {
		// Caches parsed text only for text messages that have no display text yet, so each message
		// is parsed once. loadLocalMessages calls this while holding the lock.
		for (int i = 0; i < messages.size(); i++) {
			com.uu.engine.user.im.bean.vo.ChatMessage message = (com.uu.engine.user.im.bean.vo.ChatMessage) messages.get(i);
			if (message.getDisplayText() == null) {
				com.uu.engine.user.im.bean.vo.MessageBody msgBody = message.getBody();
				// 如果消息是文本类型
				if (com.uu.engine.user.im.bean.vo.MessageBody.TYPE_TEXT.equals(msgBody.getType())) {
					String str = msgBody.getTextContent().getText();
					SpannableString ss = new SpannableString(str);
					Map faceMap = UIActivity.faceMap;
					try {
						// The pattern matches bracketed tokens such as "[abc]"; if parsing throws
						// one of the caught exceptions, ss stays the plain SpannableString built
						// above.
						ss = ChatUtils.parseFaceText(context, str, "\\[[^\\]]+\\]", faceMap);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					message.setDisplayText(ss);
				}
			}
		}
	}

	private void registerConnectionListener() {
		TaskDispatcher.getInstance().post(new ConnectionRunnable(this));
	}

	/**
	 * 页面滑动到指定位置
	 * 
	 * @param index
	 * @param top
	 */
	private void scrollToPosition(int index, int top) {
		// Sets needsRefresh before the scroll is posted, so the flag is already set when the
		// runnable executes.
		needsRefresh = true;
		uiHandler.post(new ScrollRunnable(this, index, top));
	}

	/**
	 * 获取已选择会话地理信息
	 * 
	 * @param intent
	 */
	private void handleLocationResult(Intent intent) {
		// Coordinates arrive as int extras and default to 0; missing text fields become empty
		// strings before being sent.
		int locationLon = intent.getIntExtra("locationLon", 0);
		int locationLat = intent.getIntExtra("locationLat", 0);
		String locationAddress = intent.getStringExtra("locationAddress");
		if (locationAddress == null)
			locationAddress = "";
		String locationName = intent.getStringExtra("locationName");
		if (locationName == null)
			locationName = "";
		String locationRemark = intent.getStringExtra("locationRemark");
		if (locationRemark == null)
			locationRemark = "";
		bottomPanelCallback.sendLocation(locationLon, locationLat, locationName,
				locationAddress, locationRemark);
	}

	/**
	 * 点击消息事件
	 * 
	 * @param v
	 * @param position
	 */
	void onMessageClick(View v, int position) {
		// position is used directly as an index into messages, so it must match the adapter's row
		// order, which is a copy of messages.
		com.uu.engine.user.im.bean.vo.ChatMessage chatMessage;
		synchronized ("activity_lock") {
			chatMessage = (com.uu.engine.user.im.bean.vo.ChatMessage) messages.get(position);
		}
		if (chatMessage != null) {
			String messageType = chatMessage.getBody().getType();
			if (com.uu.engine.user.im.bean.vo.MessageBody.TYPE_PICTURE.equals(messageType)) {
				Intent intent = new Intent();
				intent.setClass(context, CellIMChatPhotoLook.class);
				intent.putExtra("uucode", conversationId);
				intent.putExtra("id", chatMessage.getId());
				intent.putExtra("path", chatMessage.getBody().getPicture()
						.getLocalSmallPicturePath());
				if (isGroup) {
					intent.putExtra("type", "group");
				} else {
					intent.putExtra("type", "person");
				}
				ChatUtils.startCell(context, CellIMChatPhotoLook.class, intent);
			} else if (com.uu.engine.user.im.bean.vo.MessageBody.TYPE_CARD.equals(messageType)) {
				Intent intent = new Intent();
				User user = chatMessage.getBody().getCard().getUser();
				if (user != null) {
					String uc = user.getUucode();
					// A card showing the current user opens the user's own profile page; any other
					// user opens the detail screen with that user stored in CurrentUserHolder.
					if (currentUucode.equals(uc)) {
						intent.setClass(context, CellUserMyUU.class);
					} else {
						intent.setClass(context, CellIMPersonDetail.class);
						intent.putExtra("code", 6);
						intent.putExtra("uucode", user.getUucode());
						CurrentUserHolder.setUser(user);
					}
					context.startActivity(intent);
				}
			} else if (com.uu.engine.user.im.bean.vo.MessageBody.TYPE_AUDIO.equals(messageType)) {
				// After toggling audio, the list keeps its first visible row and pixel offset
				// instead of jumping to the bottom.
				playAudioMessage(chatMessage);
				refreshListPosition(false);
			} else if (com.uu.engine.user.im.bean.vo.MessageBody.TYPE_LOCATION.equals(messageType)) {
				Intent intent = new Intent();
				if (this.isGroup) {
					intent.putExtra("type", "group");
				} else {
					intent.putExtra("type", "person");
				}
				intent.setClass(context, CellIMShowLocation.class);
				Location location = chatMessage.getBody().getLocation();
				intent.putExtra("locationLon", location.getGeoPoint()
						.getLongitude());
				intent.putExtra("locationLat", location.getGeoPoint()
						.getLatitude());
				intent.putExtra("locationAddress", location.getAddress());
				intent.putExtra("locationName", location.getName());
				intent.putExtra("locationRemark", location.getRemark());
				ChatUtils.startCell(context, CellIMShowLocation.class, intent);
			}
		}
	}

	/**
	 * 开始播放音频
	 * 
	 * @param chatAudio
	 */
	private void startAudioPlayback(Audio chatAudio) {
		// Sets the flags before playing; the progress timer is scheduled even when there is no
		// local path and nothing plays.
		chatAudio.isBePlaying = true;
		isAudioPlaying = true;
		updateConnectionStatus();
		if (chatAudio.getLocalPath() != null
				&& !"".equals(chatAudio.getLocalPath())) {
			// Play mode 2 is the same mode that pauseAudio checks before it refreshes the audio
			// state.
			audioPlayer.play(chatAudio.getLocalPath(), 2);
		}
		uiHandler.postDelayed(playbackTimer, 1000L);
	}

	/**
	 * 首次调用时设置消息来源，然后提交消息任务
	 * 
	 * @param chatMessage
	 */
	void sendMessage(com.uu.engine.user.im.bean.vo.MessageBody chatMessage) {
		// Only the first message sent from this view gets the origin code; later messages are
		// submitted without one being set here.
		if (firstLaunch) {
			setMessageOrigin(chatMessage, getSourceCode());
			firstLaunch = false;
		}
		TaskDispatcher.getInstance().execute(new SendMessageRunnable(this, chatMessage));
	}

	/**
	 * 设置消息来源
	 * 
	 * @param messageBody
	 * @param originCode
	 */
	private void setMessageOrigin(com.uu.engine.user.im.bean.vo.MessageBody messageBody, int originCode) {
		// Types other than the five listed are left without an origin.
		if (com.uu.engine.user.im.bean.vo.MessageBody.TYPE_LOCATION.equals(messageBody.getType())) {
			messageBody.getLocation().setOrigin(originCode);
		} else if (com.uu.engine.user.im.bean.vo.MessageBody.TYPE_TEXT.equals(messageBody.getType())) {
			messageBody.getTextContent().setOrigin(originCode);
		} else if (com.uu.engine.user.im.bean.vo.MessageBody.TYPE_AUDIO.equals(messageBody.getType())) {
			messageBody.getAudio().setOrigin(originCode);
		} else if (com.uu.engine.user.im.bean.vo.MessageBody.TYPE_PICTURE.equals(messageBody.getType())) {
			messageBody.getPicture().setOrigin(originCode);
		} else if (com.uu.engine.user.im.bean.vo.MessageBody.TYPE_CARD.equals(messageBody.getType())) {
			messageBody.getCard().setOrigin(originCode);
		}
	}

	/**
	 * 播放音频消息
	 * 
	 * @param message
	 */
	private void playAudioMessage(com.uu.engine.user.im.bean.vo.ChatMessage message) {
		// Messages in state 2 are ignored. The player is stopped first in every other case, and
		// the previous and new lengths are recorded.
		if (message.getState() != 2) {
			if (audioPlayer != null) {
				audioPlayer.stop();
			}
			Audio chatAudio = message.getBody().getAudio();
			int duration = chatAudio.getDuration();
			chatAudio.setShowLength(duration);
			playingMessage = message;
			playbackDuration = duration;
			// Clicking the message that is already playing stops it. Clicking another message
			// while one plays stops the previous one, found by id in messages, and starts the new
			// one. Clicking while idle starts playback.
			if (message.getId().equals(previousMessage.getId()) && isAudioPlaying
					&& chatAudio.isBePlaying) {
				stopAudio(message);
			} else {
				if (!message.getId().equals(previousMessage.getId()) && isAudioPlaying) {
					int length = messages.size();
					for (int j = 0; j < length; j++) {
						if (previousMessage.getId().equals(
								((com.uu.engine.user.im.bean.vo.ChatMessage) messages.get(j)).getId())) {
							stopAudio((com.uu.engine.user.im.bean.vo.ChatMessage) messages.get(j));
							break;
						}
					}
					startAudioPlayback(chatAudio);
				} else {
					if (!isAudioPlaying) {
						startAudioPlayback(chatAudio);
					}
				}
			}
			// Marks the audio read only once. A person chat reports it only when the partner sent
			// it, a group chat always reports it, and then the unread status is updated.
			if (!chatAudio.isRead()) {
				chatAudio.setRead(true);
				if (conversationId.equals(message.getSender())) {
					imDataManager.markAudioRead(conversationId, message);
				}
				if (isGroup) {
					imDataManager.markGroupAudioRead(conversationId, message);
				}
				updateUnreadStatus(message);
			}
			// Recorded after the decision so the next click compares against this message.
			previousMessage = message;
		}
	}

	/**
	 * 发送照片
	 * 
	 * @param imagePath
	 */
	private void sendPhotoInBackground(String imagePath) {
		// Each photo is sent on its own new thread.
		new Thread(new SendPhotoRunnable(this, imagePath)).start();
	}

	/**
	 * 消息处理
	 * 
	 * @param uucode
	 * @param event
	 * @param isLocalDb
	 */
	void handleNewMessage(String uucode, String event, boolean isLocalDb) {
		// When uucode equals the current user, an "add" event turns on auto-scroll, and the list
		// is refreshed if lastMessage is in state 3 and the listener reports mode 1. For other
		// senders, auto-scroll is turned on only while needsReload is set and the event came from
		// the local database.
		ConversationState.setUpdated(true);
		if (currentUucode.equals(uucode)) {
			if (event.equals("add")) {
				enableTranscriptMode();
			}
			if (lastMessage.getState() == 3) {
				if (listListener.getMode() == 1) {
					refreshMessageList();
				}
			}
		} else if (needsReload && isLocalDb) {
			enableTranscriptMode();
		}
		notifyDataChangedOnUi();
	}

	/**
	 * 刷新列表位置
	 * 
	 * @param isUpDown
	 */
	private void refreshListPosition(boolean isUpDown) {
		// true scrolls past the last message; false restores the first visible index and its top
		// offset so visible rows stay in place after notify.
		synchronized ("activity_lock") {
			int index = listView.getFirstVisiblePosition();
			notifyDataChangedOnUi();
			if (isUpDown) {
				listView.setSelection(messages.size() + 1);
			} else {
				if (listView.getChildCount() != 0) {
					View v = listView.getChildAt(0);
					int top = v.getTop();
					listView.setSelectionFromTop(index, top);
				}
			}
		}
	}

	/**
	 * 更新未读状态
	 * 
	 * @param message
	 */
	private void updateUnreadStatus(com.uu.engine.user.im.bean.vo.ChatMessage message) {
		// Acts only when the message's sender matches the sender of the newest loaded message.
		// Report chats are skipped, and a person chat whose friend has no role falls back to the
		// type-based update.
		if (TextUtils.equals(message.getSender(),
				((com.uu.engine.user.im.bean.vo.ChatMessage) messages.get(messages.size() - 1)).getSender())) {
			if (isGroup) {
				imDataManager.updateReadStatus(2, conversationId);
			} else {
				if (!isReport) {
					if (friend.getFreindRole() != null) {
						imDataManager.updateReadStatus(1, conversationId);
					} else {
						imDataManager.updateReadStatusByType(3);
					}
				}
			}
		}
	}

	/**
	 * 停止音频播放
	 * 
	 * @param chat
	 */
	void stopAudio(com.uu.engine.user.im.bean.vo.ChatMessage chat) {
		// Clears the flag and records the finished message before cancelling the timer and
		// refreshing, so both steps already see the stopped state.
		chat.getBody().getAudio().isBePlaying = false;
		finishedMessage = chat;
		uiHandler.removeCallbacks(playbackTimer);
		resumeAudioPlayback();
		registerRefreshObserver();
		isAudioPlaying = false;
	}

	/**
	 * 获取当前gps定位信息
	 */
	final void readLastKnownLocation() {
		// A zero latitude or longitude counts as no fix, and both values are then set to -1.
		LocationInt loc = SolvevelLocationManager.getLastKnownLocation();
		if (loc != null && loc.latitude != 0 && loc.longitude != 0) {
			latitude = CoordinateConverter.toDegrees(loc.latitude);
			longitude = CoordinateConverter.toDegrees(loc.longitude);
		} else {
			latitude = -1.0D;
			longitude = -1.0D;
		}
	}

	/**
	 * 获取来源code
	 * 
	 * @return
	 */
	private int getSourceCode() {
		// Codes 2 to 7 map to 1 to 6, for example code 5 gives 4; code 12 gives 7, and every other
		// code gives 0.
		int sourceCode = 0;
		switch (originCode) {
		case 2:
			sourceCode = 1;
			break;
		case 3:
			sourceCode = 2;
			break;
		case 4:
			sourceCode = 3;
			break;
		case 5:
			sourceCode = 4;
			break;
		case 6:
			sourceCode = 5;
			break;
		case 7:
			sourceCode = 6;
			break;
		case 12:
			sourceCode = 7;
			break;
		default:
			break;
		}
		return sourceCode;
	}

	/**
	 * 初始化会话数据
	 */
	private void initConversationData() {
		com.uu.engine.user.im.ConversationTracker.instance.load(conversationId);
	}

	/**
	 * 启动后台线程
	 */
	private void startBackgroundSync() {
		new Thread(new BackgroundSyncRunnable(this)).start();
	}

	/**
	 * 启动后台线程加载数据
	 */
	private void markMessagesRead() {
		new Thread(new MarkReadRunnable(this)).start();
	}

	@Override
	public void refreshFromCallback() {
		runOnUiRefresh();
	}

	/**
	 * 处理拍照、选择照片、选择位置、选择名片等操作的返回结果
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Non-OK results are ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 拍照
			case 1001: {
				// photoPath was set by takePhoto before the camera was launched; if it is missing,
				// an image-format toast is shown.
				if (photoPath != null && !"".equals(photoPath)) {
					hasPendingReload = true;
					sendPhotoInBackground(photoPath);
					// The media-scanner broadcast makes the new file visible to other apps' media
					// listings.
					context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
							.parse("file://" + photoPath)));
				} else {
					UIActivity.showToast("请选择jpg或png格式的图片！");
				}
			}
				break;
			// 照片
			case 1002:
				try {
					Bundle result = data.getExtras();
					String path = null;
					path = result.getString("picturepath");
					if (path != null && !"".equals(path)) {
						// The extension is checked by substring anywhere in the path; a path with
						// no dot at all is also accepted.
						if (path.contains(".jpg") || path.contains(".png") || path.contains(".jpeg")
								|| path.contains(".PNG") || path.contains(".JPG")
								|| path.contains(".JPEG") || (!path.contains("."))) {
							List<String> list = new ArrayList<String>();
							list.add(path);
							// The file must exist before it is sent; otherwise a
							// damaged-or-missing toast is shown.
							boolean isExist = ChatUtils.filesExist(list);
							if (isExist) {
								sendPhotoInBackground(path);
								context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
										Uri.parse("file://" + path)));
							} else {
								UIActivity.showToast("该图片已损坏或不存在");
							}
						} else {
							UIActivity.showToast("请选择jpg或png格式的图片！");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1003:
				if (data != null) {
					handleLocationResult(data);
				}
				break;
			case 1004: {
				if (data != null) {
					String uCode = data.getExtras().getString("uucode");
					// The selected contact's uucode is resolved to a User; if none is found,
					// nothing is sent.
					User user = MessageTextHelper.findUser(context, uCode, 1);
					if (user != null) {
						bottomPanelCallback.sendCard(user);
					}
				}
			}
				break;
			case 1005: {
				if (data != null) {
					// Clears both the source list and the adapter's copy, then notifies so the
					// screen empties at once.
					if (data.getBooleanExtra("clearContent", false)) {
						messages.clear();
						displayedMessages.clear();
						adapter.notifyDataSetChanged();
					}
				}
			}
				break;
			}
		}
	}

	/**
	 * bindViews must run first, because setupListeners, loadLocalMessages and notify use listView.
	 * The player comes from the bottom panel and must be assigned before its listener is set.
	 */
	public void onStart() {
		bindViews();
		currentUucode = accountManager.getUucode();
		imDataManager.addConversationListener(conversationId, conversationListener);
		imManager.addListener(imListener);
		markMessagesRead();
		audioPlayer = bottomPanel.player;
		audioPlayer.setListener(audioStateListener);
		readLastKnownLocation();
		setupListeners();
		loadLocalMessages();
		notifyDataChangedOnUi();
		registerConnectionListener();
		startBackgroundSync();
	}

	/**
	 * 界面布局绑定
	 */
	public void bindViews() {
		// The status icon and bar start hidden; connection updates show them later.
		networkStatusIcon = (ImageView) findViewById(R.id.IMConversationNetIcon);
		networkStatusIcon.setVisibility(View.GONE);
		networkStatusLayout = (RelativeLayout) findViewById(R.id.IMConversationNetTip);
		networkStatusLayout.setVisibility(View.GONE);
		listView = (LoadConversationListView) findViewById(R.id.IMConversationListItems);
		listView.setScrollingCacheEnabled(false);
		listView.setDrawingCacheEnabled(false);
	}

	/**
	 * 需要时延迟滚动列表
	 */
	public void scrollToBottomIfNeeded() {
		// Schedules the scroll when the list has rows and either the bottom panel is closed or the
		// last row is not visible; the 200 ms delay lets layout settle.
		if (listView != null) {
			if (listView.getCount() != 0 && (!bottomPanel.isPanelOpen
					|| listView.getLastVisiblePosition() != listView.getCount() - 1)) {
				listView.postDelayed(new DelayedScrollRunnable(this), 200L);
			}
		}
	}

	public void enableTranscriptMode() {
		// Mode 2 is ListView's always-scroll transcript mode, so new rows pull the list to the
		// bottom.
		listView.setTranscriptMode(2);
	}

	/**
	 * 在UI线程刷新列表
	 */
	public void notifyDataChangedOnUi() {
		((Activity) context).runOnUiThread(new NotifyRunnable(this));
	}

	public void setupListeners() {
		listView.setScrollListener(scrollListener);
		listView.setClickable(false);
		listView.setonRefreshListener(refreshListener);
		// Touching the list runs the panel-hiding listener, and tapping the status bar runs the
		// reconnect listener.
		listView.setOnTouchListener(new HidePanelsTouchListener(this));
		networkStatusLayout.setOnClickListener(new ReconnectClickListener(this));
	}

	/**
	 * 获取conversation id
	 */
	public void readConversationFromIntent() {
		// A "group" type marks a group chat and "uu_report" a report chat; any other value is
		// treated as a person chat, and only then is the friend looked up.
		Activity activity = (Activity) context;
		Intent intent = activity.getIntent();
		String style = intent.getStringExtra("type");
		String uucode = intent.getStringExtra("uucode");
		sourceStyle = intent.getIntExtra("style", -1);
		conversationId = uucode;
		if ("group".equals(style)) {// 团组
			isGroup = true;
		} else if ("uu_report".equals(style)) {
			isGroup = false;
			isReport = true;
		} else {// 个人
			isGroup = false;
			friend = MessageTextHelper.findUser(context, conversationId, 1);
		}
	}

	/**
	 * 获取本地数据库聊天记录
	 */
	public void loadLocalMessages() {
		// Report chats load asynchronously and return early, without the sync thread. An empty
		// local result sets needsRefresh, but the sync thread still starts for group and person
		// chats.
		List tmpMessages;
		if (isGroup) {
			tmpMessages = imDataManager.getGroupMessages(conversationId);
		} else if (isReport) {
			imDataManager.loadReportMessages();
			return;
		} else {
			tmpMessages = imDataManager.getPersonMessages(conversationId);
		}
		if (tmpMessages != null && tmpMessages.size() > 0) {
			synchronized ("activity_lock") {
				messages.clear();
				messages.addAll(tmpMessages);
				ChatUtils.sortMessages(messages);
				applyFaceSpans();
			}
		} else {
			needsRefresh = true;
		}
		new Thread(new SyncRunnable(this)).start();
	}

	/**
	 * 拍照,并保存为文件路径
	 */
	public void takePhoto() {
		// The target path is stored in photoPath before the camera starts, because the 1001 result
		// carries no path of its own; any Throwable is caught and printed.
		try {
			String path;
			// 存放照片的文件夹
			// A plain file sitting where the Camera folder should be is deleted, and the folder
			// is then created in its place.
			File fileDir = PathUtil.ensureDirectory(Environment.getExternalStorageDirectory() + FileConstants.SEPARATOR
					+ Environment.DIRECTORY_DCIM + FileConstants.SEPARATOR + "Camera");
			// 照片的名称
			path = fileDir.getAbsolutePath() + "/" + IdGenerator.nextId() + ".jpg";
			photoPath = path;
			// 保存照片的绝对路径
			File photoFile = new File(path);
			Uri imageUri = Uri.fromFile(photoFile);
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			((Activity) context).startActivityForResult(cameraIntent, 1001);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 选择照片
	 */
	public void pickPhoto() {
		try {
			Intent intent = new Intent();
			intent.setClass(context, CellSnsAddPhoto.class);
			// The custom action string is passed to the in-app photo picker, which returns
			// "picturepath" to request 1002.
			intent.setAction("GET_CONTENT");
			((Activity) context).startActivityForResult(intent, 1002);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/***
	 * 地图选择位置
	 */
	public void pickLocation() {
		try {
			Intent intent = new Intent();
			intent.setClass(context, CellIMChooseLocation.class);
			((Activity) context).startActivityForResult(intent, 1003);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The conversation id is passed so the card picker knows the chat; its result returns "uucode"
	 * to request 1004.
	 */
	public void pickContactCard() {
		try {
			Intent intent = new Intent();
			intent.putExtra("uucode", conversationId);
			intent.setClass(context, CellIMCardSelect.class);
			((Activity) context).startActivityForResult(intent, 1004);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Recording is stopped first; if audio is playing in mode 2, the audio UI is refreshed before
	 * the player stops.
	 */
	public void pauseAudio() {
		bottomPanel.stopRecording();
		if (audioPlayer != null && audioPlayer.isPlaying()) {
			if (2 == audioPlayer.getPlayMode()) {
				refreshAudioState();
			}
			audioPlayer.stop();
		}
	}

	public void runOnUiRefresh() {
		((Activity) context).runOnUiThread(new RefreshViewRunnable(this));
	}

	/**
	 * audioPlayer is only assigned in onStart, so this expects onShown to have run at least once.
	 */
	public void onDestroy() {
		audioPlayer.release();
		if (conversationListener != null) {
			imDataManager.removeConversationListener(conversationId, conversationListener);
		}
		setConversationOpen();
		if (imListener != null) {
			imManager.removeListener(imListener);
		}
		if (adapter != null) {
			adapter.release();
		}
	}

	/**
	 * 卸载消息监听
	 */
	public void unregisterMessageListener() {
		if (messageListener != null) {
			imDataManager.removeMessageListener(conversationId, messageListener);
		}
	}

	/**
	 * 刷新消息列表
	 */
	public void refreshMessageList() {
		((Activity) context).runOnUiThread(new RefreshListRunnable(this));
	}

	/**
	 * 设置会话状态为true
	 */
	public void setConversationOpen() {
		imDataManager.setConversationState(conversationId, true);
	}

	/**
	 * 设置会话状态为false
	 */
	public void setConversationClosed() {
		imDataManager.setConversationState(conversationId, false);
	}

	/**
	 * 注册消息监听
	 */
	public void registerMessageListener() {
		imDataManager.addMessageListener(conversationId, messageListener);
	}

	public void setIMConversationListViewActor(ConversationListListener listener) {
		listListener = listener;
	}

	public void setSwitchModelListener(SwitchModelListener listener) {
		switchModelListener = listener;
	}

	/**
	 * needsReload starts true, so the first call sorts and builds the adapter; later calls run
	 * only after a flag is set again.
	 */
	public void reloadIfNeeded() {
		if (needsReload || hasPendingReload2) {
			needsReload = false;
			hasPendingReload2 = false;
			refreshMessages();
		}
	}

	/**
	 * 当前页面显示
	 */
	public void onShown() {
		// onStart runs once, on the first display of the view.
		if (!initialized) {
			initialized = true;
			onStart();
		}
		// atBottom is recorded in onPauseActivity, so the scroll only happens on a return to a
		// view that was left at the bottom.
		if (initialized && atBottom) {
			scrollToBottomIfNeeded();
		}
		// A status of 0 marks the conversation closed, and the notification is cancelled only when
		// the intent carried a "style" extra.
		int regStatus = ConversationStatusHelper.getStatus(conversationId);
		if (regStatus == 0) {
			setConversationClosed();
			if (sourceStyle != -1) {
				TaskDispatcher.getInstance().post(new CancelNotificationRunnable(this));
			}
		}
		com.uu.engine.user.im.ImManager.getInstance().onConversationResumed();
	}

	/**
	 * 保存前页面显示的状态
	 */
	public void onPauseActivity() {
		// The adapter is released on pause only while the screen is on.
		if (adapter != null) {
			if (UIActivity.isScreenOn()) {
				adapter.release();
			}
		}
		// 滚动条停留底部
		atBottom = (listView.getLastVisiblePosition() == messages.size());
		com.uu.engine.user.im.ImManager.getInstance().setActive(false);
		com.uu.engine.user.im.ImManager.getInstance().onConversationPaused();
	}

	/**
	 * Does nothing before the adapter exists; otherwise the list is notified on the UI thread.
	 */
	public void notifyAdapterChanged() {
		if (adapter != null) {
			notifyDataChangedOnUi();
		}
	}
}
