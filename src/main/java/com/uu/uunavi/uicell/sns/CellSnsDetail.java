/*
 * Shows the detail page of one social-feed moment: the author's avatar and name, its text, audio
 * or pictures, who praised it, who it mentions, and its comments in a pull-to-refresh list under a
 * bottom input panel. onCreate reads the moment id and intent action, builds the views in a fixed
 * order, binds the cached moment and then loads praises and comments. Entry points such as
 * onCommentsChanged, onPraisesChanged, onMomentLoaded and handleServerResult edit the shared
 * comments and praises lists under dataLock and hand view work to runOnUiThread. One AudioPlayer
 * plays either the moment's audio, timed by recordTimer, or a comment's audio, timed by playTimer,
 * and each playback start stops the other. The moment's send state (sent, sending, failed) decides
 * whether replying, praising and pulling the list are enabled.
 */
package com.uu.uunavi.uicell.sns;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.audio.AudioPlayer;
import com.uu.engine.user.audio.AudioPlayerListener;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.business.listener.ImMessageListener;
import com.uu.engine.user.im.util.ObjectUtils;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.sns.SnsManager;
import com.uu.engine.user.sns.data.load.LoadPolicy;
import com.uu.engine.user.sns.media.picture.PictureSize;
import com.uu.engine.user.sns.data.listener.SnsListener;
import com.uu.engine.user.sns.bean.communication.SNSAudioContextEntity;
import com.uu.engine.user.sns.bean.communication.SNSComment;
import com.uu.engine.user.sns.bean.communication.SNSContextEntityStruts.SNSContextEntity;
import com.uu.engine.user.sns.bean.communication.SNSLocalDynamicMoment;
import com.uu.engine.user.sns.bean.communication.SNSMoment;
import com.uu.engine.user.sns.bean.communication.SNSPictureContextEntity;
import com.uu.engine.user.sns.bean.communication.SNSPraise;
import com.uu.engine.user.sns.bean.communication.SNSPraiseUser;
import com.uu.engine.user.sns.bean.communication.SNSReplyUser;
import com.uu.engine.user.sns.bean.communication.SNSTextContextEntity;
import com.uu.engine.user.sns.bean.communication.SnsCommentChange;
import com.uu.engine.user.sns.bean.communication.SnsMomentBundle;
import com.uu.engine.user.sns.bean.communication.SnsPraiseChange;
import com.uu.engine.user.sns.server.SnsServerResponse;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.CellIMChooseLocation;
import com.uu.uunavi.uicell.im.util.AvatarImageLoader;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicell.im.util.MessageTextHelper;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.sns.actor.BottomPanelCallback;
import com.uu.uunavi.uicell.sns.actor.BottomPanelListener;
import com.uu.uunavi.uicell.sns.actor.ImageLoadCallback;
import com.uu.uunavi.uicell.sns.actor.PictureLoader;
import com.uu.uunavi.uicell.sns.actor.SnsDetailBottomPanelActor;
import com.uu.uunavi.uicell.sns.actor.SnsDetailDragListener;
import com.uu.uunavi.uicell.sns.actor.SnsDetailListview;
import com.uu.uunavi.uicell.sns.adapter.CommentAdapter;
import com.uu.uunavi.uicell.sns.adapter.CommentListener;
import com.uu.uunavi.uicommon.ActivityStack;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Activity for a single moment; it is also the list's drag listener, so pull gestures arrive
 * through onRefresh, onLoadMore and onDismissPanels.
 */
