/*
 * Runs the social feed screen: a pull-to-refresh list of moments under a header showing the user's
 * cover picture, name, signature and unread-message count, with playback of voice clips attached
 * to moments or comments and a flow for replacing the cover picture. onCreate registers listeners
 * on the SNS, friend and IM managers, builds the views, and starts an initial background load; the
 * listeners are removed again in onDestroy. The moments live in momentRecords, which is guarded by
 * lock and copied into displayedItems whenever the adapter is refreshed. Small task objects built
 * with this carry work back onto the UI thread.
 */
package com.uu.uunavi.uicell.sns;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.uu.engine.common.util.BitmapUtil;
import com.uu.engine.common.util.FileConstants;
import com.uu.uunavi.util.FileUtil;
import com.uu.engine.common.util.KeyHelper;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.audio.AudioPlayer;
import com.uu.engine.user.audio.AudioPlayerListener;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.business.listener.ImMessageListener;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.engine.user.sns.SnsManager;
import com.uu.engine.user.sns.SnsSettingManager;
import com.uu.engine.user.sns.SnsMessageManager;
import com.uu.engine.user.sns.bean.communication.SNSAudioContextEntity;
import com.uu.engine.user.sns.bean.communication.SNSComment;
import com.uu.engine.user.sns.bean.communication.SNSContextEntityStruts;
import com.uu.engine.user.sns.bean.communication.SNSMoment;
import com.uu.engine.user.sns.bean.communication.SNSPictureContextEntity;
import com.uu.engine.user.sns.bean.communication.SNSReplyUser;
import com.uu.engine.user.sns.bean.communication.SNSTextContextEntity;
import com.uu.engine.user.sns.bean.communication.SnsMomentBundle;
import com.uu.engine.user.sns.bean.setting.SnsSetting;
import com.uu.engine.user.sns.service.SnsDownloadManager;
import com.uu.engine.user.sns.friend.event.FriendChangeListener;
import com.uu.engine.user.sns.data.listener.SnsListener;
import com.uu.engine.user.sns.data.load.LoadPolicy;
import com.uu.uunavi.R;
import com.uu.uunavi.ui.widget.LoadingDialog;
import com.uu.uunavi.uicell.im.CellIMYouMi;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicell.im.util.NotificationHelper;
import com.uu.uunavi.uicell.sns.actor.BottomPanelCallback;
import com.uu.uunavi.uicell.sns.actor.BottomPanelListener;
import com.uu.uunavi.uicell.sns.actor.MainScrollListener;
import com.uu.uunavi.uicell.sns.actor.MyListView;
import com.uu.uunavi.uicell.sns.actor.RefreshListener;
import com.uu.uunavi.uicell.sns.actor.SnsDetailBottomPanelActor;
import com.uu.uunavi.uicell.sns.actor.SnsSourcePictureLook;
import com.uu.uunavi.uicell.sns.adapter.MomentClickListener;
import com.uu.uunavi.uicell.sns.adapter.SnsListAdapter;
import com.uu.uunavi.uicell.user.BackgroundHolder;
import com.uu.uunavi.uicell.user.PhotoRequest;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.TaskDispatcher;
import com.uu.uunavi.uicommon.UIActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页
 */
public class CellSnsMain extends CellIMBase implements OnClickListener {
	// /////////////////////////////////////////////////////////////////////////////
	// 自定义常量
	// /////////////////////////////////////////////////////////////////////////////
	static Handler uiHandler = new Handler();
    // ///////////////////////////////////////////////////////////////////////////
    // 域变量
    // ///////////////////////////////////////////////////////////////////////////
    private TextView titleText;
	RelativeLayout newMessageLayout;
	TextView unreadText;
	/**
	 * Filled from snsUpdater in onResume, set to zero by refreshUnreadCount, and shown in the
	 * header through UpdateHeaderTask.
	 */
	int unreadCount;
	private RelativeLayout titleBar;
	ImageButton backButton;
	private ImageButton menuButton;
	ImageView logoImage;
	MyListView momentList;
	SnsListAdapter momentAdapter;
	private View headerView;
	private ImageView headerImage;
	RelativeLayout topInfoLayout;
	RelativeLayout headerSecondLayout;
	SnsDetailBottomPanelActor bottomPanel;
	private LinearLayout replyLayout;
	private ImageView publishButton;
	AudioPlayer audioPlayer;
	LoginClickListener loginListener;
	Bitmap pendingBitmap = null;
	ImageView myHistoryButton = null;
	LoadingDialog photoLoader;
	/**
	 * Local path of the cover image, read from the user's SNS setting in loadBackground and passed
	 * on to the history page.
	 */
	String backgroundPath = null;
	TextView nameText;
	TextView signatureText;
	private View photoPickerPanel;
	private TextView addPhotoButton;
	public RelativeLayout backgroundLayout;
	/**
	 * Decoded in loadBackground and recycled in onDestroy if it has not been recycled already.
	 */
	Bitmap backgroundBitmap;
	// //////////////////////////////////////////////////////////////////////////////
	// 服务变量
	// //////////////////////////////////////////////////////////////////////////////
	private SnsSettingManager snsManager = SnsSettingManager.getInstance();
	AccountManager accountManager = AccountManager.getInstance();
	ImContactManager imManager = ImContactManager.getInstance();
	SnsManager snsService = SnsManager.getInstance();
	SnsMessageManager snsUpdater = SnsMessageManager.getInstance();
	// //////////////////////////////////////////////////////////////////////////////
	// 业务变量
	// //////////////////////////////////////////////////////////////////////////////
	/** 临时数据 */
	List momentRecords = new ArrayList();
	/**
	 * Set from the camera holder or from the editor's result, then decoded by loadPickedPicture.
	 */
	private String picturePath = "";
	boolean isFirstLoad = false;
	boolean isActive = true;
	boolean hasPendingFlag = false;
	boolean isPublishing = false;
	boolean isPaused = false;
	
