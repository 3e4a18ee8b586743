/*
 * Shows the posting history (moments) of the user named by the "uucode" intent extra, under a
 * header with background image, avatar, name and signature. Moments reach the `moments` list from
 * the SnsManager listener and from a background load thread. refreshList turns them into
 * MomentItem rows through buildItems, sorts them and hands them to one MomentAdapter. The lists
 * are guarded by `lock`, and UI work from other threads is posted through runOnUiThread. Audio
 * playback follows one item at a time through playingIndex, currentItem and a one-second Timer,
 * while the account owner can replace the header background through a picker, camera and cropper
 * round trip.
 */
package com.uu.uunavi.uicell.sns;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.uu.engine.common.util.BitmapUtil;
import com.uu.uunavi.util.FileUtil;
import com.uu.engine.common.util.KeyHelper;
import com.uu.engine.common.util.FileConstants;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.audio.AudioPlayer;
import com.uu.engine.user.audio.AudioPlayerListener;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.util.ObjectUtils;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.engine.user.sns.SnsManager;
import com.uu.engine.user.sns.SnsSettingManager;
import com.uu.engine.user.sns.bean.communication.SNSAudioContextEntity;
import com.uu.engine.user.sns.bean.communication.SNSContextEntityStruts;
import com.uu.engine.user.sns.bean.communication.SNSMoment;
import com.uu.engine.user.sns.bean.communication.SNSPictureContextEntity;
import com.uu.engine.user.sns.bean.communication.SNSTextContextEntity;
import com.uu.engine.user.sns.bean.communication.SnsUpdate;
import com.uu.engine.user.sns.data.listener.SnsListener;
import com.uu.engine.user.sns.data.load.LoadPolicy;
import com.uu.engine.user.sns.server.SnsServerResponse;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.CellIMPersonDetail;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicell.im.util.CurrentUserHolder;
import com.uu.uunavi.uicell.sns.actor.DragListViewListener;
import com.uu.uunavi.uicell.sns.actor.SnsMyhistoryListView;
import com.uu.uunavi.uicell.sns.adapter.MomentAdapter;
import com.uu.uunavi.uicell.sns.adapter.MomentItemCallback;
import com.uu.uunavi.uicell.sns.model.MomentItem;
import com.uu.uunavi.uicell.user.BackgroundHolder;
import com.uu.uunavi.uicell.user.CellUserMyUU;
import com.uu.uunavi.uicell.user.PhotoRequest;
import com.uu.uunavi.uicommon.ActivityStack;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.TaskDispatcher;
import com.uu.uunavi.uicommon.UIActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Implements DragListViewListener so that pulling the list calls onLoadMore and
 * onScrollStateChanged, and handles every header, title and popup click in a single onClick
 * switch.
 */
