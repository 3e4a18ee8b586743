/*
 * Shows one mood post in full and lets the current user praise it, comment on it, reply to
 * commenters, play its audio, open its pictures or location, resend it if sending failed, and
 * report or delete it. onCreate reads the intent extras and finds the views; the title bar and
 * list header must be set up before initViews, because initListHeader assigns bottomPanel and
 * detailHeader, which initViews reads. loadMood then fills the header from the cached MoodEntry in
 * MoodManager and, for a sent mood, requests the first page of comments. Comment pages and other
 * results come back through helper objects built with a reference to this activity. The activity
 * keeps commentList, praiseList, the counts and the playback flags. A single AudioPlayer, taken
 * from the bottom panel, plays both the mood audio and comment audio, so each play call stops both
 * kinds of playback first.
 */
package com.uu.uunavi.uicell.aroundThing.mood;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.aroundthing.mood.MoodManager;
import com.uu.engine.user.aroundthing.mood.bean.MoodAudioContextEntity;
import com.uu.engine.user.aroundthing.mood.bean.MoodComment;
import com.uu.engine.user.aroundthing.mood.bean.MoodContextEntityStruts.MoodContextEntity;
import com.uu.engine.user.aroundthing.mood.bean.MoodEntry;
import com.uu.engine.user.aroundthing.mood.bean.MoodLocalDynamicMoment;
import com.uu.engine.user.aroundthing.mood.bean.MoodPictureContextEntity;
import com.uu.engine.user.aroundthing.mood.bean.MoodPraise;
import com.uu.engine.user.aroundthing.mood.bean.MoodPraiseUser;
import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;
import com.uu.engine.user.aroundthing.mood.bean.MoodReplyUser;
import com.uu.engine.user.aroundthing.mood.bean.MoodTextContextEntity;
import com.uu.engine.user.aroundthing.mood.cache.MoodAudioCache;
import com.uu.engine.user.audio.AudioPlayer;
import com.uu.engine.user.audio.AudioPlayerListener;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.business.listener.ImMessageListener;
import com.uu.engine.user.im.manager.IMManager;
import com.uu.engine.user.im.manager.IMUserManager;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.lib.uiactor.IMPictureGridActor;
import com.uu.lib.uiactor.IMPictureEightActor;
import com.uu.lib.uiactor.IMPictureFiveActor;
import com.uu.lib.uiactor.IMPictureFourActor;
import com.uu.lib.uiactor.IMPictureNineActor;
import com.uu.lib.uiactor.IMPictureOneActor;
import com.uu.lib.uiactor.IMPictureSevenActor;
import com.uu.lib.uiactor.IMPictureSixActor;
import com.uu.lib.uiactor.IMPictureThreeActor;
import com.uu.lib.uiactor.IMPictureTwoActor;
import com.uu.uunavi.uicell.aroundThing.mood.actor.DragListViewListener;
import com.uu.uunavi.uicell.aroundThing.mood.actor.MoodDetialBottomPanelActor;
import com.uu.uunavi.uicell.aroundThing.mood.actor.MoodDetialListView;
import com.uu.uunavi.uicell.aroundThing.mood.actor.PanelDisabledListener;
import com.uu.uunavi.uicell.aroundThing.mood.adapter.CommentAdapter;
import com.uu.uunavi.uicell.aroundThing.mood.listener.MoodCommentListener;
import com.uu.uunavi.uicell.aroundThing.mood.diaglog.CellMoodReportDialog;
import com.uu.uunavi.uicell.aroundThing.mood.util.MoodImageLoader;
import com.uu.uunavi.uicell.im.CellIMPersonDetail;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.im.util.AvatarImageLoader;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicell.im.util.CurrentUserHolder;
import com.uu.uunavi.uicell.sns.actor.BottomPanelCallback;
import com.uu.uunavi.uicell.user.CellUserMyUU;
import com.uu.uunavi.uicommon.ActivityStack;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Clicks on the header and title views all go to onClick, which branches on the view id. Pull-down
 * refresh, pull-up loading and item-view release arrive through the DragListViewListener methods
 * near the end of the class.
 */
