/*
 * Shows a user's published moods as a list: the viewer's own moods are loaded on a background
 * thread, and another user's are requested page by page from MoodManager, which reports back
 * through the registered MoodPublishListener. refreshList rebuilds moodItems from publishInfos
 * (distance, time headers, content types) and hands them to a MoodAdapter that is created once and
 * then only notified. Audio playback is shared state. currentItem, currentView, isVoicePlaying and
 * lastPosition track the one item being played. A Timer running VoiceTimerTask updates its
 * progress, and stopVoicePlayback or the lifecycle callbacks tear it down. Both removals and
 * notifyListChanged synchronize on the same lock object.
 */
package com.uu.uunavi.uicell.aroundThing.mood;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.common.util.BitmapUtil;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.aroundthing.mood.MoodManager;
import com.uu.engine.user.aroundthing.mood.cache.MoodAudioCache;
import com.uu.engine.user.aroundthing.mood.bean.MoodAudioContextEntity;
import com.uu.engine.user.aroundthing.mood.bean.MoodContextEntityStruts;
import com.uu.engine.user.aroundthing.mood.bean.MoodPictureContextEntity;
import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;
import com.uu.engine.user.aroundthing.mood.bean.MoodTextContextEntity;
import com.uu.engine.user.audio.AudioPlayer;
import com.uu.engine.user.audio.AudioPlayerListener;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.manager.IMManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.util.ObjectUtils;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.mood.adapter.MoodAdapter;
import com.uu.uunavi.uicell.aroundThing.mood.adapter.MoodAdapterCallback;
import com.uu.uunavi.uicell.aroundThing.mood.actor.MoodHistoryDragListener;
import com.uu.uunavi.uicell.aroundThing.mood.actor.MoodMyHistoryListView;
import com.uu.uunavi.uicell.aroundThing.mood.model.MoodItem;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.TaskDispatcher;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 历史心情列表
 */