public class CellSnsDetail extends CellIMBase implements View.OnClickListener,
		SnsDetailDragListener {

	ImageButton backButton;

	ImageButton menuButton;

	private RelativeLayout titleBar;

	private TextView titleText;

	private RelativeLayout sendStatusLayout;

	private ImageView sendStatusIcon;

	private TextView sendStatusText;

	SnsDetailBottomPanelActor bottomPanel;

	SnsDetailListview listView;

	private View headerView;

	private ImageView avatarView;

	private TextView nameText;

	private RelativeLayout contentLayout;

	TextView contentText;

	private RelativeLayout audioLayout;

	ImageView contentIcon;

	private ImageView audioLoadingIcon;

	ImageView audioPlayIcon;

	TextView audioDurationText;

	private TextView timeText;

	private LinearLayout actionBar;

	private ImageView commentIcon;

	TextView commentCount;

	ImageView praiseIcon;

	TextView praiseCount;

	private RelativeLayout praiseLayout;

	private TextView praiseNamesText;

	TextView expandText;

	private TextView replyButton;

	private RelativeLayout remindLayout;

	private TextView remindText;

	private RelativeLayout pictureLayout;

	public ClipboardManager clipboardManager;

	/**
	 * Praise count shown in the action bar; seeded from the dynamic moment and moved by one on
	 * each praise toggle in onClick.
	 */
	int praiseTotal = 0;

	int commentTotal = 0;

	private String audioDuration = null;

	int pendingCount = 0;

	/**
	 * Id of the moment on display, read from the "moment_id" extra and passed to every SnsManager
	 * lookup and request.
	 */
	String momentId;

	/**
	 * Comma-joined praise names; updatePraiseList only appends to it, so it must be emptied before
	 * each rebuild.
	 */
	private StringBuilder praiseNameBuilder = new StringBuilder();

	SNSMoment moment;

	boolean fromNewMessage = false;

	private AvatarImageLoader avatarLoader = new AvatarImageLoader();

	private User momentUser;

	/**
	 * Lock held while comments or praises are edited in onCommentsChanged and onPraisesChanged,
	 * and while praises are replaced in loadPraises.
	 */
	Object dataLock = "sns_detail_lock";

	CommentAdapter commentAdapter;

	int playMode = 2;

	boolean isPraised = false;

	boolean isReplyMode = false;

	private boolean isLoadingMore = false;

	boolean isRefreshing = false;

	/**
	 * Audio part of the moment itself, set by bindContent; stays null when the moment has no
	 * audio.
	 */
	SNSAudioContextEntity audioEntity;

	/**
	 * Comment audio that is playing or loading; stopAudio clears its playing and loading flags.
	 */
	SNSAudioContextEntity currentAudioEntity;

	boolean isSingleImage = false;

	ImContactManager imManager = ImContactManager.getInstance();

	SnsManager snsManager = SnsManager.getInstance();

	AccountManager accountManager = AccountManager.getInstance();

	/**
	 * Comments shown by the adapter; the same list object is handed to CommentAdapter, so edits
	 * appear after notifyDataSetChanged.
	 */
	List comments = new ArrayList();

	List praises = new ArrayList();

	int commentOffset = 0;

	boolean fromHistory = false;

	// 1: sent, 2: sending, 3: sending failed
	int sendState = 1;

	private int audioDurationValue = 0;

	private View audioAnchorView;

	private boolean isPaused = false;

	private Timer playTimer;

	private Timer recordTimer;

	public AudioPlayer audioPlayer;

	private BottomPanelListener bottomPanelListener = new BottomPanelListenerImpl(
			this);

	SNSReplyUser replyUser;

	String replyName = "";

	String replyUucode = "";

	String replyPath = "";

	private View.OnLongClickListener contentLongClickListener = new ContentLongClickListener(this);

	private PictureLoader pictureLoader;

	BottomPanelCallback bottomPanelCallback = new DetailBottomPanelCallback(this);

	private SnsListener snsListener = new DetailSnsListener(this);

	/**
	 * Maps a name's start offset in the praise text to that user's uucode; keys are written by
	 * buildPraiseText.
	 */
	Map praiseUserMap = new HashMap();

	boolean isMine = false;

	String avatarPath = null;

	String nickname = "";

	/**
	 * Uucode of the moment's author, set by bindMoment and compared with the current account to
	 * decide isMine.
	 */
	String momentOwnerUucode;

	private ImageLoadCallback pictureCallback = new PictureLoadCallback(this);

	boolean isAudioReady = true;

	/**
	 * True while the moment's own audio countdown timer runs; onClick uses it to turn a tap on the
	 * audio area into a stop.
	 */
	boolean isCountingDown = false;

	/**
	 * True while the comment-audio timer runs; stopPlayTimer and stopAudio set it back to false.
	 */
	boolean isAudioPlaying = false;

	boolean isAudioClicked = false;

	/**
	 * Overwritten with the list position of the last comment whose audio was started.
	 */
	int maxLinesLimit = 200;

	private AudioPlayerListener momentLoadListener = new DetailAudioPlayerListener(this);

	User currentUser;

	boolean isExpanded = false;

	int expandCount = 0;

	private CommentListener commentListener = new DetailCommentListener(this);

	ImMessageListener imListener = new DetailImMessageListener(this);

	/**
	 * Builds a praise from the current account's uucode, nickname and server avatar and stamps it
	 * in seconds (milliseconds divided by 1000). It then reports it to SnsManager, appends it to
	 * the local list and redraws the names. Example: a click at 1700000000123 ms stores
	 * 1700000000.
	 */
	private void addPraise() {
		SNSPraise praise = new SNSPraise();
		SNSPraiseUser user = new SNSPraiseUser();
		user.setUucode(accountManager.getCurrentUucode());
		user.setNickname(accountManager.getUserInfo(accountManager.getCurrentUucode()).getNickname());
		user.setGravatar(accountManager.getUserInfo(accountManager.getCurrentUucode()).getServerGravatar());
		praise.setCreated_time(System.currentTimeMillis() / 1000L);
		praise.setMoment_id(momentId);
		praise.setUser(user);

		snsManager.addPraise(praise);
		praises.add(praise);
		refreshPraiseList();
	}

	/**
	 * Sorts the praises and then rebuilds the name text. The builder is emptied first because
	 * updatePraiseList appends every name again; without it, names would repeat after each toggle.
	 */
	void refreshPraiseList() {
		ChatUtils.sortPraises(praises);
		praiseNameBuilder.setLength(0);
		updatePraiseList(praises);
		showPraiseNames();
	}

	/**
	 * Builds the same praise record as addPraise and sends it to SnsManager for removal. Locally
	 * it drops only the first praise whose user uucode matches the current account, then redraws.
	 */
	private void removePraise() {
		SNSPraise praise = new SNSPraise();
		SNSPraiseUser user = new SNSPraiseUser();
		user.setUucode(accountManager.getCurrentUucode());
		user.setNickname(accountManager.getUserInfo(accountManager.getCurrentUucode()).getNickname());
		user.setGravatar(accountManager.getUserInfo(accountManager.getCurrentUucode()).getServerGravatar());
		praise.setCreated_time(System.currentTimeMillis() / 1000L);
		praise.setMoment_id(momentId);
		praise.setUser(user);

		snsManager.removePraise(praise);

		// Stops after the first match, so if the list holds duplicate entries for the current
		// user, later ones stay.
		for (int i = 0; i < praises.size(); i++) {
			if (((SNSPraise) praises.get(i)).getUser().getUucode()
					.equals(accountManager.getCurrentUucode())) {
				praises.remove(i);
				break;
			}
		}
		refreshPraiseList();
	}

	/**
	 * Shows the send-status bar for a given state: 2 shows a spinning wait icon and a sending
	 * label, 1 hides the bar and stops the animation, 3 shows a failed label that onClick treats
	 * as a retry tap.
	 */
	void updateSendState(int status) {
		if (status == 2) {
			sendStatusLayout.setVisibility(View.VISIBLE);
			sendStatusIcon
					.setImageResource(R.drawable.sns_mainpage_chatlistitem_wait);
			ChatUtils.startLoadingAnimation(sendStatusIcon);
			sendStatusText.setText("发送中...");
		} else if (status == 1) {
			sendStatusLayout.setVisibility(View.GONE);
			sendStatusIcon.clearAnimation();
		} else if (status == 3) {
			sendStatusLayout.setVisibility(View.VISIBLE);
			sendStatusText.setText("发送失败，点击重新发送");
			sendStatusIcon.setImageResource(R.drawable.chattingmessage_preview);
			sendStatusIcon.clearAnimation();
		} else {
			// Any other value leaves the views unchanged and is stored as 1, so sendState only
			// ever holds 1, 2 or 3.
			status = 1;
		}
		sendState = status;
	}

	/**
	 * Plays the audio of the comment at a list position. It stops any playback first, then uses
	 * the entity's local source if set, otherwise a local path SnsManager resolves from the source
	 * and the commenter's uucode. If neither exists, it marks the entity as loading and asks
	 * SnsManager to load it with the NORMAL policy through CommentAudioLoadCallback. The view is
	 * kept as the anchor of the current playback.
	 */
	void playComment(final int position, View view) {
		resetAudioState();
		stopAudio();

		SNSComment comment = (SNSComment) comments.get(position);
		SNSAudioContextEntity contextEntity = (SNSAudioContextEntity) comment
				.getContextEntity()[0];

		String localSource = contextEntity.getLocalSource();
		currentAudioEntity = contextEntity;
		audioAnchorView = view;
		SNSReplyUser userVo = comment.getUser();

		// StringUtils.isNotEmpty is negated, so this branch runs when the entity has no local file
		// yet.
		if (!StringUtils.isNotEmpty(localSource)) {
			String snsCommentLocalSrc = snsManager.getLocalAudioPath(contextEntity
					.getSource(), userVo.getUucode());
			if (StringUtils.isNotEmpty(snsCommentLocalSrc)) {
				startAudioPlay(contextEntity);
				ChatUtils.beginAudioPlayback();
				audioPlayer.play(snsCommentLocalSrc, playMode);
			} else {
				// The loading flag is set before the request so the item can show a loading state
				// while the audio arrives.
				contextEntity.isLoadingRecord = true;
				snsManager.loadAudio(new CommentAudioLoadCallback(this, contextEntity),
						contextEntity, null,
						comment, LoadPolicy.NORMAL);
			}
		} else {
			startAudioPlay(contextEntity);
			ChatUtils.beginAudioPlayback();
			audioPlayer.play(localSource, playMode);
		}
		maxLinesLimit = position;
	}

	/**
	 * Pushes fresh user data into the comment list. Every comment written by that user is updated,
	 * and reply targets naming that user are updated in the other comments.
	 */
	void updateUser(final User user) {
		if (user != null) {
			for (int i = 0; i < comments.size(); i++) {
				// This check runs once per comment, so with an empty comment list the bundle's
				// user is not updated.
				if (momentOwnerUucode.equals(user.getUucode())) {
					momentHolder.setUser(user);
				}
				String uucode = ((SNSComment) comments.get(i)).getUser()
						.getUucode();
				SNSReplyUser reply = ((SNSComment) comments.get(i)).getReply();
				if (uucode.equals(user.getUucode())) {
					((SNSComment) comments.get(i)).setUserVo(user);
				} else if (reply != null
						&& reply.getUucode().equals(user.getUucode())) {
					reply.setRemark(user.getRemark());
					reply.setGravatar(user.getLocalSmallGravatar());
					reply.setNickname(user.getNickname());
					((SNSComment) comments.get(i)).setReply(reply);
				}
			}
			// The comment data is changed on the calling thread; only the view refresh is posted
			// to the UI thread.
			runOnUiThread(new UserUpdatedRunnable(this));
		}
	}

	/**
	 * Starts the one-second comment-audio timer, which begins with the entity's full duration as
	 * its shown length. A duration of zero or less starts no timer and leaves the playing flags
	 * unset, though isAudioReady is still set. Any earlier play timer is cancelled first, so at
	 * most one runs.
	 */
	void startAudioPlay(SNSAudioContextEntity audioEntity) {
		isAudioReady = true;
		int audioDuration = audioEntity.getDuration();
		if (audioDuration > 0) {
			audioEntity.setShowLength(audioDuration);
			stopPlayTimer();
			audioEntity.isPlaying = true;
			isAudioPlaying = true;
			playTimer = new Timer();
			playTimer.schedule(new CommentAudioTimerTask(this,
					audioEntity), 0L, 1000L);
		}
	}

	/**
	 * Copies the praised flag and the counts from a dynamic moment and posts a UI update.
	 * MomentLoadedRunnable is posted even when the argument is null.
	 */
	void onMomentLoaded(SNSLocalDynamicMoment dynamicMoment) {
		if (dynamicMoment != null) {
			isPraised = dynamicMoment.isIs_praised();
			praiseTotal = dynamicMoment.getPraise_count();
			commentTotal = dynamicMoment.getComment_count();

			runOnUiThread(new DynamicMomentRunnable(
					this));
		}
		// Posted in both cases, so the page reacts to a finished load even without dynamic data.
		runOnUiThread(new MomentLoadedRunnable(this));
	}

	/**
	 * Reacts to a server reply by its code: 404 posts the not-found handling, and 1 ends whichever
	 * of load-more and refresh is in progress. Each flag is cleared before its runnable is posted,
	 * so each finish is handled once. Other codes do nothing here.
	 */
	void handleServerResult(SnsServerResponse status) {
		if (status.getCode() == 404) {
			runOnUiThread(new MomentNotFoundRunnable(
					this));
		} else if (status.getCode() == 1) {
			if (isLoadingMore) {
				isLoadingMore = false;
				runOnUiThread(new LoadMoreFinishedRunnable(
						this));
			}
			if (isRefreshing) {
				isRefreshing = false;
				runOnUiThread(new RefreshFinishedRunnable(
						this));
			}
		}
	}

	/**
	 * Plays the moment's own audio. It prefers the path argument when the entity already has a
	 * local source, then a local path resolved from the uri and the author's uucode, and otherwise
	 * starts a NORMAL load through MomentAudioLoadCallback. The path and uri must belong to
	 * audioEntity, which must not be null.
	 */
	private void playAudio(String path, String uri) {
		stopAudio();
		resetAudioState();
		// True when the entity has no local source; the resolved path or a download is used
		// instead.
		if (!StringUtils.isNotEmpty(audioEntity.getLocalSource())) {
			String localSource = snsManager.getLocalAudioPath(uri,
					momentOwnerUucode);
			if (!StringUtils.isNotEmpty(localSource)) {
				audioEntity.isLoadingRecord = true;
				snsManager
						.loadAudio(new MomentAudioLoadCallback(this),
								audioEntity,
								moment, null,
								LoadPolicy.NORMAL);
			} else {
				startRecordTimer(audioEntity);
				ChatUtils.beginAudioPlayback();
				audioPlayer.play(localSource, playMode);
			}
		} else {
			startRecordTimer(audioEntity);
			ChatUtils.beginAudioPlayback();
			audioPlayer.play(path, playMode);
		}
		// Called in every branch, so the audio icon shows countdown, loading or idle to match the
		// state just set.
		updateAudioView();
	}

	/**
	 * Shows the praise area only when there is at least one praise. It appends each show name,
	 * with a comma after all but the last, to praiseNameBuilder. Example: Ann, Bo and Cy give
	 * "Ann,Bo,Cy". The text is set as spannable with LinkMovementMethod so the per-name spans
	 * respond to taps.
	 */
	private void updatePraiseList(List praiseList) {
		if (praiseList.size() > 0) {
			praiseLayout.setVisibility(View.VISIBLE);

			// Appends to the builder without clearing it; callers reset it first.
			for (int i = 0; i < praiseList.size(); i++) {
				SNSPraise currentPraise = (SNSPraise) praises.get(i);
				String showName = i == praiseList.size() - 1 ? currentPraise
						.getUser().getShowName()
						: currentPraise.getUser().getShowName() + ",";
				praiseNameBuilder.append(showName);
			}
			praiseNamesText.setMovementMethod(LinkMovementMethod.getInstance());
			praiseNamesText.setText(buildPraiseText(praiseList),
					TextView.BufferType.SPANNABLE);
		} else {
			praiseLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Turns the joined names into a clickable text. Each name gets a PraiseNameClickSpan keyed by
	 * its start offset, and praiseUserMap links that offset to the uucode. A nickname colour is
	 * laid over the whole string. Example: for "Ann,Bo", Ann spans 0 to 3 and Bo spans 4 to 6.
	 */
	private SpannableStringBuilder buildPraiseText(List praiseList) {
		String nameString = praiseNameBuilder.toString();
		SpannableStringBuilder builder = new SpannableStringBuilder(nameString);
		for (int i = 0; i < praiseList.size(); i++) {
			SNSPraise currentPraise = (SNSPraise) praiseList.get(i);
			String showName = currentPraise.getUser().getShowName();
			String uucode = currentPraise.getUser().getUucode();
			// indexOf returns the first occurrence, so two praisers with the same show name both
			// map to the first offset.
			int start = nameString.indexOf(showName);
			praiseUserMap.put(start, uucode);
			int end = start + showName.length();
			builder.setSpan(new PraiseNameClickSpan(this, start), start, end, 0);
		}

		ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources()
				.getColor(R.color.sns_list_nickname));
		// Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does not
		// take the colour.
		builder.setSpan(colorSpan, 0, nameString.length(), 33);
		return builder;
	}

	/**
	 * Same flow as playComment, except that a missing local file is fetched with
	 * LoadPolicy.DOWNLOAD through CommentAudioDownloadCallback.
	 */
	final void playCommentAudio(final int position, View view) {
		resetAudioState();
		stopAudio();

		SNSComment comment = (SNSComment) comments.get(position);
		SNSAudioContextEntity contextEntity = (SNSAudioContextEntity) comment
				.getContextEntity()[0];

		String localSource = contextEntity.getLocalSource();
		currentAudioEntity = contextEntity;
		audioAnchorView = view;
		SNSReplyUser userVo = comment.getUser();

		if (!StringUtils.isNotEmpty(localSource)) {
			String snsCommentLocalSrc = snsManager.getLocalAudioPath(contextEntity
					.getSource(), userVo.getUucode());
			if (StringUtils.isNotEmpty(snsCommentLocalSrc)) {
				startAudioPlay(contextEntity);
				ChatUtils.beginAudioPlayback();
				audioPlayer.play(snsCommentLocalSrc, playMode);
			} else {
				contextEntity.isLoadingRecord = true;
				snsManager
						.loadAudio(new CommentAudioDownloadCallback(this, contextEntity), contextEntity,
								null, comment,
								LoadPolicy.DOWNLOAD);
			}
		} else {
			startAudioPlay(contextEntity);
			ChatUtils.beginAudioPlayback();
			audioPlayer.play(localSource, playMode);
		}
		maxLinesLimit = position;
	}

	/**
	 * Starts the one-second countdown for the moment's audio, cancelling any earlier one. The
	 * shown length starts one above the duration: a 5 second clip starts at 6, so the first tick,
	 * which runs at once, can show the full 5. A duration of zero or less starts nothing and
	 * leaves isCountingDown unchanged.
	 */
	void startRecordTimer(SNSAudioContextEntity audioEntity) {
		int duration = audioEntity.getDuration();
		if (duration > 0) {
			stopRecordTimer();
			isCountingDown = true;
			duration += 1;
			audioEntity.setShowLength(duration);
			recordTimer = new Timer();
			recordTimer.schedule(new MomentAudioTimerTask(this, audioEntity), 0L,
					1000L);
		}
	}

	/**
	 * Applies a batch of comment changes in order under dataLock. "deleteAll" empties the list,
	 * "add" appends only when no comment has the same comment_id, and "delete" removes the first
	 * comment with a matching id. Other actions are ignored. A null batch posts the empty-list
	 * handling instead.
	 */
	final void onCommentsChanged(final List changes) {
		if (changes != null) {
			synchronized (dataLock) {
				for (int i = 0; i < changes.size(); i++) {
					// Because changes run in order, a "deleteAll" followed by "add" entries in the
					// same batch leaves only the newly added comments.
					if ("deleteAll".equals(((SnsCommentChange) changes
							.get(i)).getAction())) {
						comments.clear();
					} else {
						if ("add"
								.equals(((SnsCommentChange) changes.get(i))
										.getAction())) {
							// skip comments that are already in the list
							boolean isExisted = false;
							for (int j = 0; j < comments.size(); j++) {
								if (((SNSComment) comments.get(j))
										.getComment_id().equals(
												((SnsCommentChange) changes.get(i)).getComment().getComment_id())) {
									isExisted = true;
									break;
								}
							}
							if (!isExisted) {
								comments.add(((SnsCommentChange) changes.get(i)).getComment());
							}

						} 
						if ("delete"
								.equals(((SnsCommentChange) changes.get(i))
										.getAction())) {
							// Ids are compared with equals on the stored comment, so every comment
							// in the list needs a non-null comment_id.
							for (int j = 0; j < comments.size(); j++) {
								if (((SNSComment) comments.get(j))
										.getComment_id().equals(
												((SnsCommentChange) changes
														.get(i)).getComment()
														.getComment_id())) {
									comments.remove(j);
									break;
								}
							}
						}
					}
				}

				// Posted while dataLock is still held, but the runnable itself runs later on the
				// UI thread.
				runOnUiThread(new CommentsChangedRunnable(this));
			}
		} else {
			// A null change list is treated as "no comments".
			runOnUiThread(new CommentsEmptyRunnable(this));
		}
	}

	/**
	 * Hooks this page to SnsManager and the IM contact manager; onDestroy removes the same two
	 * listeners.
	 */
	private void registerListeners() {
		snsManager.registerListener(snsListener);
		imManager.addMessageListener(imListener);
	}

	/**
	 * Applies praise changes under dataLock. "deleteAll" clears the list and the name builder, and
	 * "add" appends and re-sorts after every insert. Other actions and a null list change nothing,
	 * and a null list posts no update.
	 */
	final void onPraisesChanged(List itemList) {
		if (itemList != null) {
			synchronized (dataLock) {
				for (int i = 0; i < itemList.size(); i++) {
					if ("deleteAll".equals(((SnsPraiseChange) itemList.get(i))
							.getAction())) {
						praises.clear();
						praiseNameBuilder.setLength(0);
					} else if ("add"
							.equals(((SnsPraiseChange) itemList.get(i)).getAction())) {
						SNSPraise current = ((SnsPraiseChange) itemList.get(i))
								.getPraise();
						praises.add(current);
						ChatUtils.sortPraises(praises);
					}
				}
				runOnUiThread(new PraisesChangedRunnable(this));
			}
		}
	}

	/**
	 * Wires the shared header: back button, the fixed title text, and a second button made visible
	 * and later handled in onClick.
	 */
	private void initTitleBar() {
		titleBar = (RelativeLayout) findViewById(R.id.block_header);
		backButton = (ImageButton) titleBar.findViewById(R.id.button_back);
		titleText = (TextView) titleBar.findViewById(R.id.title_name);
		titleText.setText("详情");
		menuButton = (ImageButton) titleBar.findViewById(R.id.button_locating);
		menuButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Finds the send-status views and the bottom panel, sets the input hint and prepares the
	 * comment list. It must run before initViews, which reads headerView set at its end.
	 */
	private void initBottomPanel() {
		sendStatusLayout = (RelativeLayout) findViewById(R.id.sns_list_send_status);
		sendStatusIcon = (ImageView) sendStatusLayout
				.findViewById(R.id.system_addfriend_accept_button);
		sendStatusText = ((TextView) sendStatusLayout
				.findViewById(R.id.chatting_file_cancel));

		bottomPanel = (SnsDetailBottomPanelActor) findViewById(R.id.sns_detail_bottom_panel);
		bottomPanel.setVoiceListener(bottomPanelCallback);
		bottomPanel.setDisabled(bottomPanelListener);

		// When opened from a new-message notice, the page starts in reply mode with the target's
		// name, uucode and path taken from intent extras.
		if (fromNewMessage) {
			isReplyMode = true;
			replyName = getIntent().getStringExtra("NEWMESSAGE_NAME");
			replyUucode = getIntent().getStringExtra("NEWMESSAGE_UUCODE");
			replyPath = getIntent().getStringExtra("NEWMESSAGE_PATH");
			// Names longer than six characters are cut to six plus an ellipsis; a missing extra
			// would throw here.
			if (replyName.length() > 6) {
				replyName = replyName.substring(0, 6) + "...";
			}
			bottomPanel.inputText.setHint("回复" + replyName);
		} else {
			bottomPanel.inputText.setHint("评论");
		}

		listView = (SnsDetailListview) bottomPanel
				.findViewById(R.id.chatting_history_lv);
		listView.setVisibility(View.VISIBLE);

		listView.setDrawingCacheEnabled(false);
		listView.setScrollingCacheEnabled(false);
		listView.setDragListViewListener(this);
		listView.setPullLoadEnable(false);
		listView.initHeaderView();

		// The header area of the list holds the moment itself; initViews looks up all header views
		// inside it.
		headerView = listView.extraHeaderView;
	}

	/**
	 * Looks up the header views and takes the AudioPlayer owned by the bottom panel, so this page
	 * and the panel share one player. Its listener is replaced with this page's listener.
	 */
	private void initViews() {
		avatarView = (ImageView) headerView
				.findViewById(R.id.sns_list_item_friend_head);
		nameText = (TextView) headerView
				.findViewById(R.id.sns_list_item_friend_name);
		contentLayout = (RelativeLayout) headerView
				.findViewById(R.id.sns_detail_header_content_area);
		contentText = (TextView) contentLayout
				.findViewById(R.id.messages_text);
		contentText.setOnLongClickListener(contentLongClickListener);
		audioLayout = (RelativeLayout) headerView
				.findViewById(R.id.sns_detail_header_audio_area);
		contentIcon = (ImageView) headerView.findViewById(R.id.audio_icon);

		audioLoadingIcon = ((ImageView) audioLayout
				.findViewById(R.id.chatting_audio_animation));
		audioPlayIcon = ((ImageView) audioLayout
				.findViewById(R.id.chatting_audio_icon));
		audioDurationText = ((TextView) audioLayout
				.findViewById(R.id.chatting_audio_len));
		timeText = ((TextView) headerView.findViewById(R.id.sns_list_item_time));
		actionBar = (LinearLayout) headerView
				.findViewById(R.id.sns_list_item_tab);
		commentIcon = (ImageView) actionBar.findViewById(R.id.sns_comment_pic);
		commentCount = (TextView) actionBar
				.findViewById(R.id.sns_comment_count);
		praiseIcon = (ImageView) actionBar.findViewById(R.id.sns_like_pic);
		praiseIcon.setImageResource(R.drawable.sns_list_item_like_normal);
		praiseCount = (TextView) actionBar.findViewById(R.id.sns_like_count);
		praiseLayout = (RelativeLayout) headerView
				.findViewById(R.id.sns_detail_header_praise_area);
		praiseNamesText = (TextView) headerView
				.findViewById(R.id.sns_praise_name);
		expandText = (TextView) headerView
				.findViewById(R.id.sns_praise_expand_button);
		replyButton = (TextView) headerView
				.findViewById(R.id.sns_detail_header_reply_text);
		remindLayout = (RelativeLayout) headerView
				.findViewById(R.id.sns_list_item_remind);
		remindText = (TextView) headerView
				.findViewById(R.id.sns_list_remind_names);

		audioPlayer = bottomPanel.audioPlayer;
		audioPlayer.setListener(momentLoadListener);
	}

	/**
	 * Asks SnsManager for a fresh detail with mode 1 and no anchor; results come back through the
	 * registered listener.
	 */
	private void refreshMomentIds() {
		snsManager.requestMomentDetail(momentId, 1, null, null);
	}

	/**
	 * Requests the next page of comments using the last comment in the list as the anchor; the
	 * list must not be empty, which onLoadMore checks.
	 */
	private void loadMoreComments() {
		snsManager
				.requestMomentDetail(momentId, 2, (SNSComment) comments.get(comments
						.size() - 1), null);
	}

	/**
	 * Requests more praises anchored at the last praise; onClick only calls it when the list is
	 * non-empty.
	 */
	private void loadMorePraises() {
		snsManager
				.requestMomentDetail(momentId, 3, null,
						(SNSPraise) praises.get(praises.size() - 1));
	}

	final void refreshMoment() {
		snsManager.requestMomentDetail(momentId, 0, null, null);
	}

	/**
	 * Reads the cached dynamic moment and shows its counts and the liked or not-liked icon. If
	 * none is cached, the views keep their defaults.
	 */
	final void updatePraiseState() {
		SNSLocalDynamicMoment dynamicMoment = snsManager.getDynamicMoment(momentId);
		if (dynamicMoment != null) {
			isPraised = dynamicMoment.isIs_praised();
			praiseTotal = dynamicMoment.getPraise_count();
			commentTotal = dynamicMoment.getComment_count();
			commentCount.setText(commentTotal + "");
			praiseCount.setText(praiseTotal + "");
			if (dynamicMoment.isIs_praised()) {
				praiseIcon.setImageResource(R.drawable.sns_list_item_liked);
			} else {
				praiseIcon.setImageResource(R.drawable.sns_list_item_like);
			}
		}
	}

	/**
	 * Empties the current list, then replaces the reference with the list SnsManager returns. When
	 * that list is null, the page keeps an empty list and the praise area is not redrawn.
	 */
	final void loadPraises() {
		praises.clear();
		synchronized (dataLock) {
			List loadedPraises = snsManager.getPraises(momentId);
			if (loadedPraises != null) {
				// From here on praises is the list object returned by getPraises, not the one
				// created with the field.
				praises = loadedPraises;
				ChatUtils.sortPraises(praises);
				updatePraiseList(praises);
				showPraiseNames();
			}
		}
	}

	/**
	 * Clears the list at once and fills it on a new background thread through
	 * LoadCommentsRunnable.
	 */
	final void loadComments() {
		comments.clear();
		new Thread(new LoadCommentsRunnable(this)).start();
	}

	/**
	 * Bundle of the displayed moment and its author, kept so updateUser can push new author data
	 * into it.
	 */
	private SnsMomentBundle momentHolder;
	/**
	 * Looks up the moment bundle, first live and then cached, and fills the header: author avatar
	 * and name, time, mentions and content. It then sets the send state. Nothing is bound when
	 * neither lookup finds a bundle or the bundle has no moment.
	 */
	final void bindMoment() {
		momentHolder = snsManager.getMomentBundle(momentId);
		// The cached lookup is only a fallback when the live one returns null.
		if (momentHolder == null) {
			momentHolder = snsManager.getCachedMomentBundle(momentId);
		}

		if (momentHolder != null) {
			moment = momentHolder.getMoment();
			if (moment == null) {
				return;
			}
			momentOwnerUucode = moment.getUucode();
			if (accountManager.getCurrentUucode().equals(momentOwnerUucode)) {
				isMine = true;
			}
			if (!isMine) {
				momentUser = momentHolder.getUser();

				// Without author data, the user is requested asynchronously and MomentUserCallback
				// gets the result; until then avatarPath and nickname keep their defaults.
				if (!ObjectUtils.isEmpty(momentUser)) {
					avatarPath = MessageTextHelper.getUserField(this, momentOwnerUucode, 4);
					nickname = MessageTextHelper.getUserField(this, momentOwnerUucode, 3);
				} else {
					String uucode = momentHolder.getMoment().getUucode();
					ImContactManager.getInstance().requestUser(uucode,
							new MomentUserCallback(
									this));
				}
			} else {
				avatarPath = accountManager.getUserInfo(momentOwnerUucode).getLocalSmallGravatar();
				nickname = accountManager.getUserInfo(momentOwnerUucode).getShowName();
				replyButton.setVisibility(View.VISIBLE);
			}
			// In every branch the default avatar is the image; a loaded bitmap is set as the
			// background, and otherwise the default frame is used.
			if (StringUtils.isNotEmpty(avatarPath)) {
				Bitmap avatarBitmap = avatarLoader.loadBitmap(this, avatarPath,
						12);
				if (avatarBitmap == null) {
					avatarView.setImageResource(R.drawable.sns_avatar_default);
					avatarView
							.setBackgroundResource(R.drawable.sns_avatar_default_frame);
				} else {
					avatarView.setImageResource(R.drawable.sns_avatar_default);
					avatarView
							.setBackgroundDrawable(new BitmapDrawable(avatarBitmap));
				}
			} else {
				avatarView.setImageResource(R.drawable.sns_avatar_default);
				avatarView
						.setBackgroundResource(R.drawable.sns_avatar_default_frame);
			}
			nameText.setText(nickname);
			// created_time is in seconds, like the value addPraise stores, so it is scaled to
			// milliseconds before formatting.
			timeText.setText(ChatUtils.formatTime(moment.getCreated_time() * 1000.0D));

			// A non-null mention list shows the mention row; it is hidden again below if nothing
			// is produced.
			List<String> remindList = moment.getReminds();
			if (remindList != null) {
				remindLayout.setVisibility(View.VISIBLE);
				StringBuilder remindBuilder = new StringBuilder("");

				List<String> uucodeList = null;
				// Someone else's moment shows only a fixed label, and only when the current
				// account is among the mentioned uucodes. The owner sees every mentioned name,
				// joined with "、".
				if (!isMine) {
					for (String remindUucode : remindList) {
						if (accountManager.getCurrentUucode().equals(remindUucode)) {
							remindBuilder.append("提到了我");
							break;
						}
					}
				} else {
					uucodeList = MessageTextHelper.getRemindNames(this,
							remindList);
					for (int i = 0; (uucodeList != null)
							&& (i < uucodeList.size()); i++) {
						String titleName = uucodeList.get(i);
						if (i == uucodeList.size() - 1) {
							remindBuilder.append(titleName);
						} else {
							remindBuilder.append(titleName + "、");
						}
					}

				}
				// Example: a viewer who is not mentioned produces an empty builder, so the row is
				// hidden.
				if (StringUtils.isNotEmpty(remindBuilder.toString())) {
					if (!isMine) {
						remindText.setText(remindBuilder);
					} else {
						remindText.setText(getResources().getString(
								R.string.sns_mentioned)
								+ ":" + remindBuilder);
					}
				} else {
					remindLayout.setVisibility(View.GONE);
				}

			} else {
				remindLayout.setVisibility(View.GONE);
			}

			bindContent();
			// Applies the moment's stored send status. Only a fully sent moment (state 1) starts a
			// pull refresh, with isRefreshing set so handleServerResult can end it.
			updateSendState(moment.getSend_status());
			if (sendState == 1) {
				listView.startRefresh();
				isRefreshing = true;
			}
		}
	}

	/**
	 * Shows the moment's content entities: text (code 2) with face tokens, audio (code 3) with its
	 * duration, or up to a layout's worth of pictures (code 1). Text and audio exclude each other:
	 * whichever is seen first wins, and the other is skipped. Any unknown code replaces the
	 * content with a fixed notice and hides the audio. Pictures are laid out only when no unknown
	 * code was found.
	 */
	final void bindContent() {
		List<SNSContextEntity> contextEntityList = moment
				.getSnsContextEntitys();
		boolean isTextExisted = false, isPictureExisted = false, isAudioExisted = false, isOtherExisted = false;

		List<String> thumbnailList = new ArrayList<String>();
		List<String> contentUriList = new ArrayList<String>();
		List<SNSPictureContextEntity> pictureEntityList = new ArrayList<SNSPictureContextEntity>();

		// entity codes: 1 picture, 2 text, 3 audio
		for (int i = 0; i < contextEntityList.size(); i++) {
			int type = contextEntityList.get(i).getCode();
			if (2 == type) {
				// Text is skipped once audio has been seen; with several text entities, the last
				// one shown wins.
				if (!isAudioExisted) {

					String tempString = ((SNSTextContextEntity) contextEntityList
							.get(i)).getContent();
					SpannableString contentString = new SpannableString(
							tempString);
					Map currentFaceMap = UIActivity.faceMap;
					// Bracketed tokens such as "[x]" are swapped for face images from
					// UIActivity.faceMap; if parsing throws one of these exceptions, the plain
					// string is shown.
					try {
						contentString = ChatUtils.parseFaceText(this,
								tempString, "\\[[^\\]]+\\]", currentFaceMap);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}

					contentText.setText(contentString);
					contentLayout.setVisibility(View.VISIBLE);
					isTextExisted = true;
				}
			} else if (1 == type) {
				SNSPictureContextEntity pictureEntity = (SNSPictureContextEntity) contextEntityList
						.get(i);

				pictureEntityList.add(pictureEntity);
				thumbnailList.add(pictureEntity.getLocalThumb());
				contentUriList.add(pictureEntity.getThumb());

				isPictureExisted = true;
			} else if (3 == type) {
				// Audio is skipped once text has been seen, and a later audio entity replaces an
				// earlier one in audioEntity.
				if (!isTextExisted) {
					audioEntity = ((SNSAudioContextEntity) contextEntityList
							.get(i));

					audioDurationValue = audioEntity.getDuration();
					// The duration is in seconds and is scaled to milliseconds for formatting,
					// e.g. 7 becomes 7000.
					audioDuration = ChatUtils
							.formatDuration(audioDurationValue * 1000);

					audioLayout.setVisibility(View.VISIBLE);
					audioPlayIcon
							.setImageResource(R.drawable.chat_audio_icon_right_3);
					audioDurationText.setText(audioDuration + "''");
					isAudioExisted = true;
				}
			} else {
				isOtherExisted = true;
			}
		}

		// An unknown entity code takes priority over pictures, so no pictures are laid out in that
		// case.
		if (isOtherExisted) {
			contentLayout.setVisibility(View.VISIBLE);
			String remind = getResources().getString(R.string.sns_list_remind);
			ImageSpan span = new ImageSpan(this, R.drawable.anim_regular_um, 1);
			SpannableString spanString = new SpannableString(remind);
			// The image replaces the first character of the notice; 1 aligns it to the baseline
			// and 17 is SPAN_INCLUSIVE_EXCLUSIVE.
			spanString.setSpan(span, 0, 1, 17);
			contentText.setText(spanString);
			audioLayout.setVisibility(View.GONE);
		} else if (isPictureExisted) {

			// Exactly one picture sets isSingleImage, which is passed to every load call below.
			int displayCount = thumbnailList.size();
			if (displayCount == 1) {
				isSingleImage = true;
			} else {
				isSingleImage = false;
			}
			// The layout is picked by picture count, so the header must hold a layout with the
			// matching id for every count that can occur; e.g. 3 pictures use
			// "sns_list_item_picture_layout3".
			String pictureLayoutName = "sns_list_item_picture_layout"
					+ displayCount;
			pictureLayout = (RelativeLayout) headerView.findViewById(getResources()
					.getIdentifier(pictureLayoutName, "id", getPackageName()));

			if (isOtherExisted) {
				pictureLayout.setVisibility(View.GONE);
			} else {

				pictureLayout.setVisibility(View.VISIBLE);
				for (int i = 0; i < displayCount; i++) {
					String pictureName = "sns_list_item_picture_"
							+ displayCount + (i + 1);
					ImageView pictureView = (ImageView) pictureLayout.findViewById(getResources()
							.getIdentifier(pictureName, "id", getPackageName()));

					String currentThumbnail = thumbnailList.get(i);
					// The picture id and the size position share the digits count then index: the
					// second of three pictures is "sns_list_item_picture_32" and position 32.
					int position = Integer.valueOf(displayCount + ""
							+ (i + 1)).intValue();
					int pictureWidth = ChatUtils.getPictureSize(this, position);

					// With a local thumbnail the picture is loaded from it; otherwise a
					// placeholder is shown and the picture is downloaded.
					if (currentThumbnail != null) {
						// Pages opened with the PICTURE_FROM_HISTORY action request HISTORY-sized
						// pictures; all others request NORMAL.
						if (fromHistory) {
							pictureLoader
									.loadPicture(moment,
											(SNSPictureContextEntity) pictureEntityList
													.get(i), currentThumbnail,
											pictureView, 0,
											3, pictureWidth,
											pictureCallback, PictureSize.HISTORY,
											isSingleImage);
						} else {
							pictureLoader
									.loadPicture(moment,
											(SNSPictureContextEntity) pictureEntityList
													.get(i), currentThumbnail,
											pictureView, 0,
											3, pictureWidth,
											pictureCallback, PictureSize.NORMAL,
											isSingleImage);
						}
					} else {
						pictureView.setImageResource(R.drawable.sns_add_picture);
						pictureView.setBackgroundColor(getResources().getColor(
								R.color.chatting_bubble_pic_bg_right));
						if (fromHistory) {
							pictureLoader
									.downloadPicture(moment,
											(SNSPictureContextEntity) pictureEntityList
													.get(i), pictureView, 0,
											3, pictureWidth,
											PictureSize.HISTORY, pictureCallback,
											isSingleImage);
						} else {
							pictureLoader
									.downloadPicture(moment,
											(SNSPictureContextEntity) pictureEntityList
													.get(i), pictureView, 0,
											3, pictureWidth,
											PictureSize.NORMAL, pictureCallback,
											isSingleImage);
						}
					}
					// The tag holds the picture's index, and each listener gets the full thumbnail
					// and URI lists.
					pictureView.setTag(Integer.valueOf(i));
					pictureView.setOnClickListener(new PictureClickListener(this,
							thumbnailList, contentUriList));
				}
			}
		}
	}

	/**
	 * Locks the page while the user's own moment is unsent. While sending (2), the reply button is
	 * hidden and disabled; after a failure (3), it stays visible and enabled. In both cases time,
	 * input, praise and comment controls and both pull gestures are turned off.
	 */
	final void disableActions() {
		if (sendState == 2) {
			replyButton.setTextColor(getResources().getColor(
					R.color.disable_color));
			replyButton.setEnabled(false);
			replyButton.setVisibility(View.GONE);
		} else if (sendState == 3) {
			replyButton.setVisibility(View.VISIBLE);
			replyButton.setEnabled(true);
			replyButton.setTextColor(getResources().getColor(
					R.color.sns_list_nickname));
		}
		timeText.setVisibility(View.GONE);
		bottomPanel.disableInputs();
		commentIcon.setEnabled(false);
		commentCount.setEnabled(false);
		commentCount.setTextColor(getResources().getColor(
				R.color.disable_color));
		praiseIcon.setEnabled(false);
		praiseCount.setEnabled(false);
		praiseCount.setTextColor(getResources().getColor(
				R.color.disable_color));
		// Pull-load is also turned off; enableActions turns pull-refresh back on but leaves
		// pull-load as it is.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
	}

	/**
	 * Undoes disableActions once the moment is sent, restoring normal colours and pull-refresh.
	 */
	final void enableActions() {
		replyButton.setVisibility(View.VISIBLE);
		replyButton.setTextColor(getResources().getColor(
				R.color.sns_list_nickname));
		timeText.setVisibility(View.VISIBLE);
		replyButton.setEnabled(true);
		bottomPanel.enableInputs();
		commentIcon.setEnabled(true);
		commentCount.setEnabled(true);
		commentCount.setTextColor(getResources().getColor(
				R.color.sns_comment_count));
		praiseIcon.setEnabled(true);
		praiseCount.setEnabled(true);
		praiseCount.setTextColor(getResources().getColor(
				R.color.sns_comment_count));
		listView.setPullRefreshEnable(true);
	}

	/**
	 * Safe to call repeatedly: the timer is cancelled and dropped only when present, and the
	 * playing flag is cleared in any case.
	 */
	final void stopPlayTimer() {
		isAudioPlaying = false;
		if (playTimer != null) {
			playTimer.cancel();
			playTimer = null;
		}
	}

	/**
	 * Stops comment playback and its timer and clears the flags of the current comment entity.
	 * Exceptions are printed and swallowed, so callers always continue to the next step.
	 */
	final void stopAudio() {
		try {
			if (audioPlayer != null) {
				stopPlayTimer();
				audioPlayer.stop();
				ChatUtils.endAudioPlayback();
			}
			isAudioPlaying = false;
			if (currentAudioEntity != null) {
				currentAudioEntity.isLoadingRecord = false;
				currentAudioEntity.isPlaying = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ends the moment-audio countdown; like stopPlayTimer, it tolerates a missing timer.
	 */
	final void stopRecordTimer() {
		isCountingDown = false;
		if (recordTimer != null) {
			recordTimer.cancel();
			recordTimer = null;
		}
	}

	/**
	 * Chooses the moment audio icon state: countdown takes priority, then loading when the
	 * moment's audio is being fetched, otherwise idle with any animation cleared.
	 */
	final void updateAudioView() {
		if (isCountingDown) {
			if (audioLoadingIcon.getAnimation() != null)
				audioLoadingIcon.clearAnimation();
			audioPlayIcon
					.setImageResource(R.drawable.chat_audio_icon_right_help);
			audioLoadingIcon.setVisibility(View.GONE);
		} else if ((audioEntity != null) && (audioEntity.isLoadingRecord)) {
			audioLoadingIcon.setVisibility(View.VISIBLE);
			audioPlayIcon.setImageResource(R.drawable.audio_loading);
			audioLoadingIcon
					.setImageResource(R.drawable.chatting_set_dir_failed);
			ChatUtils.startLoadingAnimation(audioLoadingIcon);
		} else {
			if (audioLoadingIcon.getAnimation() != null)
				audioLoadingIcon.clearAnimation();
			audioLoadingIcon.setVisibility(View.GONE);
			audioPlayIcon
					.setImageResource(R.drawable.chat_audio_icon_right_3);
		}
	}

	/**
	 * Returns the moment's audio area to idle: it stops the player and countdown, shows the full
	 * duration again, and clears its loading flag. Callers pair it with stopAudio, so a new
	 * playback of either kind starts with both timers stopped.
	 */
	final void resetAudioState() {
		try {
			if (audioPlayer != null) {
				audioPlayer.stop();
				ChatUtils.endAudioPlayback();
				stopRecordTimer();
			}
			if (audioEntity != null) {
				String duration = ChatUtils.formatDuration(audioEntity
						.getDuration() * 1000);
				audioDurationText.setText(duration + "''");
				audioEntity.isLoadingRecord = false;
			}
			isCountingDown = false;
			updateAudioView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Routes header, title and status clicks to onClick; it runs last in onCreate, after every
	 * view exists.
	 */
	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		nameText.setOnClickListener(this);
		audioLayout.setOnClickListener(this);
		praiseIcon.setOnClickListener(this);
		expandText.setOnClickListener(this);
		replyButton.setOnClickListener(this);
		sendStatusLayout.setOnClickListener(this);
		commentIcon.setOnClickListener(this);
	}

	/**
	 * Sorts comments and creates the adapter on first use, scrolling to the top; later calls only
	 * notify the adapter. The sort happens before the null check, so comments must be non-null
	 * here.
	 */
	final void refreshCommentAdapter() {
		ChatUtils.sortComments(comments);
		if (comments != null) {
			// The adapter is made once and keeps the same comments list object, so later edits to
			// that list show after notifyDataSetChanged.
			if (commentAdapter == null) {
				commentAdapter = new CommentAdapter(this, comments,
						commentListener);
				listView.setAdapter(commentAdapter);
				listView.setSelection(0);
			} else {
				commentAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Starts a PraiseNamesTask for the praise views; a new task is created for each call.
	 */
	final void showPraiseNames() {
		new PraiseNamesTask(this, praiseLayout, praiseNamesText)
				.execute(new Integer[] { Integer.valueOf(1000) });
	}

	/**
	 * Pull-to-refresh collapses the praise expansion, resets its counter and requests a fresh
	 * detail; handleServerResult clears isRefreshing when the server answers.
	 */
	@Override
	public void onRefresh() {
		isRefreshing = true;
		isExpanded = false;
		expandCount = 0;
		refreshMomentIds();
	}

	/**
	 * With no comments there is no anchor for paging, so the no-more runnable is posted. In that
	 * case isLoadingMore stays true until a server reply clears it.
	 */
	@Override
	public void onLoadMore() {
		isLoadingMore = true;
		if (comments.size() > 0) {
			loadMoreComments();
		} else {
			runOnUiThread(new NoMoreCommentsRunnable(
					this));
		}
	}

	@Override
	public void onDismissPanels() {
		bottomPanel.hideAllPanels();
	}

	/**
	 * Dispatches all click targets. The title-bar button returns to the home activity's location
	 * chooser. A header audio tap stops or plays the moment's audio. The reply text opens an
	 * action dialog, and avatar or name opens the author's history page, closing any open one
	 * first.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			bottomPanel.hideKeyboard();
			finish();
			break;
		case R.id.button_locating:
			CellIMChooseLocation.ExitToActivity(ActivityStack
					.getHomeActivity());
			// Returns instead of breaking; there is no code after the switch, so both leave the
			// method.
			return;
		case R.id.chatting_audio_area:
		case R.id.sns_detail_header_audio_area:
			isAudioClicked = true;
			// While counting down, a tap stops playback and shows the full duration again;
			// otherwise it starts playback.
			if (isCountingDown) {
				resetAudioState();
				String duration = ChatUtils.formatDuration(audioEntity
						.getDuration() * 1000);
				audioDurationText.setText(duration + "''");
			} else {
				playAudio(audioEntity.getLocalSource(), audioEntity
						.getSource());
			}
			break;
		case R.id.sns_list_send_status:
			// Only a failed send retries: the state becomes sending, the moment is republished and
			// the controls are locked.
			if (sendState == 3) {
				updateSendState(2);
				snsManager.publishMoment(moment, true);
				disableActions();
			}
			break;
		case R.id.sns_detail_header_reply_text:
			new MomentActionDialog(this, this,
					R.style.MainPage_ExitDialog_Style).show();
			break;
		case R.id.sns_list_item_friend_head:
		case R.id.sns_list_item_friend_name:
			if (UIActivity.IsActivityOpened(CellSnsMyhistoryPage.class)) {
				CloseActivity(CellSnsMyhistoryPage.class);
			}
			Intent intent = new Intent();
			intent.setClass(this, CellSnsMyhistoryPage.class);
			intent.putExtra("uucode", momentOwnerUucode);
			startActivity(intent);
			break;
		case R.id.sns_comment_pic:
			bottomPanel.inputText.setHint("评论");
			bottomPanel.showKeyboard();
			break;
		case R.id.sns_like_pic:
			// The toggle updates the icon and count locally before the manager call, e.g. a count
			// of 3 becomes 2 on unpraise.
			if (isPraised) {
				isPraised = false;
				praiseIcon.setImageResource(R.drawable.sns_list_item_like);
				praiseTotal -= 1;
				praiseCount.setText("" + praiseTotal);
				removePraise();
			} else {
				isPraised = true;
				praiseIcon.setImageResource(R.drawable.sns_list_item_liked);
				praiseTotal += 1;
				praiseCount.setText("" + praiseTotal);
				addPraise();
			}
			break;
		case R.id.sns_praise_expand_button:
			// Expanding raises the name text to 200 lines and, when praises exist, counts the
			// expansion and pages more praises from the last one.
			isExpanded = true;
			praiseNamesText.setMaxLines(200);
			if (praises.size() > 0) {
				expandCount += 1;
				loadMorePraises();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Setup order matters: the action flags must be set before initBottomPanel reads
	 * fromNewMessage, headerView must exist before initViews, and the views must exist before
	 * bindMoment fills them. Listeners are registered before the first loads so their results are
	 * received.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_detail_page_layout);
		pictureLoader = new PictureLoader(this);
		momentId = getIntent().getStringExtra("moment_id");
		if (getIntent().getAction() != null) {
			String action = getIntent().getAction();
			if ("PICTURE_FROM_HISTORY".equals(action)) {
				fromHistory = true;
			} else if ("FROM_NEWMESSAGE".equals(action)) {
				fromNewMessage = true;
			}
		}
		initTitleBar();
		initBottomPanel();
		initViews();
		registerListeners();
		bindMoment();
		// Only the author's own unsent or failed moment locks the controls; sendState comes from
		// bindMoment.
		if ((accountManager.getCurrentUucode().equals(momentOwnerUucode))
				&& (sendState != 1)) {
			disableActions();
		}
		updatePraiseState();
		loadPraises();
		loadComments();
		bindClickListeners();
	}

	/**
	 * Unregisters the two listeners added in registerListeners and clears the avatar loader before
	 * the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		snsManager.unregisterListener(snsListener);
		imManager.removeMessageListener(imListener);
		if (avatarLoader != null) {
			avatarLoader.clear();
		}
		super.onDestroy();
	}

	/**
	 * Key code 4 is KEYCODE_BACK: an open bottom panel is closed first, and only a second back
	 * press reaches the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == 4)
				&& (bottomPanel.panelLayout.getVisibility() == View.VISIBLE)) {
			bottomPanel.panelLayout.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Leaving the page stops both kinds of audio and restores the moment's audio area, so nothing
	 * keeps playing in the background.
	 */
	@Override
	protected void onPause() {
		isPaused = true;
		stopAudio();
		resetAudioState();
		super.onPause();
	}

	/**
	 * On return to the author's own moment after a pause, the page finishes if SnsManager no
	 * longer has its bundle. The paused flag is cleared only in this own-moment case.
	 */
	@Override
	protected void onResume() {
		if ((isPaused) && (isMine)) {
			SnsMomentBundle momentBundle = snsManager
					.getMomentBundle(momentId);
			if (momentBundle == null) {
				finish();
			}
			isPaused = false;
		}
		super.onResume();
	}
}