public class CellMoodDetial extends CellIMBase implements View.OnClickListener,
		DragListViewListener {
	/**
	 * Caps how many praiser avatars appear. The slots are views with ids named
	 * mood_praiseToMe_icon1 through mood_praiseToMe_icon7, which refreshPraiseIcons looks up by
	 * name at run time.
	 */
	private final int maxShownPraises = 7;
	/**
	 * Shown and hidden by menuToggle. Most other clicks in onClick hide it, and clicking the panel
	 * itself opens the report screen.
	 */
	public LinearLayout menuPanel;
	private LinearLayout praiseBar;
	private TextView distanceText;
	private ImageView praiseToMeIcon;
	ImageView avatarView;
	private ImageView moodTypeIcon;
	TextView nameText;
	private TextView timeText;
	TextView addressText;
	TextView commentCountText;
	TextView praiseCountText;
	private TextView contentText;
	/**
	 * Assigned only in updateContents, and only when the mood has an audio entity. Until then it
	 * stays null.
	 */
	TextView audioLengthText;
	TextView headerText;

	private String authorName = "";
	RelativeLayout backgroundLayout;
	ImageButton backButton;
	ImageButton rightButton;
	private TextView titleText;// 标题

	private RelativeLayout sendStatusLayout;
	private ImageView sendStatusIcon;
	private TextView sendStatusText;

	private RelativeLayout titleBar;
	RelativeLayout headerLayout;
	private LinearLayout actionLayout;
	
	ImageView menuToggle;

	private RelativeLayout contentLayout;
	private RelativeLayout praiseToMeLayout;
	private IMPictureGridActor currentPictureActor;
	private IMPictureOneActor pictureOneActor;
	private IMPictureTwoActor pictureTwoActor;
	private IMPictureThreeActor pictureThreeActor;
	private IMPictureFourActor pictureFourActor;
	private IMPictureFiveActor pictureFiveActor;
	private IMPictureSixActor pictureSixActor;
	private IMPictureSevenActor pictureSevenActor;
	private IMPictureEightActor pictureEightActor;
	private IMPictureNineActor pictureNineActor;
	private RelativeLayout audioLayout;
	ImageView audioIcon;
	private ImageView audioLoadingIcon;
	ImageView audioWaveIcon;
	private View detailHeader;

	// ----心情数据----
	MoodPublishBaseInfo publishInfo;
	/**
	 * The user a new comment replies to while isReplyMode is true. It comes from the launch intent
	 * extras in onCreate or from startReply.
	 */
	MoodReplyUser replyUser;
	MoodLocalDynamicMoment localMoment;
	MoodDetialBottomPanelActor bottomPanel;
	MoodDetialListView moodListView;

	/**
	 * moodAudio is the first text-or-audio entity of the mood when that entity is audio.
	 * selectedCommentAudio is the comment audio last started by playCommentAudio, whose flags
	 * stopCommentPlayback clears.
	 */
	MoodAudioContextEntity moodAudio, selectedCommentAudio;
	MoodComment selectedComment;
	/**
	 * Both counts start from the server values in localMoment (see updateCounts) and are then
	 * changed locally: praiseCount by the praise click, commentCount by sendComment.
	 */
	int praiseCount = 0;
	int commentCount = 0;
	/**
	 * moodId comes from the "mood_id" intent extra. ownerUucode is the author's uucode, taken from
	 * the publish info in loadMood, and stays null when no detail is cached.
	 */
	String moodId, ownerUucode, draftText = "";
	private String authorUucode;
	/**
	 * isSending is true while the mood is unsent or a pull-down refresh is running. While it is
	 * true, setActionsEnabled cannot turn the actions back on.
	 */
	boolean isSending, addressResolved, audioReady = true;
	/**
	 * Passed unchanged to every audioPlayer.play call in this class.
	 */
	int playMode = 2;
	boolean isPlayingAudio = false, isPlayingComment = false,
			isSingleImage = false, audioRequested = false;
	private boolean isPraised = false;
	boolean isReplyMode = false; // 是回复特定用户，还是普通评论模式
	AvatarImageLoader avatarLoader = new AvatarImageLoader();

	private Animation rotateAnimation;
	private Timer playTimer;// 播放用计时器
	private Timer commentPlayTimer;
	int pageSize = 200;
	// ----管理器----
	MoodManager moodManager = MoodManager.getInstance();
	private MoodAudioCache moodFileCache = IMManager.getInstance().getMoodFileCache();
	private MoodDetailListener moodListener = new MoodDetailListener(this);
	private IMUserManager userManager = IMManager.getInstance().getUserManager();
	public AudioPlayer audioPlayer;
	public ClipboardManager clipboard;
	AccountManager accountManager = AccountManager.getInstance();

	MoodEntry moodDetail;

	/**
	 * Holds comments newest first. sendComment and refresh pages (mode 1) insert at the front,
	 * older pages (mode 2) append at the end. onRefresh anchors on element 0 and onLoadMore on the
	 * last element. The same list instance is handed to CommentAdapter.
	 */
	List commentList = new ArrayList();
	/**
	 * Holds MoodPraise entries. The current user's own praise is inserted at index 0 so that it
	 * fills the first avatar slot.
	 */
	List praiseList = new ArrayList();
	CommentAdapter commentAdapter;

	MoodImageLoader pictureLoader = new MoodImageLoader();

	// 自定义属性
	private double userLon;
	private double userLat;
	/**
	 * Integer coordinates taken from the "latitude"/"longitude" extras. When both are 0,
	 * initLocation replaces them with the device location.
	 */
	private int latitude;
	private int longitude;
	ImageView praiseIcon;
	TextView replyButton;
	ImageView commentIcon;

	private LinearLayout commentBar;
	LinearLayout sendProgressLayout;

	// ---上次选择位置------
	PoiInfo locationInfo = null;

	// -------监听器-------
	private ImMessageListener userListener = new CommentUsersRefreshListener(this);
	BottomPanelCallback panelListener = new CommentSendHandler(this);
	private AudioPlayerListener audioListener = new AudioPlayHandler(this);
	private PanelDisabledListener bottomPanelCallback = new PanelDisabledHandler(
			this);
	
	private MoodCommentListener commentClickListener = new CommentClickHandler(this);

	// 执行发送赞操作
	private void sendPraise() {
		MoodPraise praise = new MoodPraise();
		MoodPraiseUser user = new MoodPraiseUser();
		user.setSex(accountManager.getUserInfo(accountManager.getCurrentUucode()).getSex());
		String myUucode = accountManager.getCurrentUucode();
		user.setUucode(myUucode);
		user.setNickname(accountManager.getUserInfo(myUucode).getNickname());
		user.setGravatar(accountManager.getUserInfo(myUucode).getServerGravatar());
		user.setBirthday(accountManager.getUserInfo(myUucode).getBirthday());
		user.setSignature(accountManager.getUserInfo(accountManager.getCurrentUucode()).getSignature());
		double time = System.currentTimeMillis() / 1000;
		praise.setCreated_time(time);
		praise.setMood_id(moodId);
		praise.setUser(user);
		// isPraised is read before being flipped at the end. So the boolean sent to the manager is
		// true exactly when this click withdraws an existing praise, and in that case the local
		// list loses the user's entry.
		if (isPraised) {
			moodManager.sendPraise(praise, true);
			removeOwnPraise();
		} else {
			moodManager.sendPraise(praise, false);
			// Either branch leaves the new praise at the head of the list, so refreshPraiseIcons
			// draws the user in the first avatar slot.
			if (praiseList.size() > 0) { // 赋给最前面
				praiseList.add(0, praise);
			} else {
				praiseList.add(praise);
			}
		}
		isPraised = !isPraised;
		refreshPraiseIcons();
	}

	/**
	 * Scans the whole list and keeps the index of the last entry whose user matches the current
	 * uucode, then removes only that one entry. If an exception occurs (for example, a praise
	 * without a user), it is logged and the index found so far is still used.
	 */
	private void removeOwnPraise() {
		int ownPraiseIndex = -1;
		if (praiseList != null && praiseList.size() > 0) {
			try {
				for (int i = 0; i < praiseList.size(); i++) {
					MoodPraise praise = (MoodPraise) praiseList.get(i);
					if (praise.getUser().getUucode()
							.equals(accountManager.getCurrentUucode())) {
						ownPraiseIndex = i; // 取消赞
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (ownPraiseIndex >= 0) {
			praiseList.remove(ownPraiseIndex);
		}
	}

	/** 显示并发送一条评论（回复模式下回复选中的用户），然后清空输入框、回到普通评论 */
	final void sendComment(MoodContextEntity[] entities) {
		MoodComment comment = new MoodComment();
		MoodReplyUser me = new MoodReplyUser();
		String myUucode = accountManager.getCurrentUucode();
		me.setUucode(myUucode);
		me.setNickname(accountManager.getUserInfo(myUucode).getNickname());
		me.setGravatar(accountManager.getUserInfo(myUucode).getServerGravatar());
		comment.setUser(me);
		comment.setMood_id(moodId);
		comment.setContextEntity(entities);
		comment.setCreated_time(System.currentTimeMillis() / 1000.0);
		// The reply target is attached only when both the mode and the stored user are set. A
		// stale replyUser in normal comment mode is ignored.
		if (isReplyMode && replyUser != null) {
			comment.setReply(replyUser);
		}
		// Putting the comment at index 0 makes it the newest, so the next onRefresh uses its time
		// as the anchor.
		commentList.add(0, comment);
		commentCount++;
		commentCountText.setText(String.valueOf(commentCount));
		refreshCommentList(true);
		moodManager.sendComment(comment, ownerUucode);
		// Every send ends in normal comment mode with an empty input and the default hint, even
		// after a reply.
		isReplyMode = false;
		bottomPanel.inputEdit.setText("");
		bottomPanel.inputEdit.setHint("评论");
	}

	/** 回复某人的评论：输入框提示回复谁，并获得焦点 */
	final void startReply(MoodReplyUser author) {
		// Sets the reply mode and target first, so a sendComment triggered by the focused input
		// already addresses this author.
		isReplyMode = true;
		replyUser = author;
		bottomPanel.inputEdit.setHint("回复" + author.getShowName());
		focusInput();
	}

	/** 底部面板锁定（录音中）或解锁时，回复、评论、赞与菜单随之停用或启用 */
	final void setActionsEnabled(boolean enabled) {
		// A request to enable is ignored while isSending is true. For example, enabled=true during
		// a refresh still leaves all four controls disabled.
		boolean on = enabled && !isSending;
		replyButton.setEnabled(on);
		commentIcon.setEnabled(on);
		praiseIcon.setEnabled(on);
		menuToggle.setEnabled(on);
	}

	/**
	 * 取回一页评论后：mode 0 为第一页（替换），1 为更新的（放在前面），2 为更早的（放在后面）；
	 * 然后结束下拉或上拉，解锁评论和赞
	 */
	final void onCommentsLoaded(int mode, List comments) {
		// Trace: with [c5,c4] shown, mode 1 with [c7,c6] gives [c7,c6,c5,c4]; mode 2 with [c3]
		// gives [c5,c4,c3]; mode 0 replaces the list with the page. Only mode 2 ends the pull-up
		// spinner; the other modes end the pull-down spinner.
		if (mode == 2) {
			commentList.addAll(comments);
			moodListView.stopLoadMore();
		} else {
			if (mode == 0) {
				commentList.clear();
			}
			commentList.addAll(0, comments);
			moodListView.stopRefresh();
		}
		// An empty page of any mode turns off pull-up loading. Once no older comments come back,
		// the footer stops offering more.
		moodListView.setPullLoadEnable(!comments.isEmpty());
		// For a sent mood this re-enables the controls that onRefresh disabled and clears
		// isSending.
		updateSendStatus(publishInfo);
		menuToggle.setEnabled(true);
		refreshCommentList(true);
	}

	/** 删除自己的心情：显示“正在删除”，服务器删掉后关闭页面 */
	final void deleteMood() {
		showDeletingDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean deleted = moodManager.deleteMood(moodId);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						UIActivity.closeDialog();
						if (deleted) {
							// Returns RESULT_OK with the launch intent, as the back paths do,
							// before finishing.
							setResult(Activity.RESULT_OK, getIntent());
							finish();
						} else {
							android.widget.Toast.makeText(CellMoodDetial.this, "删除失败", android.widget.Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}

	// 正在删除时显示对话框
	final void showDeletingDialog() {
		UIActivity.showDialog(this, "", "正在删除...", true, true, null);
	}

	// 播放评论里的语音
	final void playCommentAudio(int commentIndex, View icon) {
		stopMainPlayback();
		stopCommentPlayback();
		MoodComment comment = (MoodComment) commentList.get(commentIndex);
		MoodAudioContextEntity audio = (MoodAudioContextEntity) comment
				.getContextEntity()[0]; // 取评论的第一个语音实体
		String path = audio.getLocalSource();
		this.selectedComment = comment;
		this.selectedCommentAudio = audio;
		// The negated isNotEmpty means "no local path", which sends control to the cache and
		// download branches.
		if (!StringUtils.isNotEmpty(path)) {
			if (moodFileCache.isAudioCached(audio.getSource())) {
				audio.isPlaying = true;
				String cacheFile = moodFileCache.getCachedAudioPath(audio.getSource());
				startCommentTimer(audio);
				audioPlayer.play(cacheFile, playMode);
			} else {
				audio.isPlaying = false;
				// The comment is marked as loading rather than playing, and
				// CommentAudioDownloadCallback is handed the entity and the comment.
				audio.isCommentLoadingRecord = true;
				moodManager.downloadAudio(new CommentAudioDownloadCallback(this, audio), audio, null, comment);
			}
		} else {
			audio.isPlaying = true;
			startCommentTimer(audio);
			audioPlayer.play(path, playMode);
		}
		// Redraws the list so the adapter can show the playing or loading flags just set on the
		// entity.
		refreshCommentList(true);
		this.pageSize = commentIndex;
	}


	// ---------辅助函数---------------

	private void resolveAddress(final GeoPoint point) {
		// The address view stays hidden while AddressResolveTask runs on its own thread. Nothing
		// starts when addressResolved is already true.
		if (!addressResolved) {
			addressText.setVisibility(View.GONE);
			Thread netThread = new Thread(new AddressResolveTask(this, point));
			netThread.start();
		}
	}

	/**
	 * Uses a length one second above the duration, while startCommentTimer uses the duration
	 * itself. For example, a 5 s clip starts with a shown length of 6. The task runs at once and
	 * then every 1000 ms. A zero duration schedules nothing and leaves isPlayingAudio unchanged.
	 */
	private void startAudioTimer(final MoodAudioContextEntity oneEntity) {
		int totalTime = oneEntity.getDuration();
		if (totalTime > 0) {
			stopAudioTimer();
			isPlayingAudio = true;
			oneEntity.setShowLength(totalTime + 1);
			playTimer = new Timer();
			playTimer.schedule(new AudioTimerTask(this, oneEntity), 0, 1000);
		}
	}

	/**
	 * Copies the counts at once but posts the view update through runOnUiThread, so it can be
	 * called off the UI thread. A null moment leaves both counts as they are.
	 */
	private void updateCounts(final MoodLocalDynamicMoment local) {
		if (local != null) {
			praiseCount = local.getPraise_count();
			commentCount = local.getComment_count();
			runOnUiThread(new CountsUpdateTask(this));
		}
	}

	/**
	 * A send status of 1 unlocks refresh, the bottom panel and the reply, comment and praise
	 * controls. Any other status, such as 2 or 3, locks them, hides the time and shows the
	 * send-progress layout. A null info changes nothing.
	 */
	final void updateSendStatus(MoodPublishBaseInfo info) {
		if (info != null) {
			if (info.getSend_status() == 1) {
				moodListView.setPullRefreshEnable(true);
				bottomPanel.enableControls();
				sendProgressLayout.setVisibility(View.GONE);
				timeText.setVisibility(View.VISIBLE);
				isSending = false;

				replyButton.setEnabled(true);
				replyButton.setTextColor(getResources().getColor(
						2131230767));
				commentIcon.setEnabled(true);
				commentCountText.setEnabled(true);
				commentCountText.setTextColor(getResources().getColor(
						2131230767));
				praiseIcon.setEnabled(true);
				praiseCountText.setEnabled(true);
				praiseCountText.setTextColor(getResources().getColor(
						2131230767));
			} else {
				isSending = true;
				moodListView.setPullLoadEnable(false);
				moodListView.setPullRefreshEnable(false);
				bottomPanel.disableControls();
				sendProgressLayout.setVisibility(View.VISIBLE);
				timeText.setVisibility(View.GONE);
				
				replyButton.setEnabled(false);
				replyButton.setTextColor(getResources().getColor(
				2131230726));
				commentIcon.setEnabled(false);
				commentCountText.setTextColor(getResources().getColor(
				2131230726));
				praiseIcon.setEnabled(false);
				praiseCountText.setEnabled(false);
				praiseCountText.setTextColor(getResources().getColor(
						2131230726));
				commentCountText.setEnabled(false);
			}
		}
	}

	/**
	 * Asks the server for a fresh copy only on a local load, and only when nothing is cached or
	 * the cached mood is already sent. An unsent or failed local mood is left as it is.
	 */
	private void checkMoodRefresh(MoodEntry moodDetail, boolean isLoadLocal) {
		boolean isRefesh = 	(moodDetail == null || moodDetail.getBaseInfo() == null || moodDetail
				.getBaseInfo().getSend_status() == 1);
		if (isRefesh&& isLoadLocal) {
			 moodManager.refreshMood(moodId);
		}
	}

	/**
	 * Fills the header from the cached detail. It sets the publish info, owner and counts, the
	 * distance and address, the author's avatar and name, the time, the content and the send
	 * state. For a sent mood it then requests the first comment page. When the detail, its publish
	 * info or its author is missing, the header is hidden.
	 */
	final void loadMood(boolean isLoadLocal) {
		String serverGravatar = "", localGravatar = "";
		moodDetail = moodManager.getMoodDetail(moodId);
		checkMoodRefresh(moodDetail,isLoadLocal);
		if (moodDetail != null && moodDetail.getBaseInfo() != null
				&& moodDetail.getBaseInfo().getUser() != null) {
			// A mood without publish info or author is handled like a missing mood below. Any
			// exception in this block is logged.
			try {
				this.detailHeader.setVisibility(View.VISIBLE);
				publishInfo = moodDetail.getBaseInfo();
				ownerUucode = publishInfo.getUser().getUucode();
				localMoment = moodDetail.getMoment();
				updateCounts(localMoment); // 更新赞和评论数
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A user coordinate of exactly 0.0 counts as unknown, and the distance text is then
			// cleared rather than computed.
			if (userLon != 0.0 && userLat != 0.0) {
				long distance = (long) DensityUtil.getDistance(moodDetail.getBaseInfo().getLon(),
						moodDetail.getBaseInfo().getLat(), userLon, userLat);
				int intDisance = (int) distance;
				String distanceString = DensityUtil.formatDistance(intDisance);
				distanceText.setText(distanceString);
			} else {
				distanceText.setText("");
			}
			// Degrees are scaled by 2560 × 3600 = 9,216,000 into the integer units that GeoPoint
			// takes here. For example, latitude 39.9 becomes 367,718,400.
			GeoPoint point = new GeoPoint(
					(int) (publishInfo.getLat() * 2560 * 3600),
					(int) (publishInfo.getLon() * 2560 * 3600));
			resolveAddress(point);

		
			authorName = "";
			authorUucode = publishInfo.getUser().getUucode();
			if (isLoadLocal) {
				updateSendStatus(publishInfo);
			}
			// For the user's own mood, the avatar and name come from the account profile, and the
			// reply button is shown unless the mood is still sending (status 2).
			if (accountManager.getCurrentUucode().equals(authorUucode)) {// 自己的心情
				serverGravatar = accountManager.getUserInfo(authorUucode)
						.getServerGravatar();
				authorName = accountManager.getUserInfo(authorUucode)
						.getShowName();
				if (publishInfo.getSend_status() != 2) {
					replyButton.setVisibility(View.VISIBLE);
				}
			} else { // 其他人的心情
				// For another author, the contact record from the IM user manager takes priority,
				// including its local small avatar. If there is none, the author data embedded in
				// the mood is used.
				MoodReplyUser author = publishInfo.getUser();
				if (author != null) {
					User userInfo = userManager.findUser(author.getUucode());
					if (userInfo != null) {
						localGravatar = userInfo.getLocalSmallGravatar();
						serverGravatar = userInfo.getServerGravatar();
						authorName = userInfo.getShowName();
					} else {
						serverGravatar = author.getGravatar();
						authorName = author.getShowName();
					}
				}
			}
			// 根据已下载的本地头像，加载头像和名字
			updateMoodStatus();
			loadAvatar(serverGravatar, localGravatar, authorUucode);

			nameText.setText(authorName);
			timeText.setText(ChatUtils.formatTime(publishInfo.getCreated_time() * 1000));
			updateContents();
			updateSendState(publishInfo.getSend_status());
			// Comments are requested only for a sent mood. The pull-down spinner is started only
			// when loading locally, so a later reload does not animate the list again.
			if (publishInfo.getSend_status() == 1) {
				if (isLoadLocal) {
					moodListView.startRefresh();
				}
				requestMoodDetail();
			}
		} else {
			this.detailHeader.setVisibility(View.GONE);
		}
	}

	/**
	 * When the loader returns a bitmap at once, it becomes the avatar background, and the same
	 * image resource is drawn on top in every branch. A null bitmap or an empty server key falls
	 * back to a placeholder background. AvatarLoadCallback is also handed to the loader.
	 */
	final void loadAvatar(String serverGravatar, String localGravatar,
			String authorUucode) {
		if (StringUtils.isNotEmpty(serverGravatar)) {
			Bitmap mavatarBitmap = pictureLoader.loadAvatar(new AvatarLoadCallback(this,
					serverGravatar), this, serverGravatar, 5, 0, avatarView, 0,
					localGravatar, authorUucode, false);
			if (mavatarBitmap != null) {
				avatarView.setImageResource(2130838710);
				avatarView.setBackgroundDrawable(new BitmapDrawable(
						mavatarBitmap));
			} else {
				avatarView.setImageResource(2130838710);
				avatarView
						.setBackgroundResource(2130838383);
			}
		} else {
			avatarView.setImageResource(2130838710);
			avatarView.setBackgroundResource(2130838383);
		}
	}

	/**
	 * Statuses other than 1, 2 and 3 change nothing here. In all three handled states the reply
	 * button ends up enabled.
	 */
	private void updateSendState(int sendStatus) {
		if (sendStatus == 2) { // 正在发送
			sendStatusLayout.setVisibility(View.VISIBLE);
			sendStatusIcon.setImageResource(2130837752);
			sendStatusText.setText("发送中...");
			replyButton.setEnabled(true);
			replyButton.setTextColor(getResources().getColor(
					2131230767));
			ChatUtils.startLoadingAnimation(sendStatusIcon);
		} else if (sendStatus == 1) { // 发送成功
			sendStatusLayout.setVisibility(View.GONE);
			sendStatusIcon.clearAnimation();
			
			replyButton.setEnabled(true);
			replyButton.setTextColor(getResources().getColor(
					2131230767));
		} else if (sendStatus == 3) { // 发送失败
			sendStatusLayout.setVisibility(View.VISIBLE);
			sendStatusIcon
					.setImageResource(2130838767);
			sendStatusIcon.clearAnimation();
			replyButton.setEnabled(true);
			replyButton.setTextColor(getResources().getColor(
					2131230767));
			sendStatusText.setText("发送失败，点击重新发送");
		}
	}

	/**
	 * Sets audioReady even when the duration is 0, although in that case no timer starts and the
	 * entity is not marked as playing.
	 */
	final void startCommentTimer(final MoodAudioContextEntity oneEntity) {
		audioReady = true;
		int totalTime = oneEntity.getDuration();
		if (totalTime> 0) {
			oneEntity.setShowLength(totalTime);
			stopCommentTimer();
			oneEntity.isPlaying = true;
			isPlayingComment = true;
			commentPlayTimer = new Timer();
			commentPlayTimer.schedule(new CommentAudioTimerTask(this, oneEntity), 0, 1000);
		}
	}

	/**
	 * Callers pass the entity's local source. When that is empty, the cached copy is played or a
	 * download is started. Precondition: moodAudio is non-null, so only moods that updateContents
	 * found audio in can reach this method.
	 */
	final void playMainAudio(String path) {
		stopCommentPlayback();
		stopMainPlayback();
		if (!StringUtils.isNotEmpty(moodAudio.getLocalSource())) {
			if (moodFileCache.isAudioCached(moodAudio.getSource())) {
				String cacheFile = moodFileCache.getCachedAudioPath(moodAudio
						.getSource());
				startAudioTimer(moodAudio);
				audioPlayer.play(cacheFile, playMode);

			} else {
				// The loading flag makes updateAudioUi below show the spinning loading icon until
				// the download callback acts.
				moodAudio.isLoadingRecord = true;
				moodManager.downloadAudio(new MoodAudioDownloadCallback(this), moodAudio,
						publishInfo, null);
			}
		} else {
			startAudioTimer(moodAudio);
			audioPlayer.play(path, playMode);
		}
		updateAudioUi();
	}

	// 刷新评论列表
	final void refreshCommentList(boolean isLoadLocal) {
		if (isLoadLocal) {
			decorateComments();
			if (commentAdapter == null) {
				
				commentAdapter = new CommentAdapter(this, commentList,
						commentClickListener,moodFileCache);
				moodListView.setAdapter(commentAdapter);
				moodListView.setSelection(0);
			} else {
				commentAdapter.notifyDataSetChanged();
			}
		} else {
			refreshCommentAdapter();
		}
	}
	
	// -----------------初始化过程-------------
	private void initLocation() {
		// Both values must be zero for the device location to be used, so one passed coordinate of
		// 0 still counts as supplied. The division reverses the 2560 × 3600 scaling: 367,718,400
		// becomes 39.9 degrees.
		if (this.latitude == 0 && this.longitude == 0) { // 如果没有传进来位置，才取用户当前所处位置
			GeoPoint currentPoint = UIActivity.getLocationPoint();
			latitude = currentPoint.getLatitude();
			longitude = currentPoint.getLongitude();
		}
		userLat = latitude / 2560.0 / 3600.0;
		userLon = longitude / 2560.0 / 3600.0;
	}

	/**
	 * If CellMoodShowLocation is already open, the stack is first unwound to before it, and then a
	 * new instance is started with the mood's coordinates in the same integer units used for
	 * GeoPoint.
	 */
	final void openLocation() {
		if (UIActivity.IsActivityOpened(CellMoodShowLocation.class)) {
			UIActivity.ExitToActivityBefore(CellMoodShowLocation.class);
		}
		Intent intent = new Intent();
		intent.putExtra("LocationLon", (int) (publishInfo.getLon() * 2560 * 3600));
		intent.putExtra("LocationLat", (int) (publishInfo.getLat() * 2560 * 3600));
		if (locationInfo != null) {
			intent.putExtra("LocationAddress", locationInfo.getAddress());
			intent.putExtra("locationName", locationInfo.getName());
		} else {
			intent.putExtra("LocationAddress", "");
			intent.putExtra("locationName",
					getResources().getString(2131428110));
		}
		intent.setClass(this, CellMoodShowLocation.class);
		startActivity(intent);
	}

	private void registerMoodListener() {
		moodManager.addListener(moodListener);
	}

	// ----------初始化辅助界面----------
	private void initTitleBar() { // 初始化标题栏
		titleBar = (RelativeLayout) findViewById(2131560062);
		backButton = (ImageButton) titleBar.findViewById(2131558805);
		rightButton = (ImageButton) findViewById(2131558831);
		rightButton.setVisibility(View.GONE);
		rightButton.setImageDrawable(getResources().getDrawable(2130838123));
		titleText = (TextView) titleBar.findViewById(2131558807);
		titleText.setText("详情");
	}

	/**
	 * Must run before initViews. It assigns bottomPanel, moodListView and detailHeader, from which
	 * initViews looks up the header children.
	 */
	private void initListHeader() { // 初始化列表标题
		menuPanel = (LinearLayout) findViewById(2131558642); 
		headerLayout = (RelativeLayout) findViewById(2131560066);
		headerText = (TextView) headerLayout.findViewById(2131558917);

		actionLayout = (LinearLayout) findViewById(2131560676);
		menuToggle = (ImageView) actionLayout.findViewById(2131560677);
		rotateAnimation = AnimationUtils.loadAnimation(this, 2130968580);
		LinearInterpolator flipLin = new LinearInterpolator();
		rotateAnimation.setInterpolator(flipLin);
		addressText = (TextView) findViewById(2131558660);
		// 重新发送
		sendStatusLayout = (RelativeLayout) findViewById(2131560063);
		sendStatusIcon = (ImageView) sendStatusLayout
				.findViewById(2131558600);
		sendStatusText = (TextView) sendStatusLayout
				.findViewById(2131560064);
		// 底部面板
		bottomPanel = (MoodDetialBottomPanelActor) findViewById(2131560065);
		// The bottom panel reports sends to CommentSendHandler and its disabled state to
		// PanelDisabledHandler, both of which hold this activity.
		bottomPanel.setCommentSender(panelListener);
		bottomPanel.setDisabled(bottomPanelCallback);
		sendProgressLayout = (LinearLayout) bottomPanel
				.findViewById(2131558607);
		moodListView = (MoodDetialListView) bottomPanel
				.findViewById(2131560067);
		moodListView.setVisibility(View.VISIBLE);
		moodListView.setDrawingCacheEnabled(false);
		moodListView.setScrollingCacheEnabled(false);
		moodListView.setDragListViewListener(this);
		// Pull-up loading starts off and is turned on only by onCommentsLoaded once a non-empty
		// page arrives.
		moodListView.setPullLoadEnable(false);
		moodListView.hideFooter();
		moodListView.setOnTouchListener(new ListTouchListener(this));
		// The mood header is the list's header view, so every header control found in initViews
		// scrolls with the comments.
		detailHeader = moodListView.headerView;
		sendProgressLayout.setVisibility(View.GONE);
	}

	/**
	 * The background layout may be absent from the content view, so its listener is set only when
	 * it was found.
	 */
	private void initViews() {
		backgroundLayout = (RelativeLayout) findViewById(2131558634);

		if (backgroundLayout != null) {
			backgroundLayout.setOnClickListener(new BackgroundClickListener(this));
		}
		// 初始化图片元素
		pictureOneActor = (IMPictureOneActor) findViewById(2131560079);
		pictureTwoActor = (IMPictureTwoActor) findViewById(2131560080);
		pictureThreeActor = (IMPictureThreeActor) findViewById(2131560081);
		pictureFourActor = (IMPictureFourActor) findViewById(2131560082);
		pictureFiveActor = (IMPictureFiveActor) findViewById(2131560083);
		pictureSixActor = (IMPictureSixActor) findViewById(2131560084);
		pictureSevenActor = (IMPictureSevenActor) findViewById(2131560085);
		pictureEightActor = (IMPictureEightActor) findViewById(2131560086);
		pictureNineActor = (IMPictureNineActor) findViewById(2131560087);

		// ---关键控件---类型、头像、名称
		moodTypeIcon = (ImageView) detailHeader
				.findViewById(2131560089);
		avatarView = (ImageView) detailHeader
				.findViewById(2131560088);
		nameText = (TextView) detailHeader.findViewById(2131560074);
		// 文本内容
		contentLayout = (RelativeLayout) detailHeader
				.findViewById(2131560077);
		contentText = (TextView) contentLayout.findViewById(2131558674);
		// ---声音
		audioLayout = (RelativeLayout) detailHeader
				.findViewById(2131560078);
		audioIcon = (ImageView) audioLayout.findViewById(2131560108);
		audioLoadingIcon = (ImageView) audioLayout
				.findViewById(2131560109);
		audioWaveIcon = (ImageView) audioLayout
				.findViewById(2131560111);
		// 时间
		timeText = (TextView) detailHeader.findViewById(2131560095);
		commentBar = (LinearLayout) detailHeader
				.findViewById(2131560097);
		commentIcon = (ImageView) commentBar
				.findViewById(2131560674);
		commentCountText = (TextView) commentBar
				.findViewById(2131560675);
		praiseBar = (LinearLayout) commentBar.findViewById(2131560670);
		praiseIcon = (ImageView) praiseBar.findViewById(2131560671);
		praiseCountText = (TextView) praiseBar
				.findViewById(2131560672);
		distanceText = (TextView) detailHeader
				.findViewById(2131560093);
		praiseToMeLayout = (RelativeLayout) detailHeader
				.findViewById(2131560098);
		praiseToMeLayout.setOnClickListener(new PraiseToMeClickListener(this));
		praiseToMeIcon = (ImageView) detailHeader
				.findViewById(2131560099);
		replyButton = (TextView) detailHeader.findViewById(2131560096);
		// Takes the bottom panel's player, not a new one, so comment recording and all playback
		// here share one instance and one listener.
		this.audioPlayer = bottomPanel.audioPlayer;
		this.audioPlayer.setListener(audioListener);
	}

	private void updateActionVisibility() {
		// Hides the action menu on the user's own mood. With a null ownerUucode (no cached mood)
		// the equals check is false and the menu is shown.
		if (accountManager.getCurrentUucode().equals(ownerUucode)) { // 自己发布的心情不显示操作菜单
			actionLayout.setVisibility(View.GONE);
		} else {
			actionLayout.setVisibility(View.VISIBLE);
		}
	}

	// 更新音频播放进度和状态
	final void updateAudioProgress() {
		// Posts AudioProgressTask to the UI thread only while some playback flag is set, so it can
		// be called from a timer thread.
		if (isPlayingAudio || isPlayingComment) {
			runOnUiThread(new AudioProgressTask(this));
		}
	}

	/**
	 * Shows the praise-to-me strip only on the user's own mood that has at least one praise, with
	 * a status icon for "happy" or "sad". Then it hides all seven avatar slots and re-fills the
	 * first min(size, 7) from praiseList. For example, 10 praises fill slots 1 to 7 and 3 praises
	 * fill slots 1 to 3.
	 */
	final void refreshPraiseIcons() {
		String iconName = "";
		if (praiseCount > 0) {
			if (accountManager.getCurrentUucode().equals(ownerUucode)) {
				// Reached only when praiseCount > 0 on the user's own mood; it needs moodDetail
				// and its base info to be loaded.
				if (moodDetail.getBaseInfo().getStatus().equals("happy")) {
					praiseToMeIcon.setImageResource(2130839093);
				} else if (moodDetail.getBaseInfo().getStatus().equals("sad")) {
					praiseToMeIcon.setImageResource(2130838702);
				}
				praiseToMeLayout.setVisibility(View.VISIBLE);
			} else {
				praiseToMeLayout.setVisibility(View.GONE);
			}
		} else {
			
			praiseToMeLayout.setVisibility(View.GONE);
		}
		// 先隐藏全部赞用户头像
		ImageView praiseUserIcon;
		for (int i = 0; i < maxShownPraises; i++) {
			try {
				iconName = "mood_praiseToMe_icon" + (i + 1);
				int resId = getResources().getIdentifier(iconName, "id",
						getPackageName());
				praiseUserIcon = (ImageView) detailHeader.findViewById(resId);
				praiseUserIcon.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (praiseList != null && praiseList.size() > 0) {
			int lastCount = maxShownPraises;
			if (praiseList.size() < maxShownPraises) {
				lastCount = praiseList.size();
			}
			for (int i = 0; i < lastCount; i++) {
				try {
					MoodPraiseUser user = ((MoodPraise) praiseList.get(i))
							.getUser();
					iconName = "mood_praiseToMe_icon" + (i + 1);
					int resId = getResources().getIdentifier(iconName, "id",
							getPackageName());
					praiseUserIcon = (ImageView) detailHeader
							.findViewById(resId);
					praiseUserIcon.setVisibility(View.VISIBLE);
					// A known contact's server avatar overrides the key stored in the praise. A
					// cached file is decoded at once; otherwise a placeholder is shown and
					// PraiseAvatarLoadCallback receives the slot's view for the download result.
					String gravatorKey = user.getGravatar();
					User userInfo = IMManager.getInstance().getUserManager()
							.findUser(user.getUucode());
					if (userInfo != null) {
						gravatorKey = userInfo.getServerGravatar();
					}
					if (!TextUtils.isEmpty(gravatorKey)) {
						if (moodFileCache.isFileCached(gravatorKey)) {
							Bitmap image = avatarLoader.loadBitmap(this,
									moodFileCache.getCachedFilePath(gravatorKey),
									11);
							praiseUserIcon.setImageBitmap(image);
						} else {
							praiseUserIcon
									.setImageResource(2130838383);
							moodManager.downloadFile(new PraiseAvatarLoadCallback(
									this, praiseUserIcon), gravatorKey);
						}
					} else {
						praiseUserIcon
								.setImageResource(2130838383);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void requestMoodDetail() { // 更新数据集合
		// The arguments 0 and 0.0 request the first page with no time anchor. onRefresh passes
		// 1 and onLoadMore passes 2.
		moodManager.requestComments(moodId, 0, 0.0, ownerUucode);
	}

	/**
	 * Precondition: publishInfo is non-null. isPraised is refreshed from the local moment when one
	 * exists. "happy" and "sad" pick the matching type and praise icons. "general" keeps the bar
	 * but hides the praise icon and count. Any other status hides the bar only on the user's own
	 * mood.
	 */
	final void updateMoodStatus() {
		
		if (localMoment != null) {
			isPraised = localMoment.isIs_praised();
		}
		if (publishInfo.getStatus().equals("happy")) {
			praiseBar.setVisibility(View.VISIBLE);
			moodTypeIcon.setImageDrawable(getResources().getDrawable(
					2130838115));
			if (isPraised) {
				praiseIcon.setImageDrawable(getResources().getDrawable(2130838713));
			} else {
				praiseIcon.setImageDrawable(getResources().getDrawable(2130839095));
			}
		} else if (publishInfo.getStatus().equals("sad")) {
			praiseBar.setVisibility(View.VISIBLE);
			moodTypeIcon.setImageDrawable(getResources().getDrawable(2130838963));
			if (isPraised) {
				praiseIcon.setImageDrawable(getResources().getDrawable(
						2130838700));
			} else {
				praiseIcon.setImageDrawable(getResources().getDrawable(
						2130838711));
			}
		} else if (publishInfo.getStatus().equals("general")) {
			praiseBar.setVisibility(View.VISIBLE);
			praiseIcon.setVisibility(View.GONE);
			praiseCountText.setVisibility(View.GONE);
			moodTypeIcon.setImageDrawable(getResources().getDrawable(2130838025));
		} else {
			if (accountManager.getCurrentUucode().equals(ownerUucode)) {
				praiseBar.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * After Timer.cancel, no further AudioTimerTask runs. The field is nulled so the next
	 * startAudioTimer creates a fresh Timer.
	 */
	final void stopAudioTimer() {
		isPlayingAudio = false;
		if (playTimer != null) {
			playTimer.cancel();
			playTimer = null;
		}
	}

	/**
	 * The counterpart for comment playback. It clears isPlayingComment even when no timer exists.
	 */
	private void stopCommentTimer() {
		isPlayingComment = false;
		if (commentPlayTimer != null) {
			commentPlayTimer.cancel();
			commentPlayTimer = null;
		}
	}

	/**
	 * Walks the mood's entities in order. Code 2 is text, code 3 is audio and code 1 is a picture.
	 * Text and audio share one flag, so only the first of either is shown. Any other code hides
	 * the picture grid, shows a placeholder text with an inline image and returns at once, so
	 * pictures collected up to then are not drawn.
	 */
	private void updateContents() {
		boolean isContentSet = false; // 文字和语音只显示第一个
		boolean isPictureSet = false;
		List contexts = publishInfo.getMoodContextEntitys();
		List pictureList = new ArrayList();
		for (int i = 0; i < contexts.size(); i++) {
			int code = ((MoodContextEntity) contexts.get(i)).getCode();
			switch (code) {
			case 2:
				if (!isContentSet) {
					String textContent = ((MoodTextContextEntity) contexts
							.get(i)).getContent();
					SpannableString sst = new SpannableString(textContent);
					Map map = UIActivity.faceMap;
					try {
						// Bracketed tokens matching the pattern are replaced using the face map.
						// If parsing throws one of the caught exceptions, the plain
						// SpannableString made just above is kept.
						sst = ChatUtils.parseFaceText(CellMoodDetial.this, textContent,
								"\\[[^\\]]+\\]", map);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					contentText.setText(sst);
					contentLayout.setVisibility(View.VISIBLE);
					contentLayout.setOnLongClickListener(new ContentLongClickListener(this, sst));
					isContentSet = true;
				}
				break;
		
			case 3:
				if (!isContentSet) {
					moodAudio = (MoodAudioContextEntity) contexts
							.get(i);
					int showTime = moodAudio.getDuration();
					String timeString = ChatUtils.formatDuration(showTime * 1000);
					audioLayout.setVisibility(View.VISIBLE);
					audioIcon
							.setImageResource(2130839137);
					audioLengthText = (TextView) audioLayout
							.findViewById(2131560110);
					audioLengthText.setText(timeString + "''");
					isContentSet = true;
				}
				break;
			case 1: {
				MoodPictureContextEntity picture = (MoodPictureContextEntity) contexts
						.get(i);
				// An unsent mood shows its local thumbnail paths; a sent mood uses the server
				// thumbnail keys, which are then looked up in the file cache below.
				if (publishInfo.getSend_status() != 1) {
					pictureList.add(picture.getLocalThumb());
				} else {
					pictureList.add(picture.getThumb());
				}
				isPictureSet = true;
				break;
			}
			default:
				if (currentPictureActor != null) {
					currentPictureActor.setVisibility(View.GONE);
				}
				String rawText= getResources().getString(2131428017);
				ImageSpan imgSpan = new ImageSpan(this, 2130838455, ImageSpan.ALIGN_BASELINE);
				SpannableString imgSpanText = new SpannableString(rawText);
				imgSpanText.setSpan(imgSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				contentText.setText(imgSpanText);
				
				contentLayout.setVisibility(View.VISIBLE);
				audioLayout.setVisibility(View.GONE);
				return;
			}
		}
		if (isPictureSet) { // 处理图片数据
			// The grid actor is chosen by picture count through selectPictureActor, which covers 1
			// to 9.
			int imageCount = pictureList.size();
			selectPictureActor(imageCount);
			currentPictureActor.setVisibility(View.VISIBLE);
			if (imageCount == 1) {
				isSingleImage = true;
			} else {
				isSingleImage = false;
			}
			for (int i = 0; i < imageCount; i++) {
				String picturePath = (String) pictureList.get(i);
				// Derived per picture: with 3 pictures, the values are 31, 32 and 33. The value
				// goes to loadBitmap and PictureLoadCallback.
				int imageWidth = 10 * imageCount + i + 1;
				ImageView imageView = currentPictureActor.getImageView(i);
				if (publishInfo.getSend_status() != 1) {
					// A single picture goes through pictureLoader.loadPicture, while several
					// pictures go through avatarLoader.loadBitmap with the derived value.
					if (isSingleImage) { // 单张缩放到指定尺寸
						imageView.setImageBitmap(pictureLoader.loadPicture(this,
								picturePath, 3, picturePath));
					} else {
						imageView.setImageBitmap(avatarLoader.loadBitmap(this,
								picturePath, 6, imageWidth));
					}
				} else {
					if (moodFileCache.isFileCached(picturePath)) {
						if (isSingleImage) { // 单张缩放到指定尺寸
							imageView.setImageBitmap(pictureLoader
									.loadPicture(this, moodFileCache
											.getCachedFilePath(picturePath), 3,
											moodFileCache
													.getCachedFilePath(picturePath)));
						} else {
							imageView.setImageBitmap(avatarLoader.loadBitmap(this,
									moodFileCache.getCachedFilePath(picturePath), 6, imageWidth));
						}
					} else {
						// An uncached server thumbnail shows a placeholder resource first, and
						// PictureLoadCallback gets the view to fill once downloadFile completes.
						imageView.setImageResource(2131230790);
						moodManager.downloadFile(new PictureLoadCallback(this,
								imageWidth, imageView), picturePath);
					}
				}
				// Each view is tagged with its position in the picture list, and its click
				// listener receives the full entity list and that same position.
				imageView.setTag(Integer.valueOf(i));
				imageView.setOnClickListener(new PictureClickListener(this,contexts,i));
			}
		}
	}

	/**
	 * 当播放和录音声音时更新声音播放状态
	 */
	final void updateAudioUi() {
		if (isPlayingAudio) { 
			if (audioLoadingIcon.getAnimation() != null){
				audioLoadingIcon.clearAnimation();
			}
			audioIcon.setImageResource(2130839135);
			audioLoadingIcon.setVisibility(View.GONE);
		} else if (moodAudio != null && moodAudio.isLoadingRecord) { 
			audioLoadingIcon.setVisibility(View.VISIBLE);
			audioIcon.setImageResource(2130838694);
			audioLoadingIcon.setImageResource(2130838570);
			ChatUtils.startLoadingAnimation(audioLoadingIcon);
		} else { 
			if (audioLoadingIcon.getAnimation() != null){
				audioLoadingIcon.clearAnimation();
			}
			audioLoadingIcon.setVisibility(View.GONE);
			audioIcon.setImageResource(2130839137);
		}
	}

	/**
	 * 停止当前正在播放的心情主音频
	 */
	final void stopMainPlayback() {
		try {
			if (audioPlayer != null) {
				audioPlayer.stop();
				stopAudioTimer();
			}
			if (moodAudio != null) {
				int showTime = moodAudio.getDuration();
				String timeString = ChatUtils.formatDuration(showTime * 1000);
				audioLengthText.setText(timeString + "''");
				moodAudio.isLoadingRecord = false;
			}
			isPlayingAudio = false;
			updateAudioUi();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止当前正在播放的回复音频
	 */
	final void stopCommentPlayback() {
		try {
			if (audioPlayer != null) { 
				audioPlayer.stop(); 
				stopCommentTimer(); 
			} 
			if (selectedCommentAudio != null) {
				selectedCommentAudio.isCommentLoadingRecord = false;
				selectedCommentAudio.isPlaying = false; 
				selectedCommentAudio.isCommentLoadFailed = false;
			} 
			isPlayingComment = false;
			refreshCommentList(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every listener set here is this activity, so all of these views are handled by the switch in
	 * onClick.
	 */
	private void setClickListeners() {
		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		nameText.setOnClickListener(this);
		audioLayout.setOnClickListener(this);
		praiseIcon.setOnClickListener(this);
		replyButton.setOnClickListener(this);
		sendStatusLayout.setOnClickListener(this); // 重新发送
		menuPanel.setOnClickListener(this);
		menuToggle.setOnClickListener(this); // 切换菜单显示与隐藏
		commentIcon.setOnClickListener(this);
	}
	/**
	 * Parses face tokens only for comments whose content is still null and stores the result on
	 * the comment, so later refreshes skip them. When a comment has several text entities, the
	 * last one's content is kept. A failure in one comment is logged, and the loop goes on to the
	 * next.
	 */
	private void decorateComments() { // 格式化评论文本
		if (commentList != null) {
			for (int i = 0; i < commentList.size(); i++) {
				try {
					MoodComment comment = (MoodComment) commentList
							.get(i);
					if (comment.getContent() == null) {
						MoodContextEntity[] entiies = comment
								.getContextEntity();
						for (int j = 0; j < entiies.length; j++) {
							if (entiies[j] instanceof MoodTextContextEntity) {
								String textContent = ((MoodTextContextEntity) entiies[j])
										.getContent();
								SpannableString sst = new SpannableString(
										textContent);
								Map map = UIActivity.faceMap;
								try {
									sst = ChatUtils.parseFaceText(CellMoodDetial.this,
											textContent, "\\[[^\\]]+\\]", map);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								} catch (SecurityException e) {
									e.printStackTrace();
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								}
								comment.setContent(sst);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 刷新评论列表
	 */
	final void refreshCommentAdapter() {
		if (commentList != null) {
			decorateComments();
			commentAdapter = new CommentAdapter(this, commentList,
					commentClickListener,moodFileCache);
			moodListView.setAdapter(commentAdapter);
			moodListView.setSelection(0);
		}
	}

	/**
	 * 强制软件键盘获得焦点
	 */
	final void focusInput() {
		// Makes the input focusable in touch mode before requesting focus, so the request also
		// works when the field was not focusable.
		try {
			bottomPanel.inputEdit.setFocusable(true);
			bottomPanel.inputEdit.setFocusableInTouchMode(true);
			bottomPanel.inputEdit.requestFocus();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏软件键盘
	 */
	public void hideKeyboard() {
		// Uses the input's window token, so it works whichever view holds focus in that window.
		InputMethodManager imm = (InputMethodManager) bottomPanel.inputEdit
				.getContext().getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(bottomPanel.inputEdit
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void selectPictureActor(int type) {
		// A count outside 1 to 9 matches no case and leaves currentPictureActor as it was.
		switch (type) {
		case 1:
			currentPictureActor = pictureOneActor;
			break;
		case 2:
			currentPictureActor = pictureTwoActor;
			break;
		case 3:
			currentPictureActor = pictureThreeActor;
			break;
		case 4:
			currentPictureActor = pictureFourActor;
			break;
		case 5:
			currentPictureActor = pictureFiveActor;
			break;
		case 6:
			currentPictureActor = pictureSixActor;
			break;
		case 7:
			currentPictureActor = pictureSevenActor;
			break;
		case 8:
			currentPictureActor = pictureEightActor;
			break;
		case 9:
			currentPictureActor = pictureNineActor;
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Locks the page as if sending, then asks for comments newer than the first (newest)
		// entry, in mode 1. An empty list uses 0.0 as the anchor. onCommentsLoaded later calls
		// updateSendStatus, which unlocks everything for a sent mood. The mood itself is refreshed
		// as well, for the counts.
		if (commentList.size() > 0) {
			int timeIndex = 0;
			bottomPanel.disableControls();
			isSending = true;
			
			replyButton.setEnabled(false);
			replyButton.setTextColor(getResources().getColor(
			2131230726));
			menuToggle.setEnabled(false);
			commentIcon.setEnabled(false);
			commentCountText.setTextColor(getResources().getColor(
					2131230726));
			praiseIcon.setEnabled(false);
			praiseCountText.setEnabled(false);
			praiseCountText.setTextColor(getResources().getColor(
					2131230726));
			commentCountText.setEnabled(false);
			moodManager.requestComments(moodId, 1, 
							((MoodComment) commentList
									.get(timeIndex))
									.getCreated_time(), ownerUucode);
		} else {
			isSending = true;
			bottomPanel.disableControls();
			
			replyButton.setEnabled(false);
			replyButton.setTextColor(getResources().getColor(
			2131230726));
			commentIcon.setEnabled(false);
			menuToggle.setEnabled(false);
			commentCountText.setTextColor(getResources().getColor(
					2131230726));
			praiseIcon.setEnabled(false);
			praiseCountText.setEnabled(false);
			praiseCountText.setTextColor(getResources().getColor(
					2131230726));
			commentCountText.setEnabled(false);
			moodManager.requestComments(moodId, 1, 0.0, ownerUucode);
		}
		moodManager.refreshMood(moodId);
	}

	@Override
	public void onLoadMore() {
		// Asks for the page older than the last (oldest) comment, in mode 2. With no comments
		// there is nothing to anchor on, so the spinner is stopped at once.
		if (commentList != null && commentList.size() > 0) {
			int count = commentList.size();
			MoodComment lastComment = (MoodComment) commentList
					.get(count - 1);
			double lastPageDate = lastComment.getCreated_time();
			moodManager.requestComments(moodId, 2, lastPageDate, ownerUucode);
		} else {
			moodListView.stopLoadMore();
		}
	}

	@Override
	public void releaseItemViews() {
		if (commentAdapter != null) {
			commentAdapter.releaseItemViews();
		}
	}

	@Override
	public void attachListView() {
		if (commentAdapter != null && moodListView != null) {
			commentAdapter.attachListView(moodListView);
		}
	}
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case 2131558805:
				setResult(Activity.RESULT_OK, getIntent());
				hideKeyboard();
				finish();
				break;
			// Unwinds to the home activity, then finishes this page with RESULT_OK.
			case 2131558831:
				UIActivity.ExitToActivity(
						ActivityStack.getHomeActivity());
				setResult(Activity.RESULT_OK, getIntent());
				hideKeyboard();
				finish();
				break;

			case 2131560088:
			// Own uucode opens the user's own profile. Any other uucode opens the person detail
			// page with the user placed in CurrentUserHolder and "code" 4. When the contact is
			// unknown, a User is built from the author's uucode and name.
			case 2131560074: {
				menuPanel.setVisibility(View.GONE);
				Intent intent = new Intent();
				User owner = ImContactManager.getInstance().getUser(ownerUucode);
				if (owner == null) { // 用户资料不存在时，用作者信息构造
					owner = new User();
					owner.setUucode(authorUucode);
					owner.setNickname(authorName);
				}
				String myUucode = accountManager.getCurrentUucode();
				if (ownerUucode.equals(myUucode)) { // 自己的信息
					intent.setClass(this, CellUserMyUU.class);
				} else {
					if (UIActivity.IsActivityOpened(CellIMPersonDetail.class)) {
						ExitToActivityBefore(CellIMPersonDetail.class);
					}
					intent.setClass(this, CellIMPersonDetail.class);
					CurrentUserHolder.setUser(owner);
					intent.putExtra("code", 4);
				}
				startActivity(intent);
				break;
			}
			// Toggles the mood audio. A running clip is stopped and its full length restored;
			// otherwise playMainAudio starts it from its local source or from the cache, or
			// downloads it.
			case 2131560078: {
				menuPanel.setVisibility(View.GONE);
				audioRequested = true;
				if (isPlayingAudio) { 
					stopMainPlayback();
					int showTime = moodAudio.getDuration();
					String timeString = ChatUtils
							.formatDuration(showTime * 1000);
					audioLengthText.setText(timeString
							+ "''");
				} else {
					playMainAudio(moodAudio
							.getLocalSource());
				}
				break;
			}
			// Switches the bottom panel to text entry in normal comment mode: voice hidden, face
			// and send buttons shown, hint and text reset.
			case 2131560674: {
				isReplyMode = false;
				menuPanel.setVisibility(View.GONE);
				bottomPanel.inputLayout.setVisibility(View.VISIBLE);
				bottomPanel.recordLayout.setVisibility(View.GONE);
				bottomPanel.faceButton.setVisibility(View.VISIBLE);
				bottomPanel.sendButton.setVisibility(View.VISIBLE);
				bottomPanel.voiceButton.setVisibility(View.GONE);
				bottomPanel.showInputPanel();
				bottomPanel.inputEdit.setHint("评论");
				bottomPanel.inputEdit.setText("");
				break;
			}
			// Swaps the icon and adjusts the count before sendPraise flips isPraised. For example,
			// praiseCount 3 with isPraised false becomes 4, and sendPraise then adds the user's
			// praise to the list.
			case 2131560671: {
				menuPanel.setVisibility(View.GONE);
				if (isPraised) { 
					if (publishInfo.getStatus().equals("happy")) {
						praiseIcon.setImageResource(2130839095);
					} else if (publishInfo.getStatus().equals("sad")) {
						praiseIcon.setImageDrawable(getResources().getDrawable(2130838711));
					}
					praiseCount = praiseCount - 1;
					praiseCountText.setText(praiseCount+"");
				} else { 
					if (publishInfo.getStatus().equals("happy")) {
						praiseIcon.setImageResource(2130838713);
					} else if (publishInfo.getStatus().equals("sad")) {
						praiseIcon.setImageDrawable(getResources().getDrawable(
								2130838700));
					}
					praiseCount = praiseCount + 1;
					praiseCountText.setText(praiseCount + "");
				}
				sendPraise();
				break;
			} 
			// Despite the field name, this opens MoodOptionDialog, given this activity twice and a
			// style resource.
			case 2131560096: {
				menuPanel.setVisibility(View.GONE);
				new MoodOptionDialog(this, this,
						2131492871).show();
				break;
			}
			// Only a failed send (status 3) is retried. The view shows sending first, the status
			// is saved to the local cache as 2, and then the mood is sent again.
			case 2131560063: {
				menuPanel.setVisibility(View.GONE);
				MoodPublishBaseInfo info = moodDetail.getBaseInfo();
				if (info.getSend_status() == 3) {
					updateSendState(2);
					info.setSend_status(2);
					moodFileCache.saveMood(info);// 保存到本地
					moodManager.resendMood(info, true);
					refreshCommentAdapter();
				}
				break;
			} 
			case 2131560677:
				if (menuPanel.getVisibility() == View.VISIBLE) {
					menuPanel.setVisibility(View.GONE);
				} else {
					menuPanel.setVisibility(View.VISIBLE);
				}
				break;
			// Opens the report screen with the mood id and the owner's uucode.
			case 2131558642:
				menuPanel.setVisibility(View.GONE);
				Intent intent = new Intent(CellMoodDetial.this, CellMoodReportDialog.class);
				intent.putExtra("mood_id", moodId);
				intent.putExtra("uucode", ownerUucode);
				startActivity(intent);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// --- 生命周期回调 --
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The call order matters. initLocation runs before loadMood, which computes the distance
		// from userLat/userLon. The views are found before loadMood fills them. The listeners are
		// registered before any request can answer.
		super.onCreate(savedInstanceState);
		setContentView(2130903367);
		ImContactManager.getInstance().addListener(this.userListener);
		Intent oldIntent = getIntent();
		this.latitude = oldIntent.getIntExtra("latitude", 0);
		this.longitude = oldIntent.getIntExtra("longitude", 0);
		String commendAuthor = oldIntent.getStringExtra("commentName");
		String replyUucode = oldIntent.getStringExtra("commentUucode");
		String replyGravatar = oldIntent.getStringExtra("commentGravatar");
		initLocation();
		moodId = getIntent().getStringExtra("mood_id");
		initTitleBar();
		initListHeader();
		initViews();
		registerMoodListener();
		loadMood(true);
		setClickListeners();
		updateActionVisibility();
		// Overrides whatever loadMood set. The comment, praise and menu controls start disabled,
		// and onCommentsLoaded re-enables them through updateSendStatus.
		if (publishInfo != null && publishInfo.getSend_status() != 1) {
			
			replyButton.setEnabled(true);
			replyButton.setTextColor(getResources().getColor(
					2131230767));
		} else {
			replyButton.setEnabled(false);
			replyButton.setTextColor(getResources().getColor(
			2131230726));
		}
		commentIcon.setEnabled(false);
		commentCountText.setTextColor(getResources().getColor(
				2131230726));
		praiseIcon.setEnabled(false);
		praiseCountText.setEnabled(false);
		praiseCountText.setTextColor(getResources().getColor(
				2131230726));
		commentCountText.setEnabled(false);
		menuToggle.setEnabled(false);
		// Opens in reply mode only when the extras name a commenter other than the current user.
		// Names longer than six characters are cut: "abcdefgh" gives the hint 回复abcdef..., while a
		// six-character name is shown whole.
		if (!TextUtils.isEmpty(commendAuthor)) {
			if (!TextUtils.isEmpty(replyUucode)) {
				if (!replyUucode.equals(accountManager.getCurrentUucode())) { // 不是自己的评论才开启回复模式
					isReplyMode = true;
					replyUser = new MoodReplyUser();
					replyUser.setGravatar(replyGravatar);
					replyUser.setNickname(commendAuthor);
					replyUser.setUucode(replyUucode);
					if (commendAuthor.length() > 5) {
						if (commendAuthor.length() == 6) {
							bottomPanel.inputEdit.setHint("回复"+commendAuthor.substring(0,6));
						} else {
							bottomPanel.inputEdit.setHint("回复"+commendAuthor.substring(0, 6)+"...");
						}
					} else {
						bottomPanel.inputEdit.setHint("回复"+commendAuthor);
					}
				}
			}
		}
		// With no cached publish info, the pull-down spinner is shown while data is fetched.
		if (publishInfo == null) {
			moodListView.startRefresh();
		}
		// Creates the adapter even for an empty comment list, so later refreshCommentList(true)
		// calls only notify it.
		refreshCommentAdapter();
	}

	@Override
	protected void onDestroy() {
		ImContactManager.getInstance().removeListener(userListener);
		moodManager.removeListener(moodListener);
		avatarLoader.clear();
		pictureLoader.clear();
		commentAdapter.destroy();
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Back while the emoji area is visible hides it and returns false without passing the key
		// to super.onKeyDown. Otherwise the result is set to RESULT_OK before the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (bottomPanel.findViewById(2131558613).getVisibility() == View.VISIBLE) {
				bottomPanel.hideEmojiPanel();
				bottomPanel.findViewById(2131558613).setVisibility(
						View.GONE);
				return false;
			} else {
				setResult(Activity.RESULT_OK, getIntent());
			}
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	@Override
	protected void onPause() {
		this.stopCommentPlayback();
		this.stopMainPlayback();
		super.onPause();
	}
}