	// 设置监听器
	private FriendChangeListener friendChangeListener = new MainFriendChangeListener(this);
	
	private SnsListener snsCallback = new MomentDataListener(this);
	ImMessageListener imCallback = new MainImListener(this);
	RefreshListener refreshListener = new MomentRefreshListener(this);
	// 聊天扩展
	int selectedCommentIndex = -1;	
	boolean isAudioBusy = false;
	HashMap itemStateMap = new HashMap();
	
	/**
	 * Posting to the list view's queue makes the refresh run on the UI thread after any layout
	 * already pending.
	 */
	private void refreshMomentAt(int index) {
		SnsListAdapter adapter = momentAdapter;
		Runnable command = new RefreshMomentTask(this, index, adapter);
		momentList.post(command);
	}

	/**
	 * Collects thumbnails only from picture entities (code 1), and only when number is above 10.
	 * It subtracts that offset to pick the picture: number 12 gives index 1, the second picture.
	 * If the index is outside the collected lists, both paths stay "" and the viewer still opens
	 * with empty paths.
	 */
	final void openPictureViewer(int number, SnsMomentBundle bundle, String momentId, String uuCode) {
		List list = bundle.getMoment().getSnsContextEntitys();
		List thumbList = new ArrayList();
		List sourceList = new ArrayList();

		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (1 == ((SNSContextEntityStruts.SNSContextEntity) list
						.get(i)).getCode() && number > 10) {
					// 图片
					// 压缩后列表图片本地路径
					String localThumb = ((SNSPictureContextEntity) list.get(i))
							.getLocalThumb();
					// 压缩后列表图片的URL
					String thumb = ((SNSPictureContextEntity) list.get(i))
							.getThumb();
					thumbList.add(localThumb);
					sourceList.add(thumb);
				}
			}

			// 编号减去列表偏移得到图片下标
			int pictureIndex = number - 10 - 1;
			String localPath = "";
			String serverPath = "";
			if (thumbList.size() > pictureIndex) {
				localPath = (String) thumbList.get(pictureIndex);
			}

			if (sourceList.size() > pictureIndex) {
				serverPath = (String) sourceList.get(pictureIndex);
			}

