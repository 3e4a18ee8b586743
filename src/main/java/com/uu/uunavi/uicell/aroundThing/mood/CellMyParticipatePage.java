/*
 * Shows the list of moods the user has taken part in, with paging and voice playback. Pages are
 * requested through loadParticipateList, and the raw records are kept in publishInfos. updateList
 * rebuilds moodItems from those records under lock and then posts UI tasks, while refreshAdapter
 * binds moodItems to the list view. Playback runs through togglePlay, which plays a local file or
 * a cached file or starts a download, and startCountdown, which ticks a one-second Timer.
 * stopPlayback and the lifecycle methods reset the playing item. Playback code reads publishInfos
 * and moodItems at the same index, so the two lists must stay aligned.
 */
package com.uu.uunavi.uicell.aroundThing.mood;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.aroundthing.mood.MoodManager;
import com.uu.engine.user.aroundthing.mood.bean.MoodAudioContextEntity;
import com.uu.engine.user.aroundthing.mood.bean.MoodContextEntityStruts;
import com.uu.engine.user.aroundthing.mood.bean.MoodPictureContextEntity;
import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;
import com.uu.engine.user.aroundthing.mood.bean.MoodTextContextEntity;
import com.uu.engine.user.aroundthing.mood.cache.MoodAudioCache;
import com.uu.engine.user.audio.AudioPlayer;
import com.uu.engine.user.audio.AudioPlayerListener;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.business.listener.ImMessageListener;
import com.uu.engine.user.im.manager.IMManager;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.lib.location.LocationProvider;
import com.uu.lib.location.model.GeoPosition;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.mood.actor.MoodHistoryDragListener;
import com.uu.uunavi.uicell.aroundThing.mood.actor.MoodMyHistoryListView;
import com.uu.uunavi.uicell.aroundThing.mood.adapter.MoodAdapterCallback;
import com.uu.uunavi.uicell.aroundThing.mood.adapter.MoodAdapter;
import com.uu.uunavi.uicell.aroundThing.mood.model.MoodItem;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class CellMyParticipatePage extends CellIMBase implements
		View.OnClickListener,MoodHistoryDragListener {
	AccountManager accountManager = AccountManager.getInstance();
	private MoodManager moodManager = MoodManager.getInstance();
	private RelativeLayout titleBarLayout;
	private ImageButton moreButton;
	private ImageButton backButton;
	private TextView titleText;
	RelativeLayout tabLayout;
	TextView emptyText;
	RelativeLayout participateLayout;
	RelativeLayout headerLayout;
	TextView nameText;
	ImageView avatarView;
	RelativeLayout footerLayout;
	Animation rotateAnimation;
	
	MoodMyHistoryListView listView;
	MoodAdapter adapter;
	/**
	 * 后台请求的数据
	 */
	List<MoodPublishBaseInfo> publishInfos = new ArrayList<MoodPublishBaseInfo>();
	/**
	 * 要显示的对象
	 */
	List<MoodItem> moodItems = new ArrayList<MoodItem>();
	/**
	 * item缓存列表
	 */
	private HashMap itemCache = new HashMap();


	DragTitleBar dragTitleBar;
	private MoodRefreshListener moodRefreshListener = new MoodRefreshListener(
			this);
	private View playingView; // 正在播放的view
	MoodItem playingItem; // 正在播放的Item
	GeoPosition dotRead = LocationProvider.getCurrentPosition();
	/**
	 * Monitor for the methods that synchronize on it, which guard publishInfos and moodItems
	 * during rebuild and removal.
	 */
	Object lock = "mood_participate_lock";
	public AudioPlayer audioPlayer = new AudioPlayer();
	boolean pending = false;
	int streamType = 2;
	boolean isPlaying = false;
	private Timer progressTimer;
	/**
	 * Index of the last tapped entry, compared in togglePlay to decide whether a tap stops
	 * playback.
	 */
	private int lastClickedIndex = 200;// 记录上下文点击的消息位置
	private double currentLongitude;
	private double currentLatitude;

	/**
	 * IM消息监听器
	 */
	private ImMessageListener imStateListener = new ImStateListener(this);

	/**
	 * Set to true each time startCountdown begins a countdown.
	 */
	boolean progressEnabled = true;

	private View.OnClickListener itemClickListener = new ParticipateNewMessagesClickListener(
			this);
	private MoodAdapterCallback adapterListener = new MoodAdapterListener(this);
	private AudioPlayerListener audioStateListener = new ParticipateAudioListener(this);

	/**
	 * A tap on the same index while audio is playing stops playback. Any other tap first stops the
	 * current clip, then plays the tapped entry. It reads publishInfos and moodItems at the same
	 * index, so both lists must be aligned.
	 */
	void togglePlay(int index, View view) {

		if (index == lastClickedIndex && isPlaying) {
			// 点击最后一个上下文停止播放
			stopPlayback(true);
			isPlaying = false;
		} else {
			if (isPlaying) {
				stopPlayback(false);
				isPlaying = false;
			}
			isPlaying = true;
			// 播放记录位置语音
			MoodAudioContextEntity entiry = publishInfos.get(index)
					.getAudioContextEntiry();
			playingView = (View) view;
			playingItem = moodItems.get(index);
			// A non-empty local path, as set from the audio entity's local source in refreshItems,
			// is played directly. Otherwise the shared mood audio cache is checked.
			String publishSource = moodItems.get(index).getLocalAudioPath();
			if (!StringUtils.isNotEmpty(publishSource)) {
				MoodAudioCache cache = IMManager.getInstance().getMoodAudioCache();
				if (cache.isCached(entiry.getSource())) {// 已缓存
					String source = cache
							.getCachedPath(entiry.getSource());
					startCountdown(entiry, index);
					audioPlayer.play(source, streamType);
				} else {
					// Not cached: the item is marked downloading and the list is redrawn. The
					// download callback receives the index so it can resume playback for this
					// entry.
					playingItem.downloading = true;
					refreshAdapter();
					moodManager.downloadAudio(
							new ParticipateAudioDownloadCallback(this,
									index), entiry, publishInfos
									.get(index), null);
				}
			} else {
				startCountdown(entiry, index);
				audioPlayer.play(publishSource, streamType);
			}

		}
		// Recorded even when the tap only stopped playback, so a second tap on that entry starts
		// it again.
		lastClickedIndex = index;
	}

	/**
	 * Returns silently for an index past the end of moodItems. The progress is seeded with the
	 * full duration, e.g. 12 for a 12-unit clip. A timer starts only when the duration is
	 * positive, and the previous timer is cancelled first so that only one ProgressTask runs. With
	 * zero duration the clip may still play, but no countdown is shown.
	 */
	void startCountdown(MoodAudioContextEntity entiry2, int index) {
		if(moodItems==null||moodItems.size()<=index){
			return;
		}
		playingItem = moodItems.get(index);
		progressEnabled = true;
		int total = playingItem.getDuration();
		if(total>0){
			playingItem.setPlayProgress(total);
		}
		if (total > 0) {
			cancelCountdown();
			isPlaying = true;
			playingItem.playing = true;
			progressTimer = new Timer();
			// 每秒更新一次播放倒计时
			progressTimer.schedule(new ProgressTask(this), 0, 1000);
		}
	}

	/**
	 * 刷新列表项
	 * 
	 * @param list
	 */
	private void refreshItems(List<MoodPublishBaseInfo> list) {
		// moodItems is the same list instance the adapter was built with, so it is cleared and
		// refilled in place rather than replaced.
		moodItems.clear();
		boolean[] type = new boolean[list.size()];
		for (int i = 0; i < list.size(); i++) {
			// A failure while building one entry drops that entry from both moodItems and the
			// passed list, so their indexes keep matching.
			try {//异常捕获
				// Reusing the playing MoodItem object keeps its playing, progress and downloading
				// flags across a refresh.
				if (playingItem != null
						&& playingItem.getMoodId().equals(
								list.get(i).getMood_id())) {// 正在播放的item刷新时保持播放状态
					moodItems.add(playingItem);
				} else {
					MoodItem item = new MoodItem();
					List<String> pics = new ArrayList<String>();
					// The position is re-read for every entry. The raw coordinates are divided by
					// 2560 and then 3600, e.g. 9216000 becomes 1.0.
					dotRead = LocationProvider.getCurrentPosition();
					currentLongitude = (dotRead.getLongitude() / 2560.0 / 3600.0);
					currentLatitude = (dotRead.getLatitude() / 2560.0 / 3600.0);

					// A distance is shown only when both converted coordinates are non-zero;
					// otherwise the distance text is empty.
					if (currentLatitude != 0.0 && currentLongitude != 0.0) {

						long distance = (long) DensityUtil
								.getDistance(list.get(i)
										.getLon(), list.get(i).getLat(),
										currentLongitude,
										currentLatitude);
						String realDistance = DensityUtil
								.formatDistance((int) distance);
						item.setDistance(realDistance);
					} else {

						item.setDistance("");
					}
					item.setGravatar(list.get(i).getUser()
							.getGravatar());
					item.setShowName(list.get(i).getUser()
							.getShowName());
					item.setUucode(list.get(i).getUser()
							.getUucode());
					item.setStatus(list.get(i).getStatus());
					item.setMoodId(list.get(i).getMood_id());
					item.setCreatedTime(list.get(i).getCreated_time());
					item.setLocalGravatar("");
					// Name and avatar come from the server record first and are overridden only
					// when the IM user store holds this uucode.
					User user = IMManager
							.getInstance().getUserStore()
							.findUser(item.getUucode());
					if (user != null) {// 本地已存储user才替换昵称和头像
						item.setLocalGravatar(user.getLocalSmallGravatar());
						item.setGravatar(user
								.getServerGravatar());
						item.setShowName(user.getShowName());
					}
					// created_time is scaled by 1000 before it is passed to the ChatUtils time and
					// date formatters.
					item.setShortTime(ChatUtils.formatTime((long) (list.get(i)
							.getCreated_time() * 1000)));
					item.setDisplayDate(ChatUtils
							.formatDate(list.get(i)
									.getCreated_time() * 1000));
					item.setShowHour(true);
					List<MoodContextEntityStruts.MoodContextEntity> contextEntitys = list
							.get(i)
							.getMoodContextEntitys();
					// One slot per content kind: slot 0 is text (code 2, value 1001), slot 1 is
					// picture (code 1, value 1003), slot 2 is audio (code 3, value 1002), and slot
					// 3 is any other code (-1). For example, codes [2,1,1] give [1001,1003,0,0]
					// and two thumbnails.
					int[] types = new int[4];
					for (int j = 0; contextEntitys != null
							&& j < contextEntitys.size(); j++) {
						int code = contextEntitys.get(j).getCode();
						if (2 == code) {
							MoodTextContextEntity text = (MoodTextContextEntity) contextEntitys
									.get(j);
							SpannableString span = new SpannableString(
									text.getContent());
							// If face-tag parsing throws one of these exceptions, the plain
							// SpannableString of the text is kept.
							try {
								span = ChatUtils.parseFaceText(this, text.getContent(),
										"\\[[^\\]]+\\]", UIActivity.faceMap);
							} catch (java.lang.NumberFormatException e) {
								e.printStackTrace();
							} catch (java.lang.SecurityException e) {
								e.printStackTrace();
							} catch (java.lang.IllegalArgumentException e) {
								e.printStackTrace();
							}
							item.setContent(span);
							types[0] = 1001;
						} else if (1 == code) {
							pics.add(((MoodPictureContextEntity) contextEntitys
									.get(j)).getThumb());
							types[1] = 1003;
						} else if (3 == code) {
							MoodAudioContextEntity audio = (MoodAudioContextEntity) contextEntitys
									.get(j);
							item.setDuration(audio.getDuration());
							item.setLocalAudioPath(audio.getLocalSource());
							types[2] = 1002;
						} else {
							types[3] = -1;
						}
					}
					item.setItemTypes(types);
					item.setThumbs(pics);
					moodItems.add(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
				list.remove(i--);
			}
		}
	}

	/**
	 * Resets the playing item's flags and posts a list redraw on the UI thread before stopping the
	 * player and the timer. playingItem itself is kept.
	 */
	void stopPlayback(boolean removeView) {
		if (audioPlayer != null) {
			if (playingItem != null) {
					playingItem.setPlayProgress(-1);
					playingItem.playing = false;
					playingItem.downloading = false;
					runOnUiThread(new UpdateListTask(this));
			}
			audioPlayer.stop();
			cancelCountdown();
		}
		isPlaying = false;
	}

	/**
	 * Removes the first record whose mood id matches and redraws the list. Returns its index, or
	 * -1 if none matched or the search threw.
	 */
	final int removePublishInfo(String mood_id) {
		synchronized (lock) {
			int position = -1;
			try {
				for (int i = 0; i < publishInfos.size(); i++) {
					if (publishInfos.get(i).getMood_id().equals(mood_id)) {
						position = i;
						break;
					}
				}
				if (position >= 0) {
					publishInfos.remove(position);
					refreshAdapter();
				}
				return position;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return position;
		}

	}

	/**
	 * Stops the player and the countdown if the removed entry is the one playing, then removes the
	 * first matching item. Returns its index or -1.
	 */
	final int removeMoodItem(String publish_id) {
		synchronized (lock) {
			int position = -1;
			try {
				if (playingItem != null
						&& playingItem.getMoodId().equals(publish_id)) {
					if (audioPlayer != null) {
						cancelCountdown();
						audioPlayer.stop();
					}
				}
				for (int i = 0; i < moodItems.size(); i++) {
					if (moodItems.get(i).getMoodId()
							.equals(publish_id)) {
						position = i;
						break;
					}
				}
				if (position >= 0) {
					moodItems.remove(position);
					refreshAdapter();
				}
				return position;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return position;
		}
	}

	private void registerMoodListener() {
		moodManager.addListener(moodRefreshListener);
	}

	/**
	 * A timestamp of 0.0 requests the first page.
	 */
	final void loadFirstPage() {
		moodManager.loadParticipateList(0.0);
	}

	/**
	 * Paging uses the created_time of the last loaded record as the cursor. Nothing is requested
	 * while the list is empty.
	 */
	private void loadMore() {
		if (publishInfos != null && publishInfos.size() > 0) {
			double timeStamp = publishInfos.get(publishInfos.size() - 1)
					.getCreated_time();
			moodManager.loadParticipateList(timeStamp);
		}
	}

	/**
	 * The rebuild and the list-update task are issued under lock. The view refresh task is posted
	 * after the lock is released.
	 */
	final void updateList() {
		synchronized (lock) {
			refreshItems(publishInfos);
			runOnUiThread(new UpdateListTask(this));
		}
		runOnUiThread(new RefreshViewTask(this));
	}
	
	private void cancelCountdown() {
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
	}

	private void initTitleBar() {
		titleBarLayout = (RelativeLayout) findViewById(R.id.part_title_id);
		backButton = (ImageButton) titleBarLayout
				.findViewById(R.id.cancel);
		titleText = (TextView) titleBarLayout
				.findViewById(R.id.title);
		titleText.setText("我参与的");
		moreButton = (ImageButton) titleBarLayout
				.findViewById(R.id.more);
		moreButton.setImageDrawable(getResources().getDrawable(
				R.drawable.mood_history));
		moreButton.setVisibility(View.VISIBLE);
		moreButton.setOnClickListener(new HistoryClickListener(
				this));
		audioPlayer.setListener(audioStateListener);
	}

	private void initViews() {
		tabLayout = (RelativeLayout) findViewById(2131560174);
		emptyText = (TextView) tabLayout
				.findViewById(R.id.list_empty_view);
		participateLayout = (RelativeLayout) findViewById(2131560175);
		participateLayout.setOnClickListener(itemClickListener);
		headerLayout = (RelativeLayout) participateLayout
				.findViewById(R.id.mood_item_header);
		nameText = (TextView) headerLayout
				.findViewById(R.id.mood_item_name);
		avatarView = (ImageView) participateLayout
				.findViewById(R.id.mood_item_logo);
		footerLayout = (RelativeLayout) participateLayout
				.findViewById(R.id.mood_item_footer);

		listView = (MoodMyHistoryListView) findViewById(R.id.mood_participate_listid);
		listView.setVisibility(View.VISIBLE);
		listView.setDrawingCacheEnabled(false);
		listView.setScrollingCacheEnabled(false);
		listView.setDragListViewListener(this);
		listView.setPullLoadEnable(true);
	}

	private void bindBackButton() {
		backButton.setOnClickListener(this);
	}

	/**
	 * Creates the adapter on the first call that has a list view and scrolls to the top. Later
	 * calls only notify it of changes. Before initViews assigns listView, the method does nothing.
	 */
	final void refreshAdapter() {
		try {
			if (listView != null) {
				if (adapter == null) {
					adapter = new MoodAdapter(
							this, moodItems, adapterListener);
					listView.setAdapter(adapter);
					listView.setSelection(0);
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		}
	}

	final void showDeletingDialog() {
		UIActivity.showDialog(this, "", "正在删除...", true, true, null);
	}

	/**
	 * The IM and mood listeners are registered before the first page is requested. initViews must
	 * run before refreshAdapter, because refreshAdapter needs listView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mood_participate);

		ImContactManager.getInstance().addListener(imStateListener);//添加消息接收监听。

		rotateAnimation = AnimationUtils.loadAnimation(
				this, R.anim.mood_participate_animation);
		LinearInterpolator lir = new LinearInterpolator();
		rotateAnimation.setInterpolator(lir);

		registerMoodListener();

		initTitleBar();
		initViews();
		loadFirstPage();

		bindBackButton();
		refreshAdapter();

	}

	/**
	 * Removes both listeners added in onCreate and releases the adapter.
	 */
	@Override
	protected void onDestroy() {
		ImContactManager.getInstance().removeListener(imStateListener);//移除接收监听
		moodManager.removeListener(moodRefreshListener);
		if (adapter!=null) {//移除语音描述动画线程
			adapter.release();
		}
		super.onDestroy();
	}

	/**
	 * Resets the playing item and stops audio and the countdown like stopPlayback does, but posts
	 * no list redraw.
	 */
	@Override
	protected void onPause() {
		if (audioPlayer != null) {
			if (playingItem != null) {
					playingItem.setPlayProgress(-1);
					playingItem.playing = false;
					playingItem.downloading = false;
			}
			audioPlayer.stop();
			cancelCountdown();
		}
		isPlaying = false;
		super.onPause();
	}

	/**
	 * Only redraws an existing adapter; the adapter is first created in onCreate.
	 */
	@Override
	protected void onResume() {
		if (adapter != null) {
			refreshAdapter();
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		if (adapter != null) {
			refreshAdapter();
		}
		super.onStart();
	}

	/**
	 * The adapter is released only while the screen is on. Playback is then stopped, and any
	 * exception from stopping is printed instead of interrupting the stop.
	 */
	@Override
	protected void onStop() {
		if (adapter != null && isScreenOn()) {
			adapter.release();
		}
		try {
			stopPlayback(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
	}

	 @Override
   public void onIdleStateChanged(boolean isLoading, boolean success) {
       // do nothing
   }

	/**
	 * With no records there is no paging cursor, so an empty-load task is posted instead of a
	 * request.
	 */
	@Override
	public void onLoadMore() {
		if (publishInfos.size() > 0) {
			loadMore();
		} else {
			runOnUiThread(new LoadEmptyTask(this));
		}

	}

	/**
	 * Scroll start and stop are forwarded to the adapter once it exists.
	 */
	@Override
	public void onScrollStarted() {
		if (adapter != null) {
			adapter.onScrollStart();
		}
	}

	@Override
	public void onScrollStopped() {
		if (adapter != null && listView != null) {
			adapter.onScrollStop(listView);
		}
	}

}