public class CellSnsMyhistoryPage extends CellIMBase implements View.OnClickListener,
		DragListViewListener {
	SnsMyhistoryListView listView;
	/** 是否可以显示错误信息 由每次刷新设定 */
	private boolean canShowError = true;
	/**
	 * Optional path from the "backgroundpath" extra; when it is null or fails to decode, the
	 * background is requested from the settings manager instead.
	 */
	String backgroundPath = null;
	RelativeLayout backgroundLayout;
	TextView nameText;
	TextView signatureText;
	LinearLayout signatureLayout;
	String uucode;
	SnsManager mSnsManager = SnsManager.getInstance();
	private SnsSettingManager mMomentService = SnsSettingManager.getInstance();
	private AccountManager accountManager = AccountManager.getInstance();
	/**
	 * Raw SNSMoment objects for the shown user; items holds the MomentItem rows that buildItems
	 * makes from them.
	 */
	List moments = new ArrayList();
	List items = new ArrayList();

	private HashMap itemMap = new HashMap();

	private TextView addPhotoText;
	private RelativeLayout popupLayout;
	private RelativeLayout titleBar;
	private ImageButton backButton;
	private ImageButton actionButton;
	private TextView titleText;
	private View headerView;
	private LinearLayout emptyLayout;

	MomentAdapter adapter;
	Bitmap thumbnailBitmap = null;
	ImageView avatarView = null;
	User currentUser;
	/**
	 * True only when the uucode extra equals the logged-in account's uucode; it decides the title
	 * icon, which header clicks are wired, top pull-to-load, and whether local moments are loaded.
	 */
	boolean isSelf = false;
	/**
	 * Item and row view whose audio is playing or downloading; stopPlayback resets this item's
	 * flags.
	 */
	MomentItem currentItem;
	View currentView;

	private boolean enabled = true;

	/**
	 * Monitor shared by buildItems, handleUpdates and onLoadMore, so the lists are not rebuilt
	 * while updates are being merged.
	 */
	Object lock = "sns_history_lock";

	/**
	 * Registered in onCreate and removed in onDestroy.
	 */
	private SnsListener snsListener = new SnsHistoryListener(this);

	private void registerSnsListener() {
		mSnsManager.addListener(snsListener);
	}

	public AudioPlayer player = new AudioPlayer();
	boolean isRunning = false;

	/**
	 * A tap on the item that is already playing stops it; a tap on another item first stops the
	 * current one. The source is chosen in order: the item's local audio source, then a local path
	 * from SnsManager, else a download is started.
	 */
	void playAudio(int index, View view) {
		if (index == playingIndex && isPlaying) {
			stopPlayback();
		} else {
			if (isPlaying) {
				stopPlayback();
			}
			SNSMoment moment = (SNSMoment) moments.get(index);
			SNSAudioContextEntity entity = moment.getAudioContextEntiry();
			currentItem = (MomentItem) items.get(index);
			currentView = view;
			String source = currentItem.getLocalAudioSource();
			// The item has no local audio source yet, so ask SnsManager for a cached file made
			// from the remote source and uucode.
			if (!StringUtils.isNotEmpty(source)) {
				String localSource = mSnsManager.getLocalAudioPath(currentItem.getAudioSource(),
						currentItem.getUucode());
				if (StringUtils.isNotEmpty(localSource)) {
					startPlayback(entity, index);
					ChatUtils.beginAudioPlayback();
					player.play(localSource, audioStreamType);
				} else {
					// No local copy exists: flag the row as downloading so the adapter can show
					// it, then download with a callback that keeps the index.
					currentItem.downloading = true;
					updateAdapter();
					mSnsManager.downloadAudio(new HistoryAudioLoadCallback(
							this, index), entity, moment, null,
							LoadPolicy.DOWNLOAD);
				}
			} else {
				startPlayback(entity, index);
				ChatUtils.beginAudioPlayback();
				player.play(source, audioStreamType);
			}
		}
		// Set on every branch, including the one that only started a download.
		playingIndex = index;
	}

	/**
	 * Checks the path from the "picturepath" extra, in this order: ChatUtils.checkPictures, then
	 * an empty path (nothing happens), then an extension check, and only then opens the cropper.
	 */
	private void handlePickedPicture(Intent data) {
		// test id the picture is right
		String picturePath = data.getExtras().getString("picturepath");
		List list = new ArrayList();
		list.add(picturePath);
		if (!ChatUtils.checkPictures(list)) {
			Toast.makeText(CellSnsMyhistoryPage.this, "损坏或不存在的图片已自动删除",
					Toast.LENGTH_SHORT).show();
		} else if ((picturePath == null) || "".equals(picturePath)) {
		} else if (!(picturePath.contains(".jpg") || picturePath
				.contains(".png") || picturePath.contains(".jpeg")
				|| picturePath.contains(".PNG") || picturePath
				.contains(".JPG") || picturePath.contains(".JPEG"))) {
			Toast.makeText(
					CellSnsMyhistoryPage.this,
					getResources()
							.getString(2131427457), 1)
					.show();
		} else {
			openCropperForPath(picturePath);
		}// end else
	}

	private Timer refreshTimer;

	/**
	 * The countdown starts only when the item has a positive duration; with a duration of 0,
	 * isPlaying and the timer stay unchanged. For a 5-second clip, remaining is set to 5 and
	 * HistoryAudioTimerTask runs at once and then every 1000 ms.
	 */
	void startPlayback(SNSAudioContextEntity entity, int index) {
		if (items != null && items.size() > index) {
			currentItem = (MomentItem) items.get(index);
			isNewPlay = true;
			int duration = currentItem.getAudioDuration();
			if (duration > 0) {
				currentItem.setRemainingSeconds(duration);
				// Cancels any earlier timer so that only one countdown ticks at a time.
				stopTimer();
				isPlaying = true;
				currentItem.playing = true;
				refreshTimer = new Timer();
				refreshTimer.schedule(new HistoryAudioTimerTask(this), 0L,
						1000L);
			}
		}
	}

	/**
	 * Code 404 always posts NotFoundRunnable. Code 1 posts "no more" and any other code posts a
	 * failure, each only once until onLoadMore sets canShowError back to true. For example, two
	 * failed responses in a row show one failure message.
	 */
	void handleServerResult(SnsServerResponse response) {
		if (response.getCode() == 404) {
			runOnUiThread(new NotFoundRunnable(this));
		} else if (response.getCode() == 1) {
			if (canShowError) {
				canShowError = false;
				runOnUiThread(new NoMoreMomentsRunnable(this));
			}
		} else if (canShowError) {
			canShowError = false;
			runOnUiThread(new FailureRunnable(this));
		}
	}

	/**
	 * Clears items and adds one MomentItem per moment, in list order. Header flags come from three
	 * maps of tags already seen: an item whose day tag was seen shows no headers. A new day shows
	 * its day header, its date header only if the date tag is new, and its hour header only if the
	 * hour tag is new. The first item shows day and hour but not date.
	 */
	private void buildItems(List list) {
		synchronized (lock) {
			items.clear();
			HashMap firstItemsInHour = new HashMap();
			HashMap firstItemsInAll = new HashMap();
			HashMap firstItemsInDay = new HashMap();
			for (int i = 0; i < list.size(); i++) {
				MomentItem item = new MomentItem();
				SNSMoment moment = (SNSMoment) list.get(i);
				item.setMoment(moment);
				item.setMomentId(((SNSMoment) list.get(i)).getMoment_id());
				item.setUucode(((SNSMoment) list.get(i)).getUucode());
				item.setCreatedTime(((SNSMoment) list.get(i)).getCreated_time());
				// created_time is scaled by 1000 before each formatter, so the formatters receive
				// milliseconds.
				String dayTag = ChatUtils.formatDayTag((double) (long) (((SNSMoment) list
						.get(i)).getCreated_time() * 1000.0));
				String hourTag = ChatUtils.formatHourTag((long) (((SNSMoment) list
						.get(i)).getCreated_time() * 1000.0));
				String time = ChatUtils.formatClockTime((long) (((SNSMoment) list
						.get(i)).getCreated_time() * 1000.0));
				String date = ChatUtils.formatDateTag((long) (((SNSMoment) list
						.get(i)).getCreated_time() * 1000.0));
				if (i == 0) {
					item.setShowDay(true);
					item.setShowHour(true);
					item.setShowDate(false);
				} else {
					// 判断是否为按天的首个记录
					if (firstItemsInDay.containsKey(dayTag)) {
						item.setShowDay(false);
						item.setShowHour(false);
						item.setShowDate(false);
					} else {
						item.setShowDay(true);
						if (firstItemsInAll.containsKey(date)) {
							// 判断是否为按年月显示的首个记录
							item.setShowDate(false);
							// 按小时的显示
							if (firstItemsInHour.containsKey(hourTag)) {
								item.setShowHour(false);
							} else {
								item.setShowHour(true);
							}
						} else {
							item.setShowDate(true);
							// 按小时的显示
							if (firstItemsInHour.containsKey(hourTag)) {
								item.setShowHour(false);
							} else {
								item.setShowHour(true);
							}
						}
					}
				}
				// The maps are filled after the flags are chosen, so an item never matches its own
				// tags.
				firstItemsInDay.put(dayTag, i);
				firstItemsInHour.put(hourTag, i);
				firstItemsInAll.put(date, i);
				item.setTimeText(time);
				item.setHourText(hourTag);
				item.setDateText(date);
				String locationText = item.getLocationText();
				// With no location text, the formatted creation time is shown in its place.
				if (!StringUtils.isNotEmpty(locationText)) {
					locationText = ChatUtils
							.formatTime(((SNSMoment) list.get(i))
									.getCreated_time() * 1000.0);
				}
				item.setLocationText(locationText);
				if (isSelf) {
					item.setMine(true);
				} else {
					item.setMine(false);
				}
				// filter the contexts
				List contexts = ((SNSMoment) list.get(i))
						.getSnsContextEntitys();
				List localPictures = new ArrayList();
				List cloudPictures = new ArrayList();
				// One slot per content kind (0 text, 1 picture, 2 audio, 3 unsupported); a slot
				// stays 0 when that kind is absent.
				int[] contextInfo = new int[4];
				for (int j = 0; contexts != null && j < contexts.size(); j++) {
					int contextType = ((SNSContextEntityStruts.SNSContextEntity) contexts
							.get(j)).getCode();
					if (2 == contextType) {
						// The parsed text is cached on the moment, so faces are parsed once. If
						// parsing throws, the plain SpannableString built just before is kept.
						SpannableString content = moment.getContent();
						if (content == null) {
							String contextContent = ((SNSTextContextEntity) contexts
									.get(j)).getContent();
							content = new SpannableString(contextContent);
							Map faceMap = UIActivity.faceMap;
							try {
								content = ChatUtils.parseFaceText(this, contextContent,
										"\\[[^\\]]+\\]", faceMap);
								moment.setContent(content);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							} catch (SecurityException e) {
								e.printStackTrace();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							}
						}
						item.setContent(content);
						contextInfo[0] = 1001;
					} else if (1 == contextType) {
						SNSPictureContextEntity entity = (SNSPictureContextEntity) contexts
								.get(j);
						// Both thumbnail lists get one entry per picture, so local and cloud
						// thumbnails stay aligned by position.
						localPictures.add(entity.getLocalThumb());
						cloudPictures.add(entity.getThumb());
						contextInfo[1] = 1003;
					} else if (3 == contextType) {
						SNSAudioContextEntity entity = (SNSAudioContextEntity) contexts
								.get(j);
						// If a moment holds several audio entities, the values of the last one
						// win.
						item.setAudioDuration(entity.getDuration());
						item.setLocalAudioSource(entity.getLocalSource());
						item.setAudioSource(entity.getSource());
						contextInfo[2] = 1002;
					} else {
						// Any other code becomes a placeholder string with an image span over its
						// first character, cached on the moment like text.
						SpannableString content = moment.getContent();
						if (content == null) {
							String unSupportStatus = getResources().getString(
									2131428349);
							ImageSpan imageSpan = new ImageSpan(this,
									2130838455, 1);
							content = new SpannableString(unSupportStatus);
							content.setSpan(imageSpan, 0, 1, 17);
							moment.setContent(content);
						}
						item.setUnsupportedContent(content);
						contextInfo[3] = 1005;
					}
				}
				item.setContextTypes(contextInfo);
				item.setLocalPictures(localPictures);
				item.setCloudPictures(cloudPictures);
				items.add(item);
			}
		}
	}

	/**
	 * Nulls the field after cancelling, because a cancelled java.util.Timer cannot be scheduled
	 * again; startPlayback always makes a new one.
	 */
	private void stopTimer() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	/** 是否需要重新刷新数据 */
	boolean needReload = false;

	/** 将同步上来的更新合并到现有列表中 */
	void handleUpdates(List list) {
		synchronized (lock) {
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					// deleteAll empties moments; later "add" entries in the same batch fill it
					// again.
					if ("deleteAll".equals(((SnsUpdate) list.get(i)).getAction())) {
						moments.clear();
					} else if (!((SnsUpdate) list.get(i)).getMoment().getUucode()
							.equals(uucode)) {
						needReload = true;
						break;
					} else if ("add".equals(((SnsUpdate) list.get(i)).getAction())) {
						// Duplicates are found by a linear scan on moment_id, so an "add" for an
						// id already present is ignored.
						boolean contained = false;
						for (int j = 0; j < moments.size(); j++) {
							if (((SNSMoment) moments.get(j)).getMoment_id()
									.equals(
											((SnsUpdate) list.get(i)).getMoment()
													.getMoment_id())) {
								contained = true;
								break;
							} else {
								continue;
							}
						}

						if (!contained) {
							moments.add(((SnsUpdate) list.get(i)).getMoment());
						}
					}
				}
				// A refresh is posted for every non-null batch, even one cut short by the break.
				runOnUiThread(new RefreshRunnable(this));
			} else {
				// A null batch posts EmptyUpdatesRunnable.
				runOnUiThread(new EmptyUpdatesRunnable(this));
			}
		}
	}

	/**
	 * Decodes the local avatar scaled to 80 dp square, or a bundled resource when the path is
	 * empty, then makes an avatar bitmap and recycles the decoded source. The field is returned,
	 * so on a null decode or any Throwable the previous thumbnail (or null) comes back.
	 */
	final Bitmap loadThumbnail(String localThumb) {
		try {
			Bitmap bitmap = null;
			if (localThumb != null && !"".equals(localThumb)) {
				bitmap = BitmapUtil.decodeFile(localThumb, DensityUtil
						.dipToPx(CellSnsMyhistoryPage.this, 80.0F),
						DensityUtil.dipToPx(CellSnsMyhistoryPage.this, 80.0F));
			} else {
				bitmap = BitmapFactory
						.decodeResource(
								UIActivity.gCurrentActivity.getResources(),
								2130838383);
			}

			if (bitmap != null) {
				thumbnailBitmap = BitmapUtil.createAvatarBitmap(bitmap);
			}
			if (bitmap != null) {
				bitmap.recycle();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return thumbnailBitmap;
	}

	/**
	 * With a cached User, fills in the name, signature and avatar directly; otherwise the user is
	 * requested asynchronously through HistoryUserCallback. Top pull-to-load is enabled only for
	 * other users, and the list is then rebuilt from the current moments.
	 */
	void refreshUser() {
		currentUser = ImContactManager.getInstance().getUser(uucode);
		if (!ObjectUtils.isNull(currentUser)) {
			nameText.setText(currentUser.getShowName());
			if (StringUtils.isNotEmpty(currentUser.getSignature())) {
				signatureLayout.setVisibility(View.VISIBLE);
				signatureText.setText(currentUser.getSignature());
			} else {
				signatureLayout.setVisibility(View.GONE);
			}

			Bitmap bitmap = loadThumbnail(currentUser.getLocalSmallGravatar());
			avatarView.setImageBitmap(bitmap);
		} else {
			ImContactManager.getInstance().requestUser(uucode, new HistoryUserCallback(this));
		}
		if (isSelf) {
			listView.setFirstPullLoadEnable(false);
		} else {
			listView.setFirstPullLoadEnable(true);
		}
		refreshList();
	}

	/**
	 * Argument 0 is the first load and 1 the next page, as used by onCreate and onLoadMore.
	 */
	private void loadHistory() {
		mSnsManager.requestMoments(uucode, 0);
	}

	private void loadNextPage() {
		mSnsManager.requestMoments(uucode, 1);
	}

	private void loadMoments() {
		// Cleared on the calling thread before LoadMomentsRunnable fills it on a new thread.
		moments.clear();
		new Thread(new LoadMomentsRunnable(this)).start();
	}

	final void updateEmptyView() {
		if (moments.size() <= 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Also looks up the popup, add-photo text and empty layout. isSelf must already be set,
	 * because the action icon depends on it.
	 */
	private void initTitleBar() {
		titleBar = (RelativeLayout) findViewById(R.id.sns_title_layout);
		backButton = (ImageButton) titleBar
				.findViewById(R.id.title_item_left_imagebutton);
		titleText = (TextView) titleBar
				.findViewById(R.id.title_item_middle_textview);
		titleText.setText("发布历史");
		actionButton = (ImageButton) titleBar
				.findViewById(R.id.title_item_right_imagebutton);
		actionButton.setVisibility(View.VISIBLE);
		if (isSelf) {
			actionButton.setImageResource(2130838744);
		} else {
			actionButton.setImageResource(2130838123);
		}
		popupLayout = (RelativeLayout) findViewById(R.id.sns_history_background_popup);
		addPhotoText = (TextView) popupLayout
				.findViewById(R.id.location_adddevices_text);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
	}

	private void initListView() {
		listView = (SnsMyhistoryListView) findViewById(R.id.history_listview);
		listView.setVisibility(View.VISIBLE);
		listView.setDrawingCacheEnabled(false);
		listView.setScrollingCacheEnabled(false);
		listView.setDragListViewListener(this);
		headerView = listView.headerView;
		backgroundLayout = (RelativeLayout) headerView
				.findViewById(R.id.sns_history_background_layout);
		// A null decode result or any Throwable, including out of memory, falls back to loading
		// the background from settings.
		if (backgroundPath != null) {
			try {
				Bitmap background = BitmapFactory.decodeFile(backgroundPath);
				if (background == null) {
					loadBackground();
				} else {
					backgroundLayout.setBackgroundDrawable(new BitmapDrawable(
							background));
				}
			} catch (Throwable e) {
				loadBackground();
				e.printStackTrace();
			}
		} else {
			loadBackground();
		}
		avatarView = (ImageView) headerView
				.findViewById(R.id.sns_history_avatar_imageview);
		signatureLayout = (LinearLayout) headerView
				.findViewById(R.id.sns_history_signature_layout);
		nameText = (TextView) headerView
				.findViewById(R.id.sns_history_name_textview);
		signatureText = (TextView) headerView
				.findViewById(R.id.sns_history_signature_textview);
	}

	/**
	 * Must run after initTitleBar and initListView, which look up these views. Background-change
	 * views are wired only for the owner, so for other users tapping them does nothing.
	 */
	private void bindListeners() {
		player.setListener(audioPlayerListener);
		backButton.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		actionButton.setOnClickListener(this);
		if (isSelf) {
			backgroundLayout.setOnClickListener(this);
			popupLayout.setOnClickListener(this);
			addPhotoText.setOnClickListener(this);
		}
	}

	/**
	 * Rebuilds and sorts items, whereas updateAdapter only notifies. The adapter is created once
	 * with the items list, so buildItems must keep changing that list in place rather than
	 * replacing it.
	 */
	final void refreshList() {
		buildItems(moments);
		ChatUtils.sortItems(items);
		if (listView != null) {
			if (adapter == null) {
				adapter = new MomentAdapter(CellSnsMyhistoryPage.this, items,
						itemCallback, listView);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	final void updateAdapter() {
		if (listView != null) {
			if (adapter == null) {
				adapter = new MomentAdapter(CellSnsMyhistoryPage.this, items,
						itemCallback, listView);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Sets remaining to -1 and clears both the playing and downloading flags on the current item
	 * before stopping the player and the timer.
	 */
	final void stopPlayback() {
		if (player != null) {
			if (currentItem != null) {
				currentItem.setRemainingSeconds(-1);
				currentItem.playing = false;
				currentItem.downloading = false;
				updateAdapter();
			}
			player.stop();
			ChatUtils.endAudioPlayback();
			stopTimer();
		}
		isPlaying = false;
	}

	/**
	 * Loads the user's settings for uucode; HistorySettingCallback receives the result.
	 */
	private void loadBackground() {
		mMomentService.loadSetting(uucode,
				new HistorySettingCallback(this));
	}

	/**
	 * Posts HistoryHeaderRefreshRunnable through TaskDispatcher; onResume calls this for the
	 * owner.
	 */
	private void requestDefaults() {
		TaskDispatcher.getInstance().post(
				new HistoryHeaderRefreshRunnable(this));
	}

	/**
	 * Set from the camera result or the crop result, then read by loadBackgroundBitmap.
	 */
	String pendingPicturePath = "";

	private void loadBackgroundBitmap() {
		Bitmap bitmap = BitmapUtil.decodeFile(pendingPicturePath, DensityUtil
				.dipToPx(CellSnsMyhistoryPage.this, -1.0F),
				DensityUtil.dipToPx(CellSnsMyhistoryPage.this, 220.0F));
		// Showing the decoded bitmap is posted to the UI thread through ShowBackgroundRunnable.
		runOnUiThread(new ShowBackgroundRunnable(this, bitmap));
	}

	/**
	 * Takes the camera path from BackgroundHolder. Its extension list differs from
	 * handlePickedPicture's and has no ".jpeg" form. A valid photo goes to the cropper, and a
	 * media scan broadcast is sent for the file.
	 */
	private void applyCapturedPhoto() {
		pendingPicturePath = BackgroundHolder.cameraPicturePath;
		if ((pendingPicturePath == null) || "".equals(pendingPicturePath)) {
		} else if (!(pendingPicturePath.contains(".jpg")
				|| pendingPicturePath.contains(".png")
				|| pendingPicturePath.contains(".PNG") || pendingPicturePath
				.contains(".JPG"))) {
			Toast.makeText(
					CellSnsMyhistoryPage.this,
					getResources()
							.getString(2131427457), 1)
					.show();
		} else {
			openCropper(Uri.fromFile(new File(pendingPicturePath)));
			sendBroadcast(new Intent(
					"android.intent.action.MEDIA_SCANNER_SCAN_FILE",
					Uri.parse("file://" + pendingPicturePath)));
		}
	}

	/**
	 * Allows one error message for this load, then requests the next page while holding the lock.
	 */
	@Override
	public void onLoadMore() {
		canShowError = true;
		synchronized (lock) {
			loadNextPage();
		}
	}

	/** 滑动状态标记 */
	int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

	/** 是否正在播放 */
	boolean isPlaying = false;

	/** 当前播放的Index 默认无效 */
	private int playingIndex = 200;

	/** 语音播放设备 */
	int audioStreamType = 2;

	/**
	 * Only the idle state changes anything: the title bar is shown, and needChangeTitlebar chooses
	 * between its two backgrounds when a view is given.
	 */
	@Override
	public void onScrollStateChanged(int scrollstate, AbsListView view,
			boolean needChangeTitlebar) {
		scrollState = scrollstate;
		switch (scrollstate) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			titleBar.setVisibility(View.VISIBLE);
			if (view != null) {
				if (needChangeTitlebar) {
					titleBar.setBackgroundResource(2130839206);
				} else {
					titleBar.setBackgroundResource(2130839212);
				}
			} else {
				titleBar.setBackgroundResource(2130839212);
			}
			break;
		default:
			break;
		}
	}

	boolean isNewPlay = true;

	int defaultIndex = 0;

	private AudioPlayerListener audioPlayerListener = new HistoryAudioPlayerListener(
			this);

	private MomentItemCallback itemCallback = new HistoryItemCallback(this);

	/**
	 * 拍照或者裁剪 取拍照或者裁剪的图片路径
	 *
	 * @param uri
	 */
	public void openCropper(Uri uri) {
		// 使用裁剪的操作
		Intent intent = new Intent();
		intent.setClass(this, SnsModifyBackgroundActivity.class);
		intent.setData(uri);
		startActivityForResult(intent,
				PhotoRequest.RESULT_PICTURE_ACTIVITY.ordinal());
	}

	public void openCropperForPath(String picturePath) {
		Intent intent = new Intent();
		intent.setClass(this, SnsModifyBackgroundActivity.class);
		intent.putExtra("picturePath", picturePath);
		startActivityForResult(intent,
				PhotoRequest.RESULT_PICTURE_ACTIVITY.ordinal());
	}

	/**
	 * homepage更改背景图片图（系统图库）回调
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not OK are ignored for every request.
		if (resultCode != RESULT_OK)
			return;
		try {
			// Request codes must be PhotoRequest ordinals; a code outside the range throws and is
			// caught by the outer Throwable catch.
			PhotoRequest request = PhotoRequest.values()[requestCode];
			switch (request) {
			case CAMERA_WITH_DATA: {
				try {
					applyCapturedPhoto();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			case PHOTO_PICKED_WITH_DATA: {
				try {
					handlePickedPicture(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			case RESULT_PICTURE_ACTIVITY: {
				// After the crop, the new background is shown and the camera folder under
				// rootPath/config/camera is deleted.
				pendingPicturePath = data
						.getStringExtra("picturePath");
				loadBackgroundBitmap();
				FileUtil.deleteRecursively(KeyHelper.rootPath
						+ FileConstants.SEPARATOR + "config"
						+ FileConstants.SEPARATOR + "camera");
			}
				break;
			default:
				break;
			}

		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_item_left_imagebutton:
			finish();
			break;
		case R.id.title_item_right_imagebutton:
			if (isSelf) {
				Intent intent = new Intent();
				intent.setClass(CellSnsMyhistoryPage.this,
						CellSnsNewMessagePage.class);
				startActivity(intent);

			} else {
				UIActivity.ExitToActivity(ActivityStack.getMainActivity());
			}
			break;
		// A background tap shows the popup; a tap on the popup hides it; the add-photo text hides
		// it and launches CellSnsAddPhoto for a PHOTO_PICKED_WITH_DATA result.
		case R.id.sns_history_background_layout:
			popupLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.sns_history_avatar_imageview: {
			Intent i = new Intent();
			if (isSelf) {
				i.setClass(CellSnsMyhistoryPage.this, CellUserMyUU.class);
			} else {
				if (UIActivity.IsActivityOpened(CellIMPersonDetail.class)) {
					ExitToActivityBefore(CellIMPersonDetail.class);
				}
				User user = ImContactManager.getInstance().getUser(uucode);
				CurrentUserHolder.setUser(user);
				i.setClass(CellSnsMyhistoryPage.this, CellIMPersonDetail.class);
				i.putExtra("code", 7);
				i.putExtra("uucode", uucode);
			}
			startActivity(i);
			break;
		}
		case R.id.sns_history_background_popup:
			popupLayout.setVisibility(View.GONE);
			break;
		case R.id.location_adddevices_text: {
			popupLayout.setVisibility(View.GONE);
			Intent intent = new Intent();
			intent.setClass(CellSnsMyhistoryPage.this,
					CellSnsAddPhoto.class);
			intent.setAction("GET_CONTENT");
			startActivityForResult(intent,
					PhotoRequest.PHOTO_PICKED_WITH_DATA.ordinal());
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903589);
		backgroundPath = getIntent().getStringExtra("backgroundpath");
		uucode = getIntent().getStringExtra("uucode");
		if (StringUtils.isNotEmpty(uucode)) {
			if (uucode.equals(accountManager.getUucode())) {
				isSelf = true;
			}
			initTitleBar();
			initListView();
			bindListeners();
			registerSnsListener();
			refreshUser();
			if (isSelf) {
				loadMoments();
			}
			loadHistory();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters from SnsManager and releases the adapter when one was made.
		mSnsManager.removeListener(snsListener);
		if (adapter != null) {
			adapter.release();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the popup is visible only closes the popup.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& (popupLayout.getVisibility() == View.VISIBLE)) {
			popupLayout.setVisibility(View.GONE);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		try {
			// Playback is stopped on every pause; exceptions are printed and ignored.
			stopPlayback();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The owner posts a header refresh; for other users the name and avatar are refreshed from
		// the cached currentUser.
		if (isSelf) {
			requestDefaults();
		} else {
			if (currentUser != null) {
				nameText.setText(currentUser.getShowName());
				Bitmap bitmap = loadThumbnail(currentUser
						.getLocalSmallGravatar());
				avatarView.setImageBitmap(bitmap);
			}
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		// Rebuilds the list only once an adapter exists, so the first start adds nothing to
		// onCreate's own refresh.
		if (adapter != null) {
			refreshList();
		}
		super.onRestart();
	}

	@Override
	protected void onStop() {
		// The adapter is released only while isScreenOn() reports true.
		if (adapter != null && isScreenOn()) {
			adapter.release();
		}
		super.onStop();
	}
}