			Intent intent = new Intent();
			intent.setClass(this, SnsSourcePictureLook.class);
			intent.putExtra("uucode", uuCode);
			intent.putExtra("moment_id", momentId);
			intent.putExtra("picture_path", localPath);
			intent.putExtra("server_picture_path", serverPath);
			// startPage first closes any open instance of the viewer, so the stack holds a single
			// copy of it.
			startPage(SnsSourcePictureLook.class, intent);
		}
	}

	/**
	 * First the path goes through ChatUtils.checkPictures. It then needs a non-empty path
	 * containing a known image extension, matched by substring anywhere in the path and only in
	 * all-lower or all-upper case. For example, "a.Jpg" fails the test and shows the
	 * unsupported-type toast. A path that passes opens the background editor.
	 */
	private void handlePickedPicture(Intent intent) {
		Bundle extras = intent.getExtras();
		String picturePath = extras.getString("picturepath");
		List list = new ArrayList();
		list.add(picturePath);
		if (!ChatUtils.checkPictures(list)) {
			// 损坏或不存在的图片自动删除
			Toast.makeText(this, "损坏或不存在的图片已自动删除", Toast.LENGTH_SHORT)
					.show();
		} else if (picturePath != null && !"".equals(picturePath)) {
			if (picturePath.contains(".jpg") || picturePath.contains(".png") || picturePath.contains(".jpeg") || picturePath.contains(".PNG") || picturePath.contains(".JPG") || picturePath.contains(".JPEG")) {

				openBackgroundEditorByPath(picturePath);
			} else {
				Toast.makeText(this, getResources().getString(R.string.type_not_supported), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Replaces cached user details wherever the given uucode appears: on the moment author, on
	 * each commenter, and on each comment's reply target. The moment's uucode has equals called on
	 * it, so it is expected to be non-null.
	 */
	private void updateUserInfo(User vo) {
		String newUser = vo.getUucode();
		synchronized (lock) {
			for (int i = 0; i < momentRecords.size(); i++) {
				SnsMomentBundle thisItem = (SnsMomentBundle) momentRecords
						.get(i);
				SNSMoment moment = thisItem.getMoment();
				if (moment != null) {
					String point = moment.getUucode();
					if (point.equals(newUser)) {
						// 用最新用户信息替换本条消息
						thisItem.setUser(vo);
					}
					List comments = thisItem.getComments();
					int commentIndex = 0;
					while (comments != null && commentIndex < comments.size()) {
						// 对每条评论进行用户替换
						SNSComment itemComment = (SNSComment) comments.get(commentIndex);
						String fromUucode = itemComment.getUser().getUucode();
						SNSReplyUser itemReply = itemComment.getReply();
						if (newUser.equals(fromUucode)) {
							// 评论人
							itemComment.setUserVo(vo);
						}
						if (itemReply != null
								&& newUser.equals(itemReply.getUucode())) {
							// 回复对象
							itemReply.setRemark(vo.getRemark());
							itemReply.setGravatar(vo.getLocalSmallGravatar());
							itemReply.setNickname(vo.getNickname());
							itemComment.setReply(itemReply);
						}
						commentIndex++;
					}
				}
			}
			return;
		}
	}
	
	boolean isLoading;
	int listPosition;

	// /////////////////////////////////////////////////////////////////////////////
	// 聊天扩展
	// ////////////////////////////////////////////////////////////////////////////
	boolean isPlayingAudio;
	/**
	 * Passed unchanged as the mode argument of every audioPlayer.play call.
	 */
	int audioMode = 2;
	SnsMomentBundle currentMomentDetail = new SnsMomentBundle();
	/**
	 * Holds the id of the entry that last started or stopped playing. This may be a moment id or a
	 * comment id, and startAudioPlayback compares it against the tapped entry.
	 */
	String playingMomentId = "";
	/**
	 * Entity whose audio was last requested; its loading flag is cleared whenever a new playback
	 * request arrives.
	 */
	private SNSAudioContextEntity loadingAudio = null;
	int playingDuration = -1;
	SNSAudioContextEntity playingAudio = null;
	/**
	 * Last entity whose playing flag was cleared; updateAudioProgress reads it when progress
	 * updates stop.
	 */
	SNSAudioContextEntity lastPlayedAudio = null;

	/**
	 * Finds a playable path in three steps. It tries the entity's local source first, then a path
	 * already downloaded through snsService.getAudioPath, and otherwise marks the entity as
	 * loading and downloads it asynchronously. The download callback resumes playback. For a
	 * moment, only the first audio entity (code 3) is used. For a comment, the first context
	 * entity is treated as the audio.
	 */
	final void playAudioEntry(final SnsMomentBundle bundle, boolean isComment,
			final int index) {
		if (audioPlayer != null) {
			// 停止播放上一次的语音
			audioPlayer.stop();
		}
		if (loadingAudio != null && loadingAudio.isLoadingRecord) {
			loadingAudio.isLoadingRecord = false;
		}
		if (!isComment) {
			List entities = bundle.getMoment().getSnsContextEntitys();
			final String momentId = bundle.getMoment().getMoment_id();
			User user = bundle.getUser();
			int entityIndex = 0;

			while (entityIndex < entities.size()) {
				if (3 == ((SNSContextEntityStruts.SNSContextEntity) entities
						.get(entityIndex)).getCode()) {
					final SNSAudioContextEntity thisEntity = (SNSAudioContextEntity) entities
							.get(entityIndex);
					loadingAudio = thisEntity;
					// When the moment has no user, the local source is used even if empty;
					// startAudioPlayback then updates flags but skips play for an empty path.
					if (StringUtils.hasText(thisEntity
							.getLocalSource()) || user == null) {
						this.startAudioPlayback(bundle, isComment, index,
								thisEntity.getLocalSource(), momentId, thisEntity);
						return;
					}

					String audioPath = this.snsService.getAudioPath(thisEntity
							.getSource(), user.getUucode());

					if (StringUtils.hasText(audioPath)) {
						this.startAudioPlayback(bundle, isComment, index, audioPath,
								momentId, thisEntity);
						return;
					}

					// The flag is set before notifyDataSetChanged so the adapter can draw this
					// entry in its loading state while the download runs.
					thisEntity.isLoadingRecord = true;
					
					this.momentAdapter.notifyDataSetChanged();
					
					MomentAudioLoadCallback callback = new MomentAudioLoadCallback(this, bundle, isComment, index,
								momentId, thisEntity);
					this.snsService.loadAudio(callback, thisEntity, bundle.getMoment(), (SNSComment) null, LoadPolicy.NORMAL);
					return;
				}
				++entityIndex;
			}
		} else {
			SNSComment thisComment = (SNSComment) bundle.getComments().get(index);
			String commentId = thisComment.getComment_id();
			SNSAudioContextEntity audioEntity = (SNSAudioContextEntity) thisComment
					.getContextEntity()[0];
			loadingAudio = audioEntity;
			SNSReplyUser commentUser = thisComment.getUser();

			if (StringUtils.hasText(audioEntity.getLocalSource())) {
				startAudioPlayback(bundle, isComment, index,
						audioEntity.getLocalSource(), commentId, audioEntity);
			} else {
				String audioPath = snsService.getAudioPath(audioEntity.getSource(),
						commentUser.getUucode());

				if (StringUtils.hasText(audioPath)) {
					// 该语音已下载
					startAudioPlayback(bundle, isComment, index, audioPath,
							commentId, audioEntity);
				} else {
					audioEntity.isLoadingRecord = true;
					momentAdapter.notifyDataSetChanged();
					CommentAudioLoadCallback callback = new CommentAudioLoadCallback(this,
								bundle, isComment, index, commentId, audioEntity);
					
					this.snsService.loadAudio(callback, audioEntity, null, thisComment,
							LoadPolicy.NORMAL);
				}
			}
		}
	}

	/**
	 * Handles three cases by playingMomentId and isPlayingAudio. A tap on the entry already
	 * playing stops it. A tap on another entry while one plays clears the old entry's flag and
	 * plays the new one. A tap while nothing plays simply plays. Afterwards it records the bundle
	 * and entry id and refreshes the list without moving the scroll position.
	 */
	final void startAudioPlayback(SnsMomentBundle bundle, boolean isComment, int index,
			String audioPath, String entryId, SNSAudioContextEntity audioEntity) {
		// 开始播放已经搜索好数据
		if (bundle.getMoment().getSend_status() == 2) {
			return;
		}
		int duration = audioEntity.getDuration();
		// Resets the shown length to the full duration; playingDuration keeps the same value.
		audioEntity.setShowLength(duration);
		playingAudio = audioEntity;
		playingDuration = duration;

		if (entryId != null && entryId.equals(playingMomentId) && isPlayingAudio
				&& audioEntity.isPlaying) {
			// 该条语音正在播放 停止播放
			audioEntity.isPlaying = false;
			isPlayingAudio = false;
			lastPlayedAudio = audioEntity;
			stopProgressUpdates();
		} else if (entryId != null && !entryId.equals(playingMomentId)
				&& isPlayingAudio) {
			// 之前有在播放的语音，切换播放
			// 把上一条动态设置为停止播放
			int momentCount = momentRecords.size();
			int momentIndex = 0;
			// 得到保存的动态
			while (momentIndex < momentCount) {
				SnsMomentBundle momentRecord = (SnsMomentBundle) momentRecords
						.get(momentIndex);
				SNSMoment recordMoment = momentRecord.getMoment();
				List recordComments = momentRecord.getComments();
				String recordMomentId = recordMoment.getMoment_id();
				if (recordMomentId.equals(playingMomentId)) {
					List ctxEntity = recordMoment.getSnsContextEntitys();
					int entityCount = ctxEntity.size();
					int entityIndex = 0;
					while (entityIndex < entityCount) {
						if (3 == ((SNSContextEntityStruts.SNSContextEntity) ctxEntity
								.get(entityIndex)).getCode()) {
							SNSAudioContextEntity preAudioEntity = (SNSAudioContextEntity) ctxEntity
									.get(entityIndex);
							// 改变正在播放语音标识
							preAudioEntity.isPlaying = false;
							lastPlayedAudio = preAudioEntity;
							stopProgressUpdates();
							break;
						}
						entityIndex++;
					}
				} else {
					int i = 0;
					while (recordComments != null && i < recordComments.size()) {
						SNSComment preComment = (SNSComment) recordComments.get(i);
						String preCmtId = preComment.getComment_id();
						if (preCmtId.equals(playingMomentId)) {
							SNSAudioContextEntity preAudioEntity = (SNSAudioContextEntity) preComment
									.getContextEntity()[0];
							// 改变正在播放语音标识
							preAudioEntity.isPlaying = false;
							lastPlayedAudio = preAudioEntity;
							stopProgressUpdates();
							break;
						}
						i++;
					}
				}
				momentIndex++;
			}
			// 把当前正在播放的动态设置为播放状态
			audioEntity.isPlaying = true;
			if (audioPath != null && !"".equals(audioPath)) {
				audioPlayer.play(audioPath, audioMode);
				// The first progress tick runs one second after playback starts;
				// stopProgressUpdates removes any pending tick.
				uiHandler.postDelayed(progressUpdater, 1000);
			}
			isPlayingAudio = true;
		} else if (!isPlayingAudio) {
			audioEntity.isPlaying = true;
			if (audioPath != null && !"".equals(audioPath)) {
				audioPlayer.play(audioPath, audioMode);
				uiHandler.postDelayed(progressUpdater, 1000);
			}
			isPlayingAudio = true;
		}
		// These are updated even when a tap stops playback, so the next tap on the same entry is
		// compared against it.
		currentMomentDetail = bundle;
		if (isComment) {
			SNSComment comment = (SNSComment) bundle.getComments().get(index);
			if (comment != null) {
				playingMomentId = comment.getComment_id();
			}
		} else {
			SNSMoment moment = bundle.getMoment();
			if (moment != null) {
				playingMomentId = moment.getMoment_id();
			}
		}
		refreshListSelection(false);
	}

	// 播放时定时执行的任务
	Runnable progressUpdater = new AudioProgressTask(this);

	final void startPage(Class<?> inActivityClass, Intent intent) {
		if (UIActivity.IsActivityOpened(inActivityClass)) {
			// 已经开启该页面
			UIActivity.ExitToActivityBefore(inActivityClass);
		}
		startActivity(intent);
	}

	private void updateMomentList(final List<SnsMomentBundle> snsContactRecord) {
		runOnUiThread(new UpdateMomentListTask(this, snsContactRecord));
	}

	/**
	 * Captures the first visible position before posting RefreshListTask. runOnUiThread runs the
	 * task at once when already on the UI thread, and posts it otherwise. With toBottom it selects
	 * listData.size() + 1. Otherwise it restores the first visible row and its pixel offset from
	 * the top, so the list does not jump after the refresh.
	 */
	private void refreshListSelection(boolean toBottom) {
		synchronized (lock) {
			int firstVisiblePosition = momentList.getFirstVisiblePosition();
			runOnUiThread(new RefreshListTask(this));

			if (toBottom) {
				momentList.setSelection(listData.size() + 1);
			} else {
				if (momentList.getChildCount() != 0) {
					View firstChild = this.momentList.getChildAt(0);
					int top = firstChild.getTop();
					momentList.setSelectionFromTop(firstVisiblePosition, top);
				}
			}
		}
	}

	// 设置底部条状态
	void setBottomPanelVisible(boolean isLogin) {
		if (isLogin) {
			this.replyLayout.setVisibility(View.VISIBLE);
		} else {
			this.replyLayout.setVisibility(View.GONE);
		}
	}

	// 加载用户设置
	private void loadUserSetting() {
		snsManager.loadSetting(accountManager.getUucode(),
				new UserSettingCallback(this));
	}

	/**
	 * Must run after initListView, because backgroundLayout and myHistoryButton are looked up
	 * inside headerView, which initListView assigns.
	 */
	private void findViews() {
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		backgroundLayout = (RelativeLayout) headerView.findViewById(R.id.background_pic);
		backButton = (ImageButton) titleBar.findViewById(R.id.title_back_btn);
		menuButton = (ImageButton) titleBar.findViewById(R.id.title_search_btn);
		menuButton.setVisibility(View.VISIBLE);
		menuButton.setImageResource(R.drawable.btn_im_more_selector);
		logoImage = (ImageView) titleBar.findViewById(R.id.logo_image);
		titleText = (TextView) titleBar.findViewById(R.id.title_text);
		titleText.setText( getResources().getString(R.string.sns_main_title) );
		titleText.setTextColor(getResources().getColor(R.color.sns_main_title_color));
		myHistoryButton = (ImageView) headerView.findViewById(R.id.sns_myhistory_button);
		photoPickerPanel = findViewById(R.id.add_picture_layout);
		addPhotoButton = (TextView) photoPickerPanel.findViewById(R.id.pick_photo);
	}

	private void initListView() {
		// 初始化listView
		momentList = (MyListView) findViewById(R.id.sns_list);
		momentList.setMainOnScrollListener(scrollListener);
		momentList.setOnRefreshListener(refreshListener);
		momentList.setPullLoadEnable(true);
		momentList.setScrollingCacheEnabled(false);
		momentList.setDrawingCacheEnabled(false);
		listPosition = 0;
		// The list's spacer view serves as the header, so all header widgets below are looked up
		// inside it.
		headerView = momentList.spacerView;
		signatureText = (TextView) headerView.findViewById(R.id.signature_txt_view);
		nameText = (TextView) headerView.findViewById(R.id.realname_text);
		newMessageLayout = (RelativeLayout) headerView.findViewById(R.id.new_message_layout);
		unreadText = (TextView) headerView.findViewById(R.id.unread_text);
		headerImage = (ImageView) headerView.findViewById(R.id.header_image);
		topInfoLayout = (RelativeLayout) headerView.findViewById(R.id.main_header_top_layout);
		headerSecondLayout = (RelativeLayout) headerView.findViewById(R.id.main_header_second_layout);
		bottomPanel = (SnsDetailBottomPanelActor) findViewById(R.id.sns_bottom_panel);
		// The bottom panel's listener fields are initialised when the object is constructed, so
		// they exist before onCreate calls this method.
		bottomPanel.setVoiceListener(bottomPanelListener);
		bottomPanel.setDisabled(bottomPanelDisabledListener);
		replyLayout = (LinearLayout) findViewById(R.id.cell_talk_bottom_layout);
		publishButton = (ImageView) replyLayout.findViewById(R.id.cell_talk_bottom_layout_fb);
	}

	/**
	 * Sends every clickable view to onClick, which branches on view id. It depends on both
	 * initListView and findViews having run.
	 */
	private void bindClickListeners() {
		// 设置监听
		backgroundLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		newMessageLayout.setOnClickListener(this);
		myHistoryButton.setOnClickListener(this);
		newMessageLayout.setOnClickListener(this);
		headerImage.setOnClickListener(this);
		photoPickerPanel.setOnClickListener(this);
		addPhotoButton.setOnClickListener(this);
		publishButton.setOnClickListener(this);
	}
	
	final void refreshMomentList() {
		runOnUiThread( new ReloadMomentsTask(this));
	}

	/**
	 * The adapter keeps a reference to displayedItems, so the list is cleared and refilled in
	 * place rather than replaced. The adapter is created on the first call and the list is
	 * scrolled to the top; later calls only notify it. It takes a copy, so later changes to
	 * momentRecords reach the screen only on the next call.
	 */
	final void refreshAdapter() {
		// 更新显示列表
		displayedItems.clear();
		displayedItems.addAll(momentRecords);

		if (momentAdapter == null) {
			momentAdapter = new SnsListAdapter(this, displayedItems,
					momentClickListener, momentList);
			momentList.setAdapter(momentAdapter);
			momentList.setSelection(0);
		} else {
			momentAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Pull-to-refresh and load-more are disabled before LoadInitialDataTask starts on its own
	 * thread.
	 */
	private void loadInitialData() {
		momentList.setRefreshAndLoadEnabled(false);
		new Thread(new LoadInitialDataTask(this)).start();
	}

	// //////////////////////////////////////////////////////////////////////////////
	// 业务逻辑方法
	// //////////////////////////////////////////////////////////////////////////////
	/**
	 * 异步加载记录
	 */
	final void loadNewerMoments() {
		// 刷新更新
		if (momentRecords == null) {
			return;
		}
		snapshotItems.clear();
		snapshotItems.addAll(momentRecords);
		synchronized (lock) {
			snsService.loadMoments(snapshotItems, 2, null);
		}
	}

	/**
	 * Uses the last record's moment as the anchor for request type 3; with no records, no request
	 * is made.
	 */
	final void loadOlderMoments() {
		if (momentRecords == null || momentRecords.size() == 0) {
			return;
		}
		SNSMoment lastMoment = ((SnsMomentBundle) momentRecords.get(momentRecords
				.size() - 1)).getMoment();
		synchronized (lock) {
			snsService.loadMoments(null, 3, lastMoment);
		}
	}

	/**
	 * 获取消息数据
	 */
	private void loadRecentContacts() {
		TaskDispatcher.getInstance().submit(new LoadUnreadCountTask(this));
	}

	final void updateHeaderInfo() {
		runOnUiThread(new UpdateHeaderTask(this));
	}

	/**
	 * The count is set to zero only when the updater reports it cleared; otherwise it and the
	 * header are left as they are.
	 */
	final void refreshUnreadCount() {
		boolean cleared = snsUpdater.isUnreadCleared();
		if (cleared) {
			unreadCount = 0;
			updateHeaderInfo();
		}
	}

	// 加载背景图
	private void loadBackground() {
		try {
			SnsSetting settingInfo = snsManager.getSetting(accountManager.getUucode());
			if (settingInfo != null){
				backgroundPath = settingInfo.getLocalCover();
		        if(backgroundPath != null){
		        	backgroundBitmap = BitmapUtil.decodeFile(backgroundPath, getWindowManager().getDefaultDisplay().getWidth(), 250);
		        	Drawable drawable = new BitmapDrawable(backgroundBitmap);
		    		backgroundLayout.setBackgroundDrawable(drawable);
		        }
		      }
	    } catch (Throwable e) {
	      e.printStackTrace();
	    }
	}

	/**
	 * Shows the cached cover at once, then reloads the setting on the TaskDispatcher so a newer
	 * cover can follow.
	 */
	private void refreshBackground() {
		loadBackground();
		TaskDispatcher.getInstance().submit(new LoadSettingRunnable(this));
	}

	/**
	 * Decodes picturePath within the computed size, then hands the bitmap to the UI thread for
	 * display in the header.
	 */
	private void loadPickedPicture() {
		int width = DensityUtil.dipToPx(this, -1F);
		int height = DensityUtil.dipToPx(this, 220F);
		Bitmap bitmap = BitmapUtil.decodeFile(picturePath, width, height);
		runOnUiThread(new ShowMainBackgroundRunnable(this, bitmap));

	}

	// 相机拍照之后调用
	private void handleCameraResult() {
		picturePath = BackgroundHolder.cameraPicturePath;
		if (picturePath == null || "".equals(picturePath)) {
			return;
		} else {
			if (picturePath.contains(".jpg") || picturePath.contains(".png")
					|| picturePath.contains(".PNG") || picturePath.contains(".JPG")) {
				Uri uri = Uri.fromFile(new File(picturePath));
				openBackgroundEditorByUri(uri);

				Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + picturePath));
				sendBroadcast(scanIntent);
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.type_not_supported),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Removes any pending progress tick, then posts the final stop update for lastPlayedAudio.
	 */
	final void stopProgressUpdates() {
		uiHandler.removeCallbacks(progressUpdater);
		updateAudioProgress();
	}

	/**
	 * A task is posted only while the last played entity still has its playing flag set.
	 */
	private void updateAudioProgress() {
		if (lastPlayedAudio != null) {
			final SNSAudioContextEntity threadAudio = lastPlayedAudio;
			if (threadAudio.isPlaying) {
				Runnable command = new StopAudioProgressTask(this, threadAudio);
				uiHandler.post(command);
			}
		}
	}

	// ///////////////////////////////////////////////////////////////////////////
	// 自定义方法
	// ///////////////////////////////////////////////////////////////////////////
	final void notifyDataChanged() {
		runOnUiThread(new NotifyDataChangedTask(this));
	}

	/**
	 * Fills in display fields that are still null, so repeated calls only do new work. Text
	 * entities (code 2) are parsed for bracketed face tokens such as "[abc]". When there are
	 * several text entities, the last one sets the content. Created times are multiplied by 1000
	 * before formatting, so a value of 5 is passed as 5000.0.
	 */
	final void fillMomentTexts() {
		int size = momentRecords.size();
		int idx = 0;
		// 遍历记录
		while (idx < size) {
			SnsMomentBundle bundleItem = (SnsMomentBundle) momentRecords
					.get(idx);
			SNSMoment momentItem = bundleItem.getMoment();
			if (momentItem != null) {
				List item = bundleItem.getComments();
				if (momentItem.getContent() == null) {
					SNSContextEntityStruts.SNSContextEntity[] momentEntities = momentItem.getSnsContextEntityArrays();
					int entityIndex = 0;
					while (entityIndex < momentEntities.length) {
						if (momentEntities[entityIndex].getCode() == 2) {
							String rawText = ((SNSTextContextEntity) momentEntities[entityIndex]).getContent();
							SpannableString content = ChatUtils.parseFaceText(this, rawText, "\\[[^\\]]+\\]", UIActivity.faceMap);
							momentItem.setContent(content);
						}
						entityIndex++;
					}
				}

				if (momentItem.getTime() == null) {
					String time = ChatUtils.formatTime(momentItem.getCreated_time() * 1000.0D);
					if (StringUtils.hasText(time)) {
						momentItem.setTime(time);
					}
				}

				if (StringUtils.isNotEmpty(item)) {
					int commentIndex = 0;
					while (commentIndex < item.size()) {
						SNSComment comment = (SNSComment) item.get(commentIndex);
						if (comment.getContent() == null) {
							SNSContextEntityStruts.SNSContextEntity[] commentEntities = comment
									.getContextEntity();
							int entityIndex = 0;
							while (entityIndex < commentEntities.length) {
								if (commentEntities[entityIndex].getCode() == 2) {
									String rawText = ((SNSTextContextEntity) commentEntities[entityIndex])
											.getContent();
									SpannableString content = ChatUtils.parseFaceText(this, rawText, "\\[[^\\]]+\\]", UIActivity.faceMap);
									comment.setContent(content);
								}
								entityIndex++;
							}
						}

						if (comment.getTime() == null) {
							String time = ChatUtils.formatTime(comment.getCreated_time() * 1000.0D);
							if (StringUtils.hasText(time)) {
								comment.setTime(time);
							}
						}
						commentIndex++;
					}
				}
			}
			idx++;
		}
	}

	@Override
	protected void ExitWithHalf() {
		super.ExitWithHalf();
	}

	@Override
	protected void GotoBackGround() {
		super.GotoBackGround();
	}

	/**
	 * Stops any voice playback and refreshes the list rows; onPause calls this.
	 */
	public void pauseSnsUpdates() {
		if (audioPlayer != null) {
			audioPlayer.stop();
		}
		notifyDataChanged();
	}

	/**
	 * The editor's result comes back through onActivityResult under the RESULT_PICTURE_ACTIVITY
	 * ordinal.
	 */
	public void openBackgroundEditorByUri(Uri uri) {
		Intent intent = new Intent();
		intent.setClass(this, SnsModifyBackgroundActivity.class);
		intent.setData(uri);
		startActivityForResult(intent,
				PhotoRequest.RESULT_PICTURE_ACTIVITY.ordinal());
	}

	public void openBackgroundEditorByPath(String path) {
		Intent intent = new Intent();
		intent.setClass(this, SnsModifyBackgroundActivity.class);
		intent.putExtra("picturePath", path);
		startActivityForResult(intent,
				PhotoRequest.RESULT_PICTURE_ACTIVITY.ordinal());
	}

	@Override
	protected void onActivityFinished() {
		super.onActivityFinished();
	}

	/**
	 * Request codes are PhotoRequest ordinals and are mapped back with values()[requestCode]; an
	 * out-of-range code throws and is caught by the outer handler. Results other than RESULT_OK
	 * are ignored. Picker and camera results lead to the editor, and the editor's result sets the
	 * new cover.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (resultCode == Activity.RESULT_OK) {
			try {
				PhotoRequest request = PhotoRequest.values()[requestCode];

				switch (request) {
				// 相册
				case PHOTO_PICKED_WITH_DATA:
					try {
						handlePickedPicture(intent);
					} catch (Exception exception) {
						exception.printStackTrace();
					}
					break;
				// 相机拍照
				case CAMERA_WITH_DATA:
					try {
						handleCameraResult();
					} catch (Exception exception) {
						exception.printStackTrace();
					}
					break;
				// 图片截屏
				case RESULT_PICTURE_ACTIVITY: {
					// The editor returns the path of the edited image under the "picturePath"
					// extra.
					picturePath = intent.getStringExtra("picturePath");
					loadPickedPicture();
					// 删除临时文件
					FileUtil.deleteRecursively(KeyHelper.ROOT_PATH + FileConstants.SEPARATOR
							+ "config" + FileConstants.SEPARATOR
							+ "camera");
				}
					break;
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// 事件方法
	// ///////////////////////////////////////////////////////////////////////////////
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 返回按钮
		case R.id.title_back_btn:
			// Hides the keyboard and the comment panel and shows the reply bar again before the
			// screen finishes.
			if (bottomPanel.getVisibility() == View.VISIBLE) {
				bottomPanel.hideKeyboard();
				bottomPanel.setVisibility(View.GONE);
				setBottomPanelVisible(true);
			}
			finish();
			break;
		// 聊天按钮
		case R.id.title_search_btn:
			startActivity( new Intent(this, CellIMYouMi.class));
			
			break;
		// 背景图按钮
		case R.id.background_pic:
			photoPickerPanel.setVisibility(View.VISIBLE);
			break;
		// 点击我的点评的历史按钮
		case R.id.sns_myhistory_button:
			String uucode = AccountManager.getInstance().getUucode();
			Intent myPointsIntent = new Intent();
			myPointsIntent.setClass(this, CellSnsMyhistoryPage.class);
			myPointsIntent.putExtra("backgroundpath", backgroundPath);
			myPointsIntent.putExtra("uucode", uucode);
			startActivity(myPointsIntent);
			break;
		// 新消息按钮
		case R.id.new_message_layout:
			newMessageLayout.setVisibility(View.GONE);
			Intent intent = new Intent();
			intent.setClass(this, CellSnsNewMessagePage.class);
			intent.setAction("FROM_SNS_MAIN");
			startActivity(intent);
			break;
		// 中间的照片选择框
		case R.id.add_picture_layout:
			photoPickerPanel.setVisibility(View.GONE);
			break;

		// Closes the picker overlay and opens the photo page, whose result arrives as
		// PHOTO_PICKED_WITH_DATA.
		case R.id.pick_photo: {
			photoPickerPanel.setVisibility(View.GONE);
			Intent photoPickIntent = new Intent();
			photoPickIntent.setClass(this, CellSnsAddPhoto.class);
			photoPickIntent.setAction("GET_CONTENT");
			startActivityForResult(photoPickIntent,
					PhotoRequest.PHOTO_PICKED_WITH_DATA.ordinal());
			break;
		}
		case R.id.cell_talk_bottom_layout_fb:
				// Sets isPublishing to true before the publish page opens.
				isPublishing = true;
				startActivity( new Intent(this, CellSnsPublish.class));
			break;
		}
	}
	
	BottomPanelCallback bottomPanelListener = new VoicePanelCallback(this);
	private BottomPanelListener bottomPanelDisabledListener = new PanelDisabledListener(this);
	// 滚动的时候回调方法
	MainScrollListener scrollListener = new MomentScrollListener(this);
	SNSReplyUser replyUser;

	// ///////////////////////////////////////////////////////////////////////////////
	// 生命周期
	// ///////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_sns_main);
		snsService.addListener(snsCallback);
		snsUpdater.addListener(friendChangeListener);
		imManager.addListener(imCallback);
		initListView();
		audioPlayer = bottomPanel.audioPlayer;
		audioPlayer.setListener(audioPlayerListener);
		findViews();
		loadUserSetting();
		bindClickListeners();
		refreshMomentList();
		loadInitialData();
		SnsManager.getInstance().startSession();
	}
	
	@Override
	protected void onDestroy() {
		snsService.removeListener(snsCallback);
		snsUpdater.removeListener(friendChangeListener);
		imManager.removeListener(imCallback);
		if (momentAdapter != null) {
			momentAdapter.release();
		}
		if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
			backgroundBitmap.recycle();
		}
		SnsManager.getInstance().endSession();
		SnsDownloadManager.getInstance().cancelAll();
		SnsDownloadManager.getInstance().setMode(0);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.bottomPanel.panelLayout.getVisibility() == View.VISIBLE) {
				this.bottomPanel.hideFacePanel();
				return handled;
			}
			if (photoPickerPanel.getVisibility() == View.VISIBLE) {
				photoPickerPanel.setVisibility(View.GONE);
				return handled;
			}

			if (bottomPanel.getVisibility() == View.VISIBLE) {
				bottomPanel.hideKeyboard();
				bottomPanel.setVisibility(View.GONE);
				setBottomPanelVisible(true);
				return handled;
			}

		}
		handled = super.onKeyDown(keyCode, event);
		return handled;
	}
	
	private AudioPlayerListener audioPlayerListener = new MainAudioPlayerListener(this);
	// /////////////////////////////////////////////////////////
	// 业务变量
	// /////////////////////////////////////////////////////////
	List listData = new ArrayList();
	List displayedItems = new ArrayList();
	private List snapshotItems = new ArrayList();
	
	/**
	 * 锁
	 */
	Object lock = "sns_lock";
	
	@Override
	protected void onPause() {
		pauseSnsUpdates();
		super.onPause();
	}

	@Override
	protected void onResume() {
		isActive = UIActivity.isCurrentActivity(CellSnsMain.class);
		refreshBackground();
		loadRecentContacts();
		unreadCount = snsUpdater.getUnreadCount();
		updateHeaderInfo();
		NotificationHelper.setActiveType(-1);
		super.onResume();
	}

	@Override
	protected void onStart() {
		if (momentAdapter != null) {
			refreshMomentList();
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		if (momentAdapter != null && isScreenOn()) {
			momentAdapter.release();
		}
		isActive = UIActivity.isCurrentActivity(CellSnsMain.class);
		super.onStop();
	}

	// ////////////////////////////////////////////////////////////
	// 回调函数类
	// ///////////////////////////////////////////////////////////
	// 列表项操作回调
	MomentClickListener momentClickListener = new MomentItemClickListener(this);
}
