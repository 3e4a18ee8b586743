/*
 * Shows a scrolling feed of moods: MoodEntry records from the mood manager (local moods first,
 * then fetched pages) are turned by buildDisplayItem into MoodItem rows in displayItems, and the
 * list adapter reads that same list. Fetching runs on background threads and through
 * MoodManager.fetchMoods with a created-time cursor, and results come back through the listener
 * objects wired in the constructor. Mood and comment audio plays through the bottom panel's
 * player, from a local file, the audio cache or a download, while a one-second timer counts down
 * the clip. Pages started for a result send back published, edited or deleted moods, which are
 * inserted, replaced or removed in localEntries, entries and displayItems. Most list changes hold
 * lock.
 */
package com.uu.uunavi.uicell.aroundThing.mood;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.aroundthing.mood.MoodListener;
import com.uu.engine.user.aroundthing.mood.MoodManager;
import com.uu.engine.user.aroundthing.mood.cache.MoodAudioCache;
import com.uu.engine.user.aroundthing.mood.bean.MoodAudioContextEntity;
import com.uu.engine.user.aroundthing.mood.bean.MoodComment;
import com.uu.engine.user.aroundthing.mood.bean.MoodContextEntityStruts;
import com.uu.engine.user.aroundthing.mood.bean.MoodEntry;
import com.uu.engine.user.aroundthing.mood.bean.MoodLocalDynamicMoment;
import com.uu.engine.user.aroundthing.mood.bean.MoodPictureContextEntity;
import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;
import com.uu.engine.user.aroundthing.mood.bean.MoodReplyUser;
import com.uu.engine.user.aroundthing.mood.bean.MoodTextContextEntity;
import com.uu.engine.user.audio.AudioPlayer;
import com.uu.engine.user.audio.AudioPlayerListener;
import com.uu.engine.user.im.manager.IMUserManager;
import com.uu.engine.user.im.business.listener.ImMessageListener;
import com.uu.engine.user.im.manager.IMManager;
import com.uu.engine.user.im.ImMessageManager;
import com.uu.uunavi.util.FileUtil;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.mood.actor.MoodDetialBottomPanelActor;
import com.uu.uunavi.uicell.aroundThing.mood.actor.MoodListListener;
import com.uu.uunavi.uicell.aroundThing.mood.actor.MoodMainListView;
import com.uu.uunavi.uicell.aroundThing.mood.adapter.ItemActionListener;
import com.uu.uunavi.uicell.aroundThing.mood.adapter.MoodListAdapter;
import com.uu.uunavi.uicell.aroundThing.mood.model.MoodItem;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.sns.actor.BottomPanelCallback;
import com.uu.uunavi.uicommon.UIActivity;
import com.uu.uunavi.uicommon.PageNavigator;
import com.uu.uunavi.uicommon.NetworkUtil;
import com.uu.uunavi.uicommon.DistanceUtil;
import com.uu.uunavi.uicommon.LocationSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class CellMoodMain extends CellIMBase implements View.OnClickListener,
		MoodListListener {
	// 标题栏
	private RelativeLayout topBar;
	private ImageButton backButton;
	private TextView publishText;
	private ImageButton publishButton;
	private TextView titleView;

	RelativeLayout bottomBar;
	private ImageButton moodPublishButton;
	private ImageButton loginButton;

	// 加载转圈动画
	Animation loadingAnimation;

	MoodMainListView moodListView;
	RelativeLayout myMoodLayout;
	RelativeLayout avatarLayout, nameLayout;
	ImageView avatarView;
	TextView nameView;

	private RelativeLayout newMessageLayout;
	private TextView newMessageCountView;

	/**
	 * Load modes passed to fetchMoods: onRefresh uses the first mode with the current cursor,
	 * onLoadMore uses the next mode after moving the cursor to the last row.
	 */
	private final int loadModeFirst = 1;
	private final int loadModeNext = 2;

	/**
	 * Rows the adapter shows; the adapter is built on this very list, so changes appear after
	 * refreshAdapter calls notifyDataSetChanged.
	 */
	List displayItems = new ArrayList();
	/**
	 * Fetched entries. In onActivityResult a display position maps to index position minus
	 * localEntries.size() here, so local rows come before these.
	 */
	List entries = new ArrayList();
	/**
	 * Monitor for the list-building, removal and adapter-refresh methods; they nest (appendItems
	 * calls buildDisplayItem) and Java monitors are reentrant, so the nesting does not block.
	 */
	private Object lock = "sns_lock";

	AbsListView.OnScrollListener scrollListener;
	private Timer countdownTimer;
	boolean scrollEnabled;
	private View.OnClickListener headerClickListener;
	BottomPanelCallback snsCallback;
	MoodDetialBottomPanelActor bottomPanel;

	private AudioPlayerListener loaderListener;
	AudioPlayer pageLoader;

	MoodReplyUser replyUser;
	int commentLoadType;
	/**
	 * Starts at -1; nothing shown here assigns it.
	 */
	int selectedPosition;

	private boolean fromMainMap;
	boolean isRefreshing;
	boolean loading;
	private ItemActionListener itemListener;
	private ImMessageManager imMessageManager;

	// 分页查询游标
	double pageCursor;
	/**
	 * Stay 0 when onCreate sees network type 0, and buildDisplayItem then leaves every distance
	 * empty.
	 */
	double latitude;
	double longitude;

	AccountManager accountManager = AccountManager.getInstance();
	MoodManager moodManager = MoodManager.getInstance();
	MoodAudioCache audioCache = IMManager.getInstance().getMoodAudioCache();

	MoodListener stateListener;
	private MoodDataListener moodDataListener = new MoodDataListener(this);
	List localEntries = new ArrayList();

	/**
	 * Read when the object is built; onCreate reads it again only when the network type is not 0,
	 * and the new-messages click sends this value.
	 */
	GeoPoint location = getLocationPoint();
	private ImMessageListener imListener;
	MoodListAdapter moodAdapter;
	/**
	 * Row whose audio last started; onAudioClick, stopPlayback and onPause clear its playing flags
	 * before other audio starts or the page leaves.
	 */
	private MoodItem currentItem;
	private boolean publishing;

	/**
	 * Each helper gets this page so callbacks can reach its fields. commentLoadType starts at the
	 * next load mode, and that value is what startPlayback passes to the player.
	 */
	public CellMoodMain() {
		commentLoadType = loadModeNext;
		currentItem = new MoodItem();
		scrollEnabled = true;
		loaderListener = new PlaybackStopListener(this);
		scrollListener = new ScrollListenerImpl(this);
		headerClickListener = new HeaderClickListener(this);
		selectedPosition = -1;
		imListener = new ImMessageListenerImpl(this);
		itemListener = new MoodItemListenerImpl(this);
		imMessageManager = ImMessageManager.getInstance();
		snsCallback = new CommentPanelCallback(this);
		loading = false;
		publishing = false;
	}
	
	/**
	 * Flattens one MoodEntry into a MoodItem under lock: distance, author, counters, content kinds
	 * and up to the first comments' names, times, audio and ids.
	 */
	private MoodItem buildDisplayItem(MoodEntry moodDetailEntry) {
		synchronized (lock) {
			System.currentTimeMillis();

			MoodItem displayItem = new MoodItem();
			displayItem.initialized = true;
			MoodPublishBaseInfo info = moodDetailEntry.getBaseInfo();
			displayItem.setStatus(info.getStatus());
			displayItem.setCreatedTime(info.getCreated_time());
			// Distance is shown only when both coordinates are non-zero; for example, latitude 0
			// with longitude 116 gives an empty distance string.
			if (longitude != 0 && latitude != 0) {
				String distance = DistanceUtil.formatDistance((int) (long) DistanceUtil
						.calcDistance(info.getLon(), info.getLat(), longitude,
								latitude));
				displayItem.setDistance(distance);
			} else {
				displayItem.setDistance("");
			}
			List moodContextEntitys = info.getMoodContextEntitys();
			List comments = moodDetailEntry.getComments();
			MoodLocalDynamicMoment moment = moodDetailEntry
					.getMoment();
			// Missing author data gives empty avatar and name strings, so the row never reads a
			// missing user.
			if (info != null && info.getUser() != null) {
				displayItem.setGravatar(info.getUser().getGravatar());
				displayItem.setLocalGravatar(info.getUser().getLocalGravatar());
				displayItem.setShowName(info.getUser().getShowName());
			} else {
				displayItem.setGravatar("");
				displayItem.setLocalGravatar("");
				displayItem.setShowName("");
			}
			if (info != null) {
				displayItem.setMoodId(info.getMood_id());
				displayItem.setDefaultPortrait(R.drawable.bg_mood_detail_tar);
				if (info.getUser() != null) {
					displayItem.setUucode(info.getUser().getUucode());
				}
				// Created time is multiplied by 1000.0 before formatting, so the stored value is
				// scaled up by a thousand for ChatUtils.formatTime.
				String time = ChatUtils.formatTime(info
						.getCreated_time() * 1000.0);
				displayItem.setTimeText(time);
				int sendStatus = info.getSend_status();
				displayItem.setSendStatus(sendStatus);
			}
			// With no moment, counters read zero and not praised.
			if (moment != null) {
				int praiseCount = moment.getPraise_count();
				int commentCount = moment
						.getComment_count();
				boolean isPraised = moment.isIs_praised();
				displayItem.setPraiseCount(praiseCount);
				displayItem.setCommentCount(commentCount);
				displayItem.setPraised(isPraised);
			} else {
				displayItem.setPraiseCount(0);
				displayItem.setCommentCount(0);
				displayItem.setPraised(false);
			}

			// One slot per content kind, set when that kind appears: [0]=1001 for code 2 (text),
			// [1]=1003 for code 1 (picture), [2]=1002 for code 3 (audio), [3]=-1 for any other
			// code. A mood with text and a picture gets {1001, 1003, 0, 0}.
			int[] contentTypes = new int[4];
			List pictures = new ArrayList();
			for (int i = 0; moodContextEntitys != null
					&& i < moodContextEntitys.size(); i++) {
				int code = ((MoodContextEntityStruts.MoodContextEntity) moodContextEntitys
						.get(i)).getCode();
				// Text entities pass through parseFaceText to show bracketed face tokens; if it
				// throws one of the caught exceptions the plain SpannableString built just before
				// is kept.
				if (2 == code) {
					MoodTextContextEntity textContextEntity = (MoodTextContextEntity) moodContextEntitys
							.get(i);
					// 显示表情符号
					SpannableString spannableString = new SpannableString(
							textContextEntity.getContent());
					try {
						spannableString = ChatUtils.parseFaceText(CellMoodMain.this,
								textContextEntity.getContent(), "\\[[^\\]]+\\]",
								faceMap);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();

					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					contentTypes[0] = 1001;
					displayItem.setContent(spannableString);
				} else if (1 == code) {
					MoodPictureContextEntity pictureContextEntity = (MoodPictureContextEntity) moodContextEntitys
							.get(i);
					// Send status 1 takes the thumbnail from getThumb; any other status takes
					// getLocalThumb.
					if (info.getSend_status() != 1) {
						pictures.add(pictureContextEntity.getLocalThumb());
					} else {
						pictures.add(pictureContextEntity.getThumb());
					}
					contentTypes[1] = 1003;
				} else if (3 == code) {
					MoodAudioContextEntity audioContextEntity = (MoodAudioContextEntity) moodContextEntitys
							.get(i);
					// Only duration and local source are kept; onAudioClick goes back to the entry
					// for the remote source.
					displayItem.setAudioDuration(audioContextEntity.getDuration());
					displayItem.setLocalAudioSource(audioContextEntity
							.getLocalSource());
					contentTypes[2] = 1002;
				} else {
					contentTypes[3] = -1;
				}
			}

			displayItem.setContextTypes(contentTypes);
			displayItem.setPictures(pictures);

			// 设置评论上的数据
			SpannableString commentText = null;
			// Made even when there are no comments, so setCommentIds always gets an array of two
			// slots.
			String[] commentIds = new String[2];
			if (comments != null && comments.size() > 0) {
				// Names use two slots per comment: index i*2 is the author and i*2+1 the reply
				// target, so comment 1 fills names[2] and names[3]. Other arrays use slot i.
				String[] commentNames = new String[2 * 2];
				String[] commentAvatars = new String[2];
				String[] commentTimes = new String[2];
				int[] commentDurations = new int[2];
				String[] commentLocalSources = new String[2];
				int[] commentTypes = new int[2];
				String[] commentUucodes = new String[2];
				String[] replyUucodes = new String[2];

				for (int i = 0; i < comments.size(); i++) {
					MoodComment comment = (MoodComment) comments.get(i);
					commentIds[i] = comment.getComment_id();
					if (comment.getReply() != null) {
						commentNames[i * 2 + 1] = comment.getReply()
								.getShowName();
						replyUucodes[i] = comment.getReply().getUucode();
					}
					if (comment.getUser() != null) {
						// An author with an empty show name is shown as "悠悠" followed by the
						// uucode.
						if (TextUtils.isEmpty(comment.getUser().getShowName())) {
							commentNames[i * 2 + 0] = "悠悠"
									+ comment.getUser().getUucode();
						} else {
							commentNames[i * 2 + 0] = comment.getUser()
									.getShowName();
						}
						commentUucodes[i] = comment.getUser().getUucode();
						commentAvatars[i] = comment.getUser().getGravatar();
						// One field for the whole row, so the last comment with a user sets the
						// comment local avatar.
						displayItem.setCommentLocalGravatar(comment.getUser()
								.getLocalGravatar());
					}

					String time = ChatUtils.formatTime(comment
							.getCreated_time() * 1000.0);
					commentTimes[i] = time;
					MoodContextEntityStruts.MoodContextEntity contextEntity[] = comment
							.getContextEntity();
					// Each context entity overwrites commentTypes[i], so the last entity of a
					// comment decides its type.
					for (int j = 0; j < contextEntity.length; j++) {
						int code = contextEntity[j].getCode();
						if (2 == code) {
							MoodTextContextEntity textContextEntity = (MoodTextContextEntity) contextEntity[j];
							// commentText is shared across comments, so the row's comment content
							// is the last text found in any comment.
							commentText = new SpannableString(
									textContextEntity.getContent());
							// 显示表情符号
							try {
								commentText = ChatUtils
										.parseFaceText(CellMoodMain.this,
												textContextEntity.getContent(),
												"\\[[^\\]]+\\]", faceMap);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							} catch (SecurityException e) {
								e.printStackTrace();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							}
							commentTypes[i] = 1001;
						} else if (3 == code) {
							MoodAudioContextEntity audioContextEntity = (MoodAudioContextEntity) contextEntity[j];
							commentDurations[i] = audioContextEntity
									.getDuration();
							commentLocalSources[i] = audioContextEntity
									.getLocalSource();
							commentTypes[i] = 1002;
						} else {
							commentTypes[i] = -1;
						}
					}
				}
				displayItem.setCommentContent(commentText);
				displayItem.setCommentTypes(commentTypes);
				displayItem.setCommentAudioDurations(commentDurations);
				displayItem.setCommentAudioSources(commentLocalSources);
				displayItem.setCommentNames(commentNames);
				displayItem.setCommentGravatars(commentAvatars);
				displayItem.setCommentTimes(commentTimes);
				displayItem.setReplyUucodes(replyUucodes);
				displayItem.setCommentUucodes(commentUucodes);
				displayItem.setCommentIds(commentIds);
			} else {
				displayItem.setCommentIds(commentIds);
			}
			return displayItem;
		}
	}

	/**
	 * A timer that started earlier is cancelled before the new one, so at most one countdown runs;
	 * CountdownTask runs at once and then every 1000 ms. Example: a mood clip of 5 sets the
	 * countdown to 5 first.
	 */
	private void startCountdown(MoodItem item, int commentIndex) {
		scrollEnabled = true;
		// A comment countdown restarts from the played comment's duration. A mood countdown with no
		// seconds left returns before any timer is created.
		if (item.isPlayingCommentAudio) {
			// A commentIndex past the array keeps the earlier countdown value and still starts the
			// timer.
			if (item.getCommentAudioDurations() != null
					&& item.getCommentAudioDurations().length > commentIndex) {
				item.setPlayCountdown(item.getCommentAudioDurations()[commentIndex]);
			}
		} else if (item.isPlayingMoodAudio) {
			int duration = item.getAudioDuration();
			if (duration <= 0) {
				return;
			}

			item.setPlayCountdown(duration);
		}

		cancelCountdown();

		countdownTimer = new Timer();
		countdownTimer.schedule(new CountdownTask(this, item), 0, 1000);
	}

	/**
	 * Toggles audio on a row: whatever plays stops first; a second click on a playing row only
	 * clears its flags. Otherwise the earlier row's flags are cleared and the clip is found from a
	 * local file, then the cache, then a download.
	 */
	final void onAudioClick(final MoodItem item, final MoodEntry entry,
			final boolean isComment, final int position) {
		if (pageLoader != null) {
			cancelCountdown();
			pageLoader.stop();
		}

		// The clicked row was playing, so this click means stop; the player was already stopped
		// above.
		if (item.isPlayingMoodAudio || item.isPlayingCommentAudio) {
			item.isPlayingMoodAudio = false;
			item.isPlayingCommentAudio = false;
			refreshAdapter();
			return;
		} else {
			if (currentItem != null) {
				currentItem.isPlayingMoodAudio = false;
				currentItem.isPlayingCommentAudio = false;
				refreshAdapter();
			}
		}

		// For the mood, the first code 3 entity in the base info is used and the loop breaks after
		// it.
		if (!isComment) {
			List contextEntities = entry.getBaseInfo().getMoodContextEntitys();
			final String targetId = entry.getBaseInfo().getMood_id();
			MoodContextEntityStruts.MoodContextEntity contextEntity;
			for (int i = 0; i < contextEntities.size(); i++) {
				contextEntity = ((MoodContextEntityStruts.MoodContextEntity) contextEntities
						.get(i));
				int contextType = contextEntity.getCode();
				if (3 == contextType) {
					final MoodAudioContextEntity audioContextEntity = (MoodAudioContextEntity) contextEntity;
					if (!FileUtil.fileExists(audioContextEntity
							.getLocalSource())) {
						if (audioCache.isCached(audioContextEntity.getSource())) {
							String filePath = audioCache
									.getCachedPath(audioContextEntity
											.getSource());
							startPlayback(item, entry, isComment, position,
									filePath, targetId, audioContextEntity);
						} else {
							// The loading flag lets the row show progress; AudioDownloadCallback
							// gets the same item, entry, position and id to continue once the
							// download ends.
							item.isLoadingMoodAudio = true;
							refreshAdapter();
							moodManager
									.downloadAudio(
											new AudioDownloadCallback(this,
													item, entry, isComment,
													position, targetId),
											audioContextEntity, entry.getBaseInfo(),
											null);
						}
					} else {
						startPlayback(item, entry, isComment, position,
								audioContextEntity.getLocalSource(), targetId,
								audioContextEntity);
					}
					break;
				}
			}
		} else {
			// For a comment, position is the comment's index in entry.getComments(), and its first
			// context entity is taken as the audio.
			MoodComment commentStruts = (MoodComment) entry.getComments().get(
					position);
			final String targetId = commentStruts.getComment_id();
			MoodAudioContextEntity audioContextEntity = (MoodAudioContextEntity) commentStruts
					.getContextEntity()[0];
			
            //判断评论音频文件本地路径是否存在
			if (!FileUtil.fileExists(audioContextEntity.getLocalSource())) {

            	//判断评论音频文件是否已有缓存
				if (audioCache.isCached(audioContextEntity.getSource())) {

                    //获取本地缓存的音频文件路径
					String filePath = audioCache.getCachedPath(audioContextEntity.getSource());
					startPlayback(item, entry, isComment, position, filePath, targetId, audioContextEntity);
				} else {
					// Comment downloads pass the comment and null base info, the reverse of the
					// mood branch.
					item.isLoadingCommentAudio = true;
					refreshAdapter();
					moodManager.downloadAudio(new AudioDownloadCallback(this,
							item, entry, isComment, position, targetId),
							audioContextEntity, null, commentStruts);
				}
			} else {
				startPlayback(item, entry, isComment, position,
						audioContextEntity.getLocalSource(), targetId,
						audioContextEntity);
			}
		}
	}

	/**
	 * Marks the row as playing mood or comment audio, starts the countdown and the player only
	 * when a path is given, then records the row as current and redraws the list at its scroll
	 * position.
	 */
	final void startPlayback(MoodItem item, MoodEntry entry,
			boolean isComment, int position, String audioPath,
			final String targetId, MoodAudioContextEntity audioContextEntity) {

		if (isComment) {
			item.isPlayingCommentAudio = true;
			item.isPlayingMoodAudio = false;
		} else {
			item.isPlayingCommentAudio = false;
			item.isPlayingMoodAudio = true;
		}

		if (!TextUtils.isEmpty(audioPath)) {
			// position goes to startCountdown as commentIndex, which uses it only when the row
			// plays comment audio.
			startCountdown(item, position);
			pageLoader.play(audioPath, commentLoadType);
		}

		currentItem = item;

		refreshList(false);
	}

	/**
	 * Builds and appends one row per entry in order, with no check for rows already present.
	 */
	void appendItems(List moodDetailEntries) {
		synchronized (lock) {
			MoodItem item;
			for (Iterator iter = moodDetailEntries.iterator(); iter.hasNext();) {
				MoodEntry entry = (MoodEntry) iter.next();
				item = buildDisplayItem(entry);
				displayItems.add(item);
			}
		}
	}

	/**
	 * Resets play state on the UI thread, then either jumps past the last row or restores the
	 * first visible row and its pixel offset so the list does not jump.
	 */
	private void refreshList(boolean scrollToBottom) {
		synchronized (lock) {
			int position = moodListView.getFirstVisiblePosition();
			runOnUiThread(new ResetPlayingRunnable(this));
			if (scrollToBottom) {
				// One past the row count, which also allows for the header row.
				moodListView.setSelection(displayItems.size() + 1);
			} else if (moodListView.getChildCount() != 0) {
				int top = moodListView.getChildAt(0).getTop();
				moodListView.setSelectionFromTop(position, top);
			}
		}
	}
	/**
	 * Stops the player if the current row has this id, then removes the first local entry with
	 * that id. Returns its index, or -1 when none matches; any exception is printed and the index
	 * found so far is returned.
	 */
	final int removeLocalEntry(String moodId) {
		synchronized (lock) {
			int result = -1;
			try {
				if (currentItem != null
						&& currentItem.getMoodId().equals(moodId)
						&& pageLoader != null) {
					pageLoader.stop();
				}

				for (int i = 0; i < localEntries.size(); i++) {
					String curMoodId = ((MoodEntry) localEntries
							.get(i)).getBaseInfo()
							.getMood_id();
					if (curMoodId.equals(moodId)) {
						result = i;
						break;
					}
				}

				if (result >= 0) {
					localEntries.remove(result);
					refreshAdapter();
				}
				return result;

			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Same steps as appendItems; onCreate uses it to show local moods before any fetch.
	 */
	private void setItems(List moodDetailEntries) {
		synchronized (lock) {
			MoodItem item;
			for (Iterator iter = moodDetailEntries.iterator(); iter.hasNext();) {
				MoodEntry entry = (MoodEntry) iter.next();
				item = buildDisplayItem(entry);
				displayItems.add(item);
			}
		}
	}

    //从entries列表中移除指定mood_id的纪录
	final int removePendingEntry(String moodId) {
		// First match only; returns the removed index or -1, which onActivityResult ignores here.
		synchronized (lock) {
			int result = -1;
			try {
				for (int i = 0; i < entries.size(); i++) {
					String curMoodId = ((MoodEntry) entries.get(i)).getBaseInfo().getMood_id();
					if (curMoodId.equals(moodId)) {
						result = i;
						break;
					}
				}

				if (result >= 0) {
					entries.remove(result);
					refreshAdapter();
				}
				return result;

			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Returns the index of the removed row, or -1; onActivityResult uses that index to put a
	 * republished mood back in the same place.
	 */
	final int removeDisplayItem(String moodId) {
		synchronized (lock) {
			int result = -1;
			try {
				if (currentItem != null
						&& currentItem.getMoodId().equals(moodId)
						&& pageLoader != null) {
					pageLoader.stop();
				}

				for (int i = 0; i < displayItems.size(); i++) {
					MoodItem item = (MoodItem) displayItems
							.get(i);
					String curMoodId = item.getMoodId();
					if (curMoodId.equals(moodId)) {
						result = i;
						break;
					}
				}

				if (result >= 0) {
					displayItems.remove(result);
					refreshAdapter();
				}
				return result;

			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	final void showDeletingDialog() {
		UIActivity.showDialog(CellMoodMain.this, "", "正在删除...",
				true, true, null);
	}

	/**
	 * Header and new-message bar are shown only for an unread count above zero; a count of 3 reads
	 * "3条新消息".
	 */
	final void updateNewMessageHint() {
		int newMessageCount = moodManager.getUnreadCount();
		if (newMessageCount > 0) {
			moodListView.headerView.setVisibility(View.VISIBLE);
			newMessageLayout.setVisibility(View.VISIBLE);
			newMessageCountView.setText(newMessageCount + "条新消息");
		} else {
			moodListView.headerView.setVisibility(View.GONE);
			newMessageLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Reuses the shared title bar: left text becomes the publish action and the right image button
	 * opens the user's own publish page.
	 */
	private void initTopBar() {
		topBar = (RelativeLayout) findViewById(R.id.title_layout);
		backButton = (ImageButton) topBar
				.findViewById(R.id.title_goback_button);
		publishText = (TextView) topBar.findViewById(R.id.left_txt);
		publishText.setText("发布");
		publishText.setVisibility(View.VISIBLE);

		publishButton = (ImageButton) topBar
				.findViewById(R.id.right_img_btn);
		publishButton.setImageResource(R.drawable.title_mood_publish_selector);
		publishButton.setVisibility(View.VISIBLE);

		titleView = (TextView) topBar
				.findViewById(R.id.title_title_textview);
		titleView.setText(getResources().getString(R.string.mood_pagetitle));
		titleView.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * Must run before onCreate reads bottomPanel.audioPlayer, because bottomPanel is looked up
	 * here. Pull-to-load is off and the new-message header starts hidden.
	 */
	private void initListView() {
		moodListView = (MoodMainListView) findViewById(R.id.mood_mainlistview_listview);
		moodListView.setDragListViewListener(this);
		moodListView.setHeaderDividersEnabled(false);
		moodListView.hideHeaderTip();
		moodListView.setPullLoadEnable(false);
		moodListView.setScrollingCacheEnabled(false);
		moodListView.setDrawingCacheEnabled(false);
		moodListView.headerView.setVisibility(View.GONE);
		newMessageLayout = (RelativeLayout) moodListView.headerView
				.findViewById(R.id.new_messages_layout);
		newMessageCountView = (TextView) moodListView.headerView
				.findViewById(R.id.header_text);
		bottomPanel = (MoodDetialBottomPanelActor) findViewById(R.id.mood_bottompanel);
	}

	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		publishText.setOnClickListener(this);
		publishButton.setOnClickListener(this);
		newMessageLayout.setOnClickListener(this);
		moodPublishButton.setOnClickListener(this);
	}

	/**
	 * The first call builds the adapter on displayItems and scrolls to the top; later calls only
	 * notify it.
	 */
	final void refreshAdapter() {
		synchronized (lock) {
			if (moodAdapter == null) {
				moodAdapter = new MoodListAdapter(CellMoodMain.this,
						displayItems, itemListener);
				moodListView.setAdapter(moodAdapter);
				moodListView.setSelection(0);
			} else {
				moodAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Runs off the UI thread; data reaches the page later through the listeners.
	 */
	final void loadMoods() {
		new Thread(new LoadMoodsRunnable(this)).start();
	}

	/**
	 * Both lists are cleared and the adapter refreshed before the background reload, so the list
	 * shows empty first; localEntries is left as is.
	 */
	final void reloadMoods() {
		try {
			entries.clear();
			displayItems.clear();
			refreshAdapter();
			new Thread(new ReloadRunnable(this)).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Nulling the field lets the next startCountdown start clean and makes repeat calls do
	 * nothing.
	 */
	final void cancelCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	/**
	 * The flag reset runs on the UI thread; the player is not stopped here, so callers stop it
	 * too.
	 */
	final void stopPlayback() {
		if (currentItem != null) {
			currentItem.isPlayingMoodAudio = false;
			currentItem.isPlayingCommentAudio = false;
			runOnUiThread(new ResetPlayingRunnable(this));
		}

		cancelCountdown();
	}

	@Override
	public void onRefresh() {
		moodManager.fetchMoods((List) null, loadModeFirst, pageCursor);
	}

	@Override
	public void onLoadMore() {
		// With no rows the cursor keeps its last value, 0.0 at first.
		if (displayItems != null && displayItems.size() > 0) {
			pageCursor = ((MoodItem) displayItems
					.get(displayItems.size() - 1)).getCreatedTime();
		}
		moodManager.fetchMoods((List) null, loadModeNext, pageCursor);
	}

	@Override
	public void onScrollStarted() {
		if (moodAdapter != null) {
			moodAdapter.onRefreshFinished();
		}
	}

	@Override
	public void onScrollStopped() {
		if (moodAdapter != null && moodListView != null) {
			moodAdapter.bindListView(moodListView);
		}
	}

	/** This page has no footer that follows the list's rest. */
	@Override
	public void onIdleStateChanged(boolean idle) {
	}

	/**
	 * Request code 1 is the publish page and 2 the detail page; any other code or result is
	 * ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == Activity.RESULT_OK) {
			int insertPosition;
			switch (requestCode) {
			case 1:// Publishing Mood.
				try {
					bottomBar.setVisibility(View.GONE);
					myMoodLayout.setVisibility(View.GONE);
                    MoodPublishBaseInfo info = moodManager.getLatestPublished();
					// Removing an existing row with the same id first keeps a republished mood
					// from showing twice; insertPosition is its old index or -1.
					insertPosition = removeDisplayItem(info.getMood_id());
                    MoodEntry entry = new MoodEntry();
                    entry.setBaseInfo(info);
					MoodItem item = buildDisplayItem(entry);
					if(localEntries == null) {

						localEntries = new ArrayList();
					}

					if(insertPosition == -1) {
						
						// Both branches put the entry first; on an empty list add and add(0, …)
						// give the same result.
						if(localEntries.size() > 0) {
							localEntries.add(0, entry);
						} else {
							localEntries.add(entry);
						}
					} else {
						
						// 替换到原来的位置
						localEntries.set(insertPosition, entry);
					}
					// A new mood goes to the top (index 0); a replaced one returns to its old
					// index.
					displayItems.add(insertPosition == -1 ? 0 : insertPosition, item);

					refreshAdapter();
					moodListView.setSelection(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:// Deleted or updated mood.

				try {
					// Delete removes the id from all three lists; otherwise the row at the given
					// position is rebuilt from fresh detail data.
					String mood_id = intent.getStringExtra("mood_id");
					boolean isDelete = intent.getBooleanExtra("isDelete", false);

					if(isDelete) {
						
					    //删除成功的流程:
                        //1.先从localEntries和entries列表中直接删除
                        //2.后从displayItems显示列表中删除，刷新
						removeLocalEntry(mood_id);
						removePendingEntry(mood_id);
						removeDisplayItem(mood_id);
						return;
					}
					
					int position = intent.getIntExtra("position",-1);
					if(position == -1 || TextUtils.isEmpty(mood_id)) {
						return;
					}
					MoodEntry entry = moodManager.getMoodDetail(mood_id);
					if(entry == null) {
						return;
					}


					if(localEntries == null) {
						localEntries = new ArrayList();
					}
					// Positions before the local rows have no fetched entry; example: 2 local
					// entries and position 5 set entries[3], while position 1 changes only
					// displayItems.
					if(position - localEntries.size() >= 0) {

						entries.set(position - localEntries.size(), entry);
					}
					MoodItem item = buildDisplayItem(entry);
					displayItems.set(position, item);
					refreshAdapter();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = new Intent();
		switch (id) {
		case R.id.title_goback_button:
			finish();
			break;
		// The publishing flag blocks a second open while this one is being started; if that page
		// is already open, ExitToActivityBefore runs first.
		case R.id.right_img_btn:
			if (publishing)
				return;
			publishing = true;
			if(IsActivityOpened(CellMoodMyPublishPage.class)) {
				ExitToActivityBefore(CellMoodMyPublishPage.class);
			}
			intent.setClass(CellMoodMain.this,
					CellMoodMyPublishPage.class);
			intent.putExtra("uucode", accountManager.getUucode());
			startActivity(intent);
			publishing = false;
			break;
		case R.id.left_txt:
		case R.id.mood_publishbutton:
			// Network type 0 shows the dialog instead of opening the publish page.
			if (NetworkUtil.getNetworkType() == 0) {
				new NotLoggedInDialog(CellMoodMain.this, 2131492871).show();
			} else {
				GeoPoint geoPoint = getLocationPoint();
				intent = new Intent(CellMoodMain.this, CellMoodPublish.class);
				intent.putExtra("latitude", geoPoint.getLatitude());
				intent.putExtra("longitude", geoPoint.getLongitude());
				// Request code 1 sends the result to the publish branch of onActivityResult.
				startActivityForResult(intent, 1);
			}

			break;
		case R.id.new_messages_layout:
			intent = new Intent();
			intent.setClass(CellMoodMain.this,
					CellMoodNewMessages.class);
			intent.putExtra("latitude", location.getLatitude());
			intent.putExtra("longitude", location.getLongitude());
			startActivity(intent);
			// Only the header is hidden; updateNewMessageHint in onResume shows it again if unread
			// messages remain.
			moodListView.headerView.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mood_mainlistview);
		// Both this listener and moodDataListener are removed again in onDestroy.
		IMUserManager.getInstance().addMessageListener(imListener);
		PageNavigator.setReturnPage("com.uu.uunavi.uicell.user.CellUserMyUU");
		Intent intent = getIntent();
		fromMainMap = intent.getBooleanExtra("FROM_MAIN_MAP", false);
		// + Init MyMood layout.
		myMoodLayout = (RelativeLayout) findViewById(R.id.mood_mymood);
		nameView = (TextView) myMoodLayout.findViewById(R.id.nickname_text);
		avatarView = (ImageView) myMoodLayout
				.findViewById(R.id.loginname_img_avatar);
		avatarLayout = (RelativeLayout) myMoodLayout
				.findViewById(R.id.mood_listitem_header);
		nameLayout = (RelativeLayout) myMoodLayout
				.findViewById(R.id.followuser_listitem);
		myMoodLayout.setOnClickListener(headerClickListener);
		// - Init MyMood layout.

		// +Init bottom layout.
		bottomBar = (RelativeLayout) findViewById(R.id.mood_bottombar);
		moodPublishButton = (ImageButton) bottomBar
				.findViewById(R.id.mood_publishbutton);
		loginButton = (ImageButton) bottomBar
				.findViewById(R.id.mood_loginbutton);
		// -Init bottom layout.
		if (NetworkUtil.getNetworkType() == 0) {
			if (LocationSettings.isNeedPrompt()) {
				LocationSettings.setNeedPrompt(false);
				new NotLoggedInDialog(CellMoodMain.this, 2131492871).show();
			}
		} else {
			location = getLocationPoint();
			// Coordinates are divided by 2560.0 and then by 3600.0 before buildDisplayItem uses
			// them for distances.
			latitude = location.getLatitude() / 2560.0 / 3600.0;
			longitude = location.getLongitude() / 2560.0 / 3600.0;
		}

		// Setup animations.
		loadingAnimation = AnimationUtils.loadAnimation(this,
				R.anim.loading_center);
		LinearInterpolator lin = new LinearInterpolator();
		loadingAnimation.setInterpolator(lin);
		moodManager.addListener(moodDataListener);

		initListView();
		// The player belongs to the bottom panel, so it exists only after initListView.
		pageLoader = bottomPanel.audioPlayer;
		pageLoader.setListener(loaderListener);

		initTopBar();
		bindClickListeners();
		// Local moods show at once; a null result is replaced by an empty list so later size
		// checks work.
		localEntries = moodManager.getLocalMoods();
		if (localEntries != null) {
			setItems(localEntries);
		} else {
			localEntries = new ArrayList();
		}
		// A signed-out user gets only the login button, no publish controls and no fetch; a
		// signed-in user starts loadMoods.
		if (!accountManager.isLoggedIn()) {
			publishText.setVisibility(View.GONE);
			publishButton.setVisibility(View.GONE);
			bottomBar.setVisibility(View.VISIBLE);
			myMoodLayout.setVisibility(View.GONE);
			loginButton.setVisibility(View.VISIBLE);
			moodPublishButton.setVisibility(View.GONE);
			loginButton.setOnClickListener(new LoginClickListener(this));
		} else {
			intent=getIntent();
			if(intent!=null){
				fromMainMap  = intent.getBooleanExtra("FROM_MAIN_MAP", false);
			}
			loadMoods();

		}
	}

	@Override
	protected void onDestroy() {
		IMUserManager.getInstance().removeMessageListener(imListener);
		moodManager.removeListener(moodDataListener);
		if (pageLoader != null) {
			stopPlayback();
			pageLoader.stop();
		}
		if (moodAdapter != null) {
			moodAdapter.release();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (pageLoader != null) {
			if (currentItem != null) {
				currentItem.isPlayingMoodAudio = false;
				currentItem.isPlayingCommentAudio = false;
			}
			cancelCountdown();
			pageLoader.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Opens the publish page once when the page came from the main map; the flag is cleared
		// first so coming back from it does not reopen it.
		if(fromMainMap){
			fromMainMap=false;
			GeoPoint geoPoint = getLocationPoint();
			Intent intent = new Intent(this, CellMoodPublish.class);
			intent.putExtra("FROM_MAIN_MAP", true);
			intent.putExtra("latitude", geoPoint.getLatitude());
			intent.putExtra("longitude", geoPoint.getLongitude());
			startActivityForResult(intent, 1);
		}
		updateNewMessageHint(); 
		super.onResume();
		

	}

	@Override
	protected void onStart() {
		if (moodAdapter != null) {
			refreshAdapter();
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		// The adapter is released only while the screen is on; playback stops either way.
		if (moodAdapter != null && isScreenOn()) {
			moodAdapter.release();
		}
		if (pageLoader != null) {
			stopPlayback();
			pageLoader.stop();
		}
		super.onStop();
	}
}