public class CellMoodMyPublishPage extends CellIMBase implements
		View.OnClickListener,MoodHistoryDragListener {
	MoodPageHandler handler;
	/**
	 * Set in onCreate when the viewed uucode equals the logged-in account's. It decides whether
	 * items are deletable, whether pull-to-load is enabled and whether moods are loaded locally or
	 * requested page by page.
	 */
	private   boolean isSelf=false;  // 标识是否用户自己的
	// 查看的用户uucode
	String userCode;
	MoodManager moodService = MoodManager.getInstance();
	AccountManager accountService = AccountManager.getInstance();

	/**
	 * publishInfos holds the raw mood records, and moodItems holds the display models built from
	 * them in the same order. playAudioAt reads both lists with the same position, so they must
	 * stay index-aligned.
	 */
	List publishInfos = new ArrayList();
	List moodItems = new ArrayList();
	private MoodPublishListener moodPublishListener = new MoodPublishListener(
			this);
	/**
	 * A string literal, so any code that synchronizes on the same literal shares this monitor.
	 */
	private Object lock = "mood_publish_lock";

	ImageView avatarImage = null;
	// 头像位图
	Bitmap avatarBitmap = null;
	// 音频播放组件
	public AudioPlayer audioPlayer = new AudioPlayer();
	boolean isPlaying = false;
	/**
	 * Passed unchanged as the second argument of every audioPlayer.play call.
	 */
	int audioType = 2;
	/**
	 * True from the moment startVoiceTimer starts a timer until stopVoicePlayback or onPause
	 * clears it. playAudioAt uses it to tell a toggle-off from a switch.
	 */
	boolean isVoicePlaying = false;
	/**
	 * Position of the last item whose audio was tapped. playAudioAt compares it with the new
	 * position and updates it on every call, including calls that only stop playback.
	 */
	private int lastPosition = 200;
	boolean firstLoad = true;

	/**
	 * Derived from the current location in onCreate. If either value is 0.0, buildMoodItems leaves
	 * every item's distance empty.
	 */
	private double latitude, longitude;
	GeoPoint location;
	
	@Override
	public void onClick(View view) {
		// Only the back button does anything here. The avatar image also uses this listener, but
		// its clicks fall through to the default case.
		switch (view.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Tapping the item that is already playing stops it. Any other tap first stops the current
	 * clip without resetting the button, then plays the new one from the item's local path, else
	 * from the mood audio cache, else starts a download. Example: tap 3 starts playback and sets
	 * lastPosition to 3. Tapping 3 again stops it, and a third tap on 3 plays it again because
	 * isVoicePlaying is now false.
	 */
	final void playAudioAt(int position, View convertView) {
		
		if (position == lastPosition && isVoicePlaying) {
			stopVoicePlayback(true);
		} else {
			if (isVoicePlaying) {
				stopVoicePlayback(false);
			}
			MoodAudioContextEntity entity = ((MoodPublishBaseInfo) publishInfos.get(position))
					.getAudioContextEntiry();
			currentItem = (MoodItem) moodItems.get(position);
			currentView = convertView;
			// 本地音频路径
			String localAudioPath = ((MoodItem)moodItems.get(position)).getLocalAudioPath();
			// A locally recorded file takes precedence over the cache, which is keyed by the
			// entity's source.
			if (!(StringUtils.isNotEmpty(localAudioPath))) {
				// 判断本地缓存是否存在
				MoodAudioCache cache = IMManager.getInstance().getMoodAudioCache();
				// 若已存在，打开音频
				if (cache.contains(entity.getSource())) {
					String fileName = cache.getFilePath(entity
							.getSource());
					startVoiceTimer(entity, position);
					audioPlayer.play(fileName, audioType);
				} else {
					// 重新下载音频
					currentItem.downloading = true;
					refreshList();
					moodService.downloadAudio(new AudioPlayCallback(this,
							position), entity,
							(MoodPublishBaseInfo) publishInfos.get(position), null);
				}
			} else {
				startVoiceTimer(entity, position);
				audioPlayer.play(localAudioPath, audioType);
			}
		}
		lastPosition = position;
	}

	MoodItem currentItem;
	View currentView;
	/**
	 * Only runs when position is inside moodItems and the clip's duration is positive. Progress
	 * starts at the full duration in seconds, and VoiceTimerTask runs immediately and then every
	 * 1000 ms. Any earlier timer is cancelled first, so at most one drives the progress.
	 */
	final void startVoiceTimer(final MoodAudioContextEntity entity, final int position) {
		if (moodItems != null && moodItems.size() > position) {
			currentItem = (MoodItem) moodItems.get(position);
			firstLoad = true;
			int seconds = currentItem.getDuration();
			if (seconds > 0) {
				currentItem.setPlayProgress(seconds);
				cancelRefreshTimer();
				isVoicePlaying = true;
				currentItem.playing = true;
				refreshTimer = new Timer();
				refreshTimer.schedule(new VoiceTimerTask(this), 0, 1000);
			}
		}
	}

	private View.OnClickListener itemClickListener = new NewMessagesClickListener(this);

	/**
	 * Fills the list header from a User. The gender badge uses the male, female or ambiguous
	 * background, and the age shows "密" when the birthday is null, empty or gives a negative age.
	 * The badge is hidden only when both gender and age are unknown. Example: no gender and age 25
	 * gives the ambiguous background with "25" and the badge visible.
	 */
	final void showUserInfo(User user) {

		nameView.setText(user.getShowName());
		if (StringUtils.isNotEmpty(user.getSignature())) {
			signatureLayout.setVisibility(View.VISIBLE);
			signatureView.setText(user.getSignature());
		} else {
			signatureLayout.setVisibility(View.GONE);
		}
		boolean isAgeUnknow = false;
		boolean isGenderUnknown = false;

		String gender = user.getSex();
		if ("男".equals(gender)) {
			genderLayout.setBackgroundResource(R.drawable.nearby_male);
		} else if ("女".equals(gender)) {
			genderLayout.setBackgroundResource(R.drawable.nearby_female);
		} else {
			genderLayout.setBackgroundResource(R.drawable.nearby_ambiguity_gender);
			isGenderUnknown = true;
		}
		if (user.getBirthday() == null || "".equals(user.getBirthday())) {
			ageView.setText("密");
			isAgeUnknow = true;
		} else {
			int age = user.getAge();
			if (age < 0) {
				ageView.setText("密");
				isAgeUnknow = true;
			} else {
				ageView.setText("" + age);
			}
		}

		if (isAgeUnknow && isGenderUnknown) {
			genderLayout.setVisibility(View.GONE);
		} else {
			genderLayout.setVisibility(View.VISIBLE);
		}
		avatarImage.setImageBitmap(loadAvatar(user.getLocalSmallGravatar()));
	}

	/**
	 * Rebuilds every MoodItem from scratch, deciding which time headers each row shows. The first
	 * row shows hour and minute but no date. A later row whose hour key was already seen shows
	 * nothing. Otherwise it shows the hour, shows the date only if its date key is new, and shows
	 * the minute only if its minute key is new. Keys are recorded after each row, so the
	 * comparison covers all earlier rows, not just the previous one.
	 */
	private void buildMoodItems(List baseInfos) {
		moodItems.clear();
		//用于标志分钟是否有记载
		Map mapMinute = new HashMap();
		//用于标志日期是否有记载
		Map mapDay = new HashMap();
		//用于标志小时是否有记载
		Map mapHour = new HashMap();
		
		for (int i = 0; i < baseInfos.size(); i++) {
			MoodItem item = new MoodItem();
			// Distance from the viewer's current location to the mood's recorded lon/lat. The
			// fractional part is dropped by the long-then-int cast before formatting.
			if (longitude != 0.0 && latitude != 0.0) {
				double distance =  DensityUtil.getDistance(
						((MoodPublishBaseInfo) baseInfos.get(i)).getLon(),((MoodPublishBaseInfo) baseInfos.get(i)).getLat(),longitude, latitude);
				String distanceStr=DensityUtil.formatDistance((int) (long) distance);
				item.setDistance(distanceStr);
			} else {
				item.setDistance("");
			}
			
			item.setStatus(((MoodPublishBaseInfo) baseInfos.get(i)).getStatus());//设置心情状态
			item.setMoodId(((MoodPublishBaseInfo) baseInfos.get(i)).getMood_id());//心情ID
			item.setCreatedTime(((MoodPublishBaseInfo) baseInfos.get(i)).getCreated_time());//设置心情创建时间
			
			// created_time is scaled by 1000 before every ChatUtils call.
			item.setCreatedTimeText(ChatUtils.formatTime(((MoodPublishBaseInfo) baseInfos.get(i)).getCreated_time()*1000));
			String displayHour =ChatUtils.getHourKey((double) (long) (((MoodPublishBaseInfo) baseInfos.get(i)).getCreated_time()*1000.0));
			String displayMinute = ChatUtils.formatHourTag((long) (((MoodPublishBaseInfo) baseInfos.get(i)).getCreated_time() * 1000.0));
			String shortTime = ChatUtils.formatClockTime((long) (((MoodPublishBaseInfo) baseInfos.get(i)).getCreated_time() * 1000.0));
			String displayDate =ChatUtils.formatDateTag((long) (((MoodPublishBaseInfo) baseInfos.get(i)).getCreated_time() * 1000.0));
			if (i == 0) {
				item.setShowHour(true);
				item.setShowMinute(true);
				item.setShowDate(false);
			} else {
				if (mapHour.containsKey(displayHour)) {
					item.setShowHour(false);
					item.setShowMinute(false);
					item.setShowDate(false);
				} else {
					item.setShowHour(true);
					if (mapDay.containsKey(displayDate)) {
						item.setShowDate(false);
						if (mapMinute.containsKey(displayMinute)) {
							item.setShowMinute(false);
						} else {
							item.setShowMinute(true);
						}
					} else {
						item.setShowDate(true);
						if (mapMinute.containsKey(displayMinute)) {
							item.setShowMinute(false);
						} else {
							item.setShowMinute(true);
						}
					}
				}
			}
			mapHour.put(displayHour, i);
			mapMinute.put(displayMinute, i);
			mapDay.put(displayDate, i);
			
			item.setShortTime(shortTime);
			item.setDisplayMinute(displayMinute);
			item.setDisplayDate(displayDate);
			
			// Only the owner's own moods are marked deletable.
			if(isSelf){
				item.setDeletable(true);
			}else{
				item.setDeletable(false);
			}
			
			List entitys = ((MoodPublishBaseInfo) baseInfos.get(i))
					.getMoodContextEntitys();
			List thumbs = new ArrayList();
			//其中的每一个成员，标识一个列表中这一项的内容
			int itemTypes[]=new int[4];
			for (int j = 0; entitys != null && j < entitys.size(); j++) {
				int type = ((MoodContextEntityStruts.MoodContextEntity) entitys
						.get(j)).getCode();
				// Entity code 2 is text, 1 is picture and 3 is audio. Several pictures each add a
				// thumbnail, while a later text or audio entity overwrites the earlier one's
				// values.
				if (2 == type) {
					MoodTextContextEntity textEntity = (MoodTextContextEntity) entitys.get(j);
					SpannableString textStr = new SpannableString(textEntity.getContent());
					// Replaces bracketed face tags using UIActivity.faceMap. If one of the caught
					// exceptions is thrown, the plain SpannableString of the raw content is kept.
					try {
						textStr =    ChatUtils.parseFaceText(this,textEntity.getContent(), "\\[[^\\]]+\\]",
								UIActivity.faceMap);
					
					} catch (java.lang.NumberFormatException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					item.setContent(textStr);
					itemTypes[0]=1001;
				} else if (1 == type) {
					thumbs.add(((MoodPictureContextEntity) entitys.get(j))
							.getThumb());
					itemTypes[1]=1003;
				} else if (3 == type) {
					MoodAudioContextEntity entity = (MoodAudioContextEntity) entitys
							.get(j);
					item.setDuration(entity.getDuration());
					item.setLocalAudioPath(entity.getLocalSource());
					itemTypes[2]=1002;
				} else
					itemTypes[3]=-1;//其他类型的数据
			}
			item.setItemTypes(itemTypes);
			item.setThumbs(thumbs);
			moodItems.add(item);
		}
	}

	/**
	 * Clears the current item's progress and its playing and downloading flags, and posts
	 * PlaybackStopTask to the UI thread. It then stops the player and the progress timer.
	 * isVoicePlaying is cleared even when audioPlayer is null. playAudioAt calls this with false
	 * when switching to another item.
	 */
	final void stopVoicePlayback(boolean resetButton) {
		if (audioPlayer != null) {
			if (currentItem != null) {
				currentItem.setPlayProgress(-1);
				currentItem.playing = false;
				currentItem.downloading = false;
				runOnUiThread(new PlaybackStopTask(this));
			}
			audioPlayer.stop();
			cancelRefreshTimer();
		}
		isVoicePlaying = false;
	}

	/**
	 * Removes the first record whose mood id equals moodCode, then rebuilds the list. It returns
	 * the removed index, or -1 if nothing matched. Any exception during the search, such as from a
	 * null mood id, is printed and the index found so far is returned.
	 */
	final int removeMoodById(String moodCode) {
		int idx = -1;
		synchronized (lock) {
			try {
				// 找到需要删除对的项
				for (int i = 0; i < publishInfos.size(); i++) {
					if (((MoodPublishBaseInfo) publishInfos.get(i)).getMood_id().equals(moodCode)) {
						idx = i;
						break;
					}
				}
				if (idx >= 0) {
					publishInfos.remove(idx);
					refreshList();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return idx;
	}

	/**
	 * If the mood being removed is the one last played, its timer and the player are stopped
	 * first. The first matching display item is then removed from moodItems and the list
	 * refreshed. It returns that index, or -1.
	 */
	final int removeItemByCode(final String code) {
		int idx = -1;
		synchronized (lock) {
			try {
				// 当前音频项目被删除
				if (currentItem != null && currentItem.getMoodId().equals(code)) {
					if (audioPlayer != null) {
						cancelRefreshTimer();
						audioPlayer.stop();
					}
				}
				// 找到需要删除对的项
				for (int i = 0; i < moodItems.size(); i++) {
					if (((MoodItem) moodItems.get(i)).getMoodId().equals(code)) {
						idx = i;
						break;
					}
				}
				if (idx >= 0) {
					moodItems.remove(idx);
					refreshList();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return idx;
	}

	/**
	 * An empty or null path decodes the default head icon, and otherwise the file is decoded
	 * within 80 dp square bounds. The avatar-shaped copy goes into avatarBitmap and the decoded
	 * source is recycled. If anything throws, the previous avatarBitmap (null on the first call)
	 * is returned.
	 */
	private Bitmap loadAvatar(String avatarUrl) {
		try {
			Bitmap bitmap;
			if (avatarUrl == null || "".equals(avatarUrl)) {
				bitmap = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.nearby_default_head_icon);
			} else {
				bitmap = BitmapUtil.decodeFile(avatarUrl, DensityUtil.dipToPx(
						this, 80), DensityUtil.dipToPx(this, 80));
			}
			if (bitmap != null) {
				avatarBitmap = BitmapUtil.createAvatarBitmap(bitmap);
			}
			if (bitmap != null) {
				bitmap.recycle();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return avatarBitmap;
	}

	private void registerMoodListener() {
		moodService.addListener(moodPublishListener);
	}

	final void loadFirstPage() {
		// loadNextPage passes 1 and a timestamp in place of these zeros.
		moodService.requestMoodList(userCode, 0, 0);
	}

	/**
	 * Uses the created_time of the last record as the paging cursor. With no records there is no
	 * cursor, so nothing is requested.
	 */
	private void loadNextPage() {
		if (publishInfos == null || publishInfos.size() <= 0) {
			return;
		}
		double time = ((MoodPublishBaseInfo) publishInfos.get(publishInfos.size() - 1)).getCreated_time();
		moodService.requestMoodList(userCode, 1, time);
	}
	
	private void loadSelfMoods(){
		// Cleared before the thread starts, so a refresh during loading shows an empty list rather
		// than stale records.
		publishInfos.clear();
		new Thread(new SelfMoodLoadThread(this)).start();
	}

	final void notifyListChanged() {
		// The lock only covers posting NotifyTask. The task itself runs later on the UI thread,
		// outside the lock.
		synchronized (lock) {
			runOnUiThread(new NotifyTask(this));
		}
	}

	private RelativeLayout titleBar;

	private ImageButton backButton;

	private TextView titleText;

	private ImageButton addButton;

	TextView publishCountView;

	/**
	 * The right button starts as a delete button wired to AddButtonClickListener, and onCreate
	 * rewires it for other users' pages. This also attaches audioListener, so it must run before
	 * any playback.
	 */
	private void initTitleBar() {
		titleBar = (RelativeLayout) findViewById(R.id.title_bar_mood_myPublish);
		backButton = (ImageButton) titleBar.findViewById(R.id.title_back_btn);
		titleText = (TextView) titleBar.findViewById(R.id.title_label_main);
		titleText.setText("我的发布");

		addButton = (ImageButton) titleBar.findViewById(R.id.title_rbtn);
		addButton.setImageDrawable(this.getResources().getDrawable(
				R.drawable.title_delete_btn));
		addButton.setVisibility(View.VISIBLE);
		addButton.setOnClickListener(new AddButtonClickListener(this));
		audioPlayer.setListener(audioListener);
	}

	RelativeLayout titleLayout;
	TextView titleCountView;
	RelativeLayout publishLayout;
	RelativeLayout publishIconLayout;
	ImageView avatarView;
	RelativeLayout statusLayout;
	
	MoodMyHistoryListView moodListView;
	private View headerView;
	private RelativeLayout historyTipLayout;
	
	private String nickName;
	Animation rotateAnimation;
	/**
	 * Most views come from the list's header. For the owner, the list is laid out full size below
	 * the title bar, with pull-to-load off and the history tip hidden. For others, pull-to-load is
	 * on and the user's profile is loaded into the header.
	 */
	private void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.notice_title_layout);
		titleCountView = (TextView) titleLayout
				.findViewById(R.id.layout_title_text);

		publishLayout = (RelativeLayout) findViewById(R.id.notice_publish_layout);
		publishLayout.setOnClickListener(itemClickListener);
		publishIconLayout = (RelativeLayout) publishLayout
				.findViewById(R.id.layout_right_icon_layout);
		publishCountView = (TextView) publishIconLayout
				.findViewById(R.id.layout_notice_count_text);
		avatarView = (ImageView) publishLayout
				.findViewById(R.id.layout_left_icon);
		statusLayout = (RelativeLayout) publishLayout
				.findViewById(R.id.layout_upate_status_layout);

		moodListView = (MoodMyHistoryListView) findViewById(R.id.my_mood_listview);
		moodListView.setVisibility(View.VISIBLE);
		moodListView.setDragListViewListener(this);
		headerView = moodListView.headerView;
		historyTipLayout = (RelativeLayout) headerView.findViewById(R.id.parentLayout);
		avatarImage = (ImageView) headerView.findViewById(R.id.avatar_img);
		nameView = (TextView) headerView.findViewById(R.id.name_txt);
		genderLayout = (LinearLayout) headerView.findViewById(R.id.gender_layout);
		ageView = (TextView) headerView.findViewById(R.id.age_txt);
		signatureLayout = (LinearLayout) headerView.findViewById(R.id.signature_layout);
		signatureView = (TextView) headerView.findViewById(R.id.signature_txt);
		if (isSelf) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);  
	        // 列表位于标题栏下方
	        lp.addRule(RelativeLayout.BELOW, R.id.title_bar_mood_myPublish);
			moodListView.setLayoutParams(lp);
			moodListView.setPullLoadEnable(false);
			historyTipLayout.setVisibility(View.GONE);
		} else {
			moodListView.setPullLoadEnable(true);
			historyTipLayout.setVisibility(View.VISIBLE);
			initEmptyHook();	
			loadUserInfo();
		}
	}
	
	User user;
	/**
	 * Uses the locally known user when available. Otherwise it asks ImContactManager and leaves
	 * the header to UserInfoCallback.
	 */
	private void loadUserInfo() {
		user = IMManager.getInstance().getUserManager().getUser(userCode);
		if (!ObjectUtils.isEmpty(user)) {
			// 显示此人相关信息
			showUserInfo(user);
		} else {
			// 本地无此人信息，请求获取
			ImContactManager.getInstance().requestUserInfo(userCode, new UserInfoCallback(this));
		}
	}
	
	/**
	 * Dispatched on every onResume of the owner's page, not only once.
	 */
	private void registerNetworkListener() {
		TaskDispatcher.getInstance().execute(new FirstPageReloadTask(this));
	}
	
	
	private void initEmptyHook() {
		
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		avatarImage.setOnClickListener(this);
		// Scrolling and drawing caches are turned off on the list.
		moodListView.setScrollingCacheEnabled(false);
		moodListView.setDrawingCacheEnabled(false);   
		
	}

	private Timer refreshTimer;
	
	TextView nameView;
	
	private LinearLayout genderLayout;
	
	private TextView ageView;
	private LinearLayout signatureLayout;
	TextView signatureView;
	
	MoodAdapter adapter;
	List moodList;
	
	/**
	 * Always rebuilds moodItems from publishInfos first. The adapter is created once, with the
	 * list scrolled to the top, and afterwards only notified. While moodListView is still null the
	 * items are built but nothing is shown. Exceptions are printed and swallowed.
	 */
	final void refreshList(){
		try {
			buildMoodItems(publishInfos);
			if (moodListView != null) {
				if (adapter == null) {
					adapter = new MoodAdapter(this, moodItems, adapterCallback);
					moodListView.setAdapter(adapter);
					moodListView.setSelection(0);
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void showDeleteDialog() {
		UIActivity.showDialog(this, "", "正在删除...", true, true, null);
	}

	private MoodAdapterCallback adapterCallback = new AdapterCallbackImpl(this);

	private AudioPlayerListener audioListener = new AudioStateListener(this);
	

	/**
	 * With no records there is no paging cursor, so EmptyListTask is posted to the UI thread
	 * instead of a request.
	 */
	@Override
	public void onLoadMore() {
		if (publishInfos.size() > 0) {
			loadNextPage();
		} else {
			runOnUiThread(new EmptyListTask(this));
		}
	}

	@Override
	public void onIdleStateChanged(boolean fromUpdate, boolean updateResult) {
		if(!isSelf) {
			titleBar.setVisibility(View.VISIBLE);
			if(updateResult) {
				titleBar.setBackgroundResource(R.drawable.bg_title_press);
			} else {
				titleBar.setBackgroundResource(R.drawable.bg_title_normal);
			}
			
			
		}
		
	}

	
	/**
	 * Scroll start and stop reach the adapter only after the first refreshList has created it.
	 */
	@Override
	public void onScrollStarted() {
		if (adapter != null) {
			adapter.onScrollStart();
		}
	}
	
	@Override 
	public void onScrollStopped() {
		if (adapter != null && moodListView != null) {
			adapter.onScrollStop(moodListView);
		}
	}
	
	/**
	 * Nulls the field, so repeated calls are harmless. A cancelled Timer cannot be scheduled
	 * again, which is why startVoiceTimer always creates a new one.
	 */
	private void cancelRefreshTimer() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null; 
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_mood_my_publish_page);
		userCode = getIntent().getStringExtra("uucode");
		nickName = getIntent().getStringExtra("nickName");
		location = this.getLocationPoint();
		// Converts the location's stored coordinates to the values buildMoodItems passes to
		// DensityUtil.getDistance.
		latitude = location.getLatitude() / 2560.0 / 3600.0;
		longitude = location.getLongitude() / 2560.0 / 3600.0;
		// 判断是否用户自己的
		if (StringUtils.isNotEmpty(userCode)) {

			if (userCode.equals(accountService.getUucode())) {
				isSelf = true;
			} 
			rotateAnimation = AnimationUtils.loadAnimation(this,
					R.anim.component_loading_dialog_anim);
			LinearInterpolator interpolator = new LinearInterpolator();
			rotateAnimation.setInterpolator(interpolator);

			registerMoodListener();
			initTitleBar();
			initViews();

			if (isSelf) {
				loadSelfMoods();
			} else {
				titleText.setText("晒心情");
				addButton.setImageDrawable(this.getResources().getDrawable(
						R.drawable.friend_posted));
				addButton.setVisibility(View.VISIBLE);
				addButton.setOnClickListener(new PublishClickListener(this));
				loadFirstPage();
			}
			bindListeners();	
			refreshList();	
		} 
			
	}

	@Override
	protected void onDestroy() {
		// Unregisters the mood listener so later replies no longer reach this page, then releases
		// the adapter if one was created.
		moodService.removeListener(moodPublishListener);
		if (adapter != null) {
			adapter.release();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// 停掉音频播放
		if (audioPlayer != null) {
			if (currentItem != null) {
				currentItem.setPlayProgress(-1);
				currentItem.playing = false;
				currentItem.downloading = false;
			}
			audioPlayer.stop();
			cancelRefreshTimer();
		}
		isVoicePlaying = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The owner's page reloads through FirstPageReloadTask on each resume. The list is redrawn
		// only after the adapter exists.
		if (isSelf) {
			registerNetworkListener();
		}
		if (adapter != null) {
			refreshList();
		}
		super.onResume();
	}
	
	
	@Override
	protected void onStart() {
		// Redraws only once the adapter exists, so the first start before onCreate finishes
		// building the list is skipped.
		if (adapter != null) {
			refreshList();
		}
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		// The adapter is released only while the screen is on. Playback is stopped with the button
		// reset, and any exception from that is printed so super.onStop still runs.
		if (adapter != null && isScreenOn()) {
			adapter.release();
		}
		try {
			stopVoicePlayback(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
	}
	

}
