/*
 * Drives the personal-center screen. It shows an account header with the nickname and avatar, or a
 * login prompt, plus badges for unread system messages, pending feedback and available updates,
 * and it routes taps to other screens. Account and badge data are read on short-lived worker
 * threads, photoThread and countThread, and reach the views only through setter methods that post
 * work with runOnUiThread. onCreate registers listeners with the notice, favorite-sync and update
 * managers, and their callbacks feed the same setters. onResume reloads the header and badges each
 * time the screen returns, and onDestroy stops the workers and recycles the avatar. headBitmap is
 * shared between the photo worker and the UI thread and is guarded by the activity's monitor.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.account.bean.UserInfo;
import com.uu.uunavi.biz.appupdate.NewsListener;
import com.uu.uunavi.biz.appupdate.UpdateManager;
import com.uu.uunavi.biz.db.FavoriteSyncListener;
import com.uu.uunavi.biz.db.FavoriteSyncListenerRegistry;
import com.uu.uunavi.biz.feedback.FeedbackManager;
import com.uu.uunavi.biz.notice.NoticeListener;
import com.uu.uunavi.biz.notice.NoticeManager;
import com.uu.uunavi.biz.vehicle.VehicleManager;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.BitmapUtil;
import com.uu.uunavi.util.ValueUtil;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.ProgressDialogUtils;

public class MyUUActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout loginLayout;// login layout
	private RelativeLayout systemMessageLayout;// system message layout
	private ImageView updateSysNewsIcon;// update notice icon
	/**
	 * Shown and hidden together with headImage and nickNameText, depending on whether a user id is
	 * present.
	 */
	private ImageView showIconView;
	private ImageView headImage;
	private ImageView systemNewMsgIcon;// system new icon
	private ImageView feedbackNewMsgIcon;// feedback new icon
	private TextView nickNameText;
	private TextView registerLoginText;// login text
	private RelativeLayout markPointLayout;// user mark point layout
	private RelativeLayout trackPointLayout;// track point layout
	private RelativeLayout historyDestLayout;// history destination layout
	private RelativeLayout myCarLayout;// my car layout
	private RelativeLayout oftenUsePlacesLayout;// RouteCommonUsePlaceActivity layout
	/**
	 * Source of the unread system-message count, used by msgListener and getSystemMsgCount.
	 */
	private NoticeManager messageManager;

	private AccountModule accountModule; // AccountModule interface
	/**
	 * Nickname cached by the last loadAccountInfo; onResume and the photo worker reuse it when
	 * repainting the header.
	 */
	private String nickName;
	/**
	 * Replaced on every loadAccountInfo. Interrupting it tells a running worker to discard its
	 * bitmap instead of publishing it.
	 */
	private Thread photoThread;// get photo thread
	private Thread countThread;// get init message thread
	/**
	 * Request code passed when the user detail page is opened for a result.
	 */
	private final int userDetailRequestCode = 1000;

	/**
	 * init method
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before bindViews, because findViewById searches it. bindViews
		// must run before bindClickListeners, which uses the fields it fills.
		setContentView(R.layout.user_my_uu);
		bindViews(); // bind widgets
		bindClickListeners(); // bind onclick events
		// init service
		accountModule = AccountModule.getInstance();
		messageManager = NoticeManager.getInstance();
		// The listener fields are initialised at construction, so they are non-null by the time
		// onCreate registers them.
		messageManager.addListener(msgListener);
		FavoriteSyncListenerRegistry.getInstance().addListener(refreshListener);
		// newsListener is also removed in onPause and added again in onResume, so it is only
		// registered while the screen is in the foreground.
		UpdateManager.getInstance().addListener(newsListener);

	}

	@Override
	protected void onAccountRemoved(String userId) {
		// Re-reads the current account so the header reflects the removal.
		loadAccountInfo();
	}

	/* update user info views with login state change event callback */
	public void updateUserInfoOnUi(final int state, final String userId,
			final String nickname) {

		// Callable from worker threads; refreshUserInfoViews touches views, so it must run on the
		// UI thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				refreshUserInfoViews(state, userId, nickname);
			}
		});
	}

	/**
	 * show head bitmap, or the default photo when there is none
	 *
	 * @param bitmap head bitmap, may be null
	 */
	public void setHeadBitmap(final Bitmap bitmap) {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// A recycled bitmap can't be drawn. For example, if onDestroy recycles headBitmap
				// before this posted Runnable runs, the default photo is shown instead.
				if (bitmap != null && !bitmap.isRecycled()) {
					headImage.setImageBitmap(bitmap);
				} else {
					headImage.setImageDrawable(getResources().getDrawable(
							R.drawable.user_uu_default_photo_imageview));
				}
				// The progress dialog is dismissed once the avatar has settled, whether the real
				// photo or the fallback was shown.
				ProgressDialogUtils.dismissDialog();

			}
		});
	}

	@Override
	protected void onResume() {
		// When logged out there is no account to load, so the header is repainted directly with
		// the cached values and no photo worker starts.
		if (getLoginState() != AccountModule.STATE_LOGGED_OUT) {
			loadAccountInfo(); // load user info
		} else {
			updateUserInfoOnUi(getLoginState(), getAccountName(), nickName);
		}
		refreshCounts();
		// Restores the listener that onPause removed. The hasListener check avoids a second
		// registration on the first resume, when onCreate has already added it.
		if (!UpdateManager.getInstance().hasListener(newsListener)) {
			UpdateManager.getInstance().addListener(newsListener);
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		try {
			// unregister the system,feedback message
			NoticeManager.getInstance().removeListener(msgListener);
			FavoriteSyncListenerRegistry.getInstance()
					.removeListener(refreshListener);
			// recycle photo thread
			if (photoThread != null && !photoThread.isInterrupted()) {
				photoThread.interrupt();
			}
			photoThread = null;
			// recycle message count thread
			if (countThread != null && !countThread.isInterrupted()) {
				countThread.interrupt();
			}
			countThread = null;
			// recycle bitmap
			synchronized (this) {
				if (headBitmap != null && !headBitmap.isRecycled()) {
					headBitmap.recycle();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The news listener is removed on every pause and added again in onResume.
		if(UpdateManager.getInstance().hasListener(newsListener)){
			UpdateManager.getInstance().removeListener(newsListener);
		}
	}

	// add widget onclick listener
	private void bindClickListeners() {
		loginLayout.setOnClickListener(this);// login
		registerLoginText.setOnClickListener(this);
		systemMessageLayout.setOnClickListener(this);// system message
		markPointLayout.setOnClickListener(this);// mark point
		oftenUsePlacesLayout.setOnClickListener(this);
		trackPointLayout.setOnClickListener(this);
		historyDestLayout.setOnClickListener(this);
		myCarLayout.setOnClickListener(this);
	}

	/*
	 * init view
	 */
	private void bindViews() {
		// system news.
		systemNewMsgIcon = (ImageView) findViewById(R.id.system_newMsg);
		feedbackNewMsgIcon = (ImageView) findViewById(R.id.feedback_newMsg);
		loginLayout = (RelativeLayout) findViewById(R.id.loginLayout);
		showIconView = (ImageView) findViewById(R.id.showIcon);
		headImage = (ImageView) findViewById(R.id.headShowImage);
		registerLoginText = (TextView) findViewById(R.id.register_login);
		nickNameText = (TextView) findViewById(R.id.nickNameText);
		systemMessageLayout = (RelativeLayout) findViewById(R.id.system_message);
		markPointLayout = (RelativeLayout) findViewById(R.id.user_mark_point);
		oftenUsePlacesLayout = (RelativeLayout) findViewById(R.id.user_often_use_places);
		trackPointLayout = (RelativeLayout) findViewById(R.id.user_track_point);
		historyDestLayout = (RelativeLayout) findViewById(R.id.history_dest_layout);
		myCarLayout = (RelativeLayout) findViewById(R.id.my_car);
		// The back, settings and feedback entries get their listeners here because they are not
		// kept in fields.
		findViewById(R.id.my_uu_back).setOnClickListener(this);
		findViewById(R.id.setting_btn).setOnClickListener(this);
		findViewById(R.id.user_error_histroy).setOnClickListener(this);

		updateSysNewsIcon = (ImageView) findViewById(R.id.update_sysNews);
	}

	public void setUpdateNoticeVisible(final boolean visible) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (visible) {
					updateSysNewsIcon.setVisibility(View.VISIBLE);
				} else {
					updateSysNewsIcon.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Online and offline with a non-blank userId produce the same profile header. Any other state,
	 * or a blank userId in any state, shows the login prompt and hides the profile views.
	 */
	private void refreshUserInfoViews(final int state, final String userId,
			final String nickname) {

		if (state == AccountModule.STATE_ONLINE && ValueUtil.isNotBlank(userId)) {
			registerLoginText.setVisibility(View.GONE);
			showIconView.setVisibility(View.VISIBLE);
			headImage.setVisibility(View.VISIBLE);
			nickNameText.setVisibility(View.VISIBLE);
			// A blank nickname falls back to the not_has_nikename placeholder string.
			if (!ValueUtil.isNotBlank(nickname)) {
				nickNameText.setText(getResources().getString(
						R.string.not_has_nikename));
			} else {
				nickNameText.setText(nickname);
			}

		} else if (AccountModule.STATE_OFFLINE == state && ValueUtil.isNotBlank(userId)) {
			registerLoginText.setVisibility(View.GONE);
			showIconView.setVisibility(View.VISIBLE);
			headImage.setVisibility(View.VISIBLE);
			nickNameText.setVisibility(View.VISIBLE);
			if (!ValueUtil.isNotBlank(nickname)) {

				nickNameText.setText(getResources().getString(
						R.string.not_has_nikename));
			} else {
				nickNameText.setText(nickname);
			}

		} else {
			registerLoginText.setVisibility(View.VISIBLE);
			nickNameText.setVisibility(View.GONE);
			showIconView.setVisibility(View.GONE);
			headImage.setVisibility(View.GONE);
		}
	}

	public void setSystemMsgBadge(final int count) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The badge is visible only for a positive count; zero or a negative count hides
				// it.
				if (count > 0) {
					systemNewMsgIcon.setVisibility(View.VISIBLE);
				} else {
					systemNewMsgIcon.setVisibility(View.GONE);
				}
			}
		});
	}

	public void setFeedbackBadge(final int count) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (count > 0) {
					feedbackNewMsgIcon.setVisibility(View.VISIBLE);
				} else {
					feedbackNewMsgIcon.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = new Intent();
		switch (id) {
			case R.id.my_uu_back:
				finish();
				break;
			case R.id.setting_btn:
				// setting
				intent.setClass(MyUUActivity.this, SettingActivity.class);
				// SINGLE_TOP reuses SettingActivity if it is already on top of the stack.
				// NO_USER_ACTION suppresses onUserLeaveHint for this transition.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				startActivity(intent);
				break;
			case R.id.loginLayout:
			case R.id.register_login:
				// if online, open user detail page
				if (getLoginState() == AccountModule.STATE_ONLINE) {
					intent.setClass(MyUUActivity.this,
							UserDetailInfoActivity.class);
					startActivityForResult(intent, userDetailRequestCode);
				} else {// jump to login page
					if (UserConfigManager.getInstance().getUserPreferences()
							.getLoginType() == AccountModule.WEB_LOGIN) {
						intent.setClass(MyUUActivity.this, LoginActivity.class);
					} else {
						intent.setClass(MyUUActivity.this,
								VerificationCodeLoginActivity.class);
					}
					startActivity(intent);
				}
				break;
			case R.id.user_error_histroy:
				Intent feedbackIntent = new Intent(MyUUActivity.this,
						FeedbackActivity.class);
				feedbackIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(feedbackIntent);
				break;
			case R.id.system_message:// come into service news
				// Started for a result with request code 0.
				intent.setClass(MyUUActivity.this, SystemMsgActivity.class); // switch
																// the
																// MyUUActivity
																// to
																// SystemMsgActivity
				startActivityForResult(intent, 0);
				break;
			case R.id.user_mark_point:
				intent.setClass(MyUUActivity.this, CollectionMarkPointActivity.class); // switch
																	// the
																	// MyUUActivity
																	// to
																	// CollectionMarkPointActivity
				startActivity(intent);
				break;
			case R.id.user_often_use_places:
				// Passes this screen's name to RouteCommonUsePlaceActivity under the key
				// "activity".
				intent.putExtra("activity", "MyUUActivity");
				intent.setClass(MyUUActivity.this,
						RouteCommonUsePlaceActivity.class);
				startActivity(intent);
				break;
			case R.id.user_track_point:
				Intent trackPointIntent = new Intent();
				trackPointIntent.setClass(MyUUActivity.this,
						CollectionMyTrackActivity.class);
				startActivity(trackPointIntent);
				break;
			case R.id.history_dest_layout:
				Intent historyDestIntent = new Intent();
				historyDestIntent.setClass(MyUUActivity.this,
						CollectionMyDestActivity.class);
				startActivity(historyDestIntent);
				break;
			case R.id.my_car:
				// 1. if login, go to vehicle info activity
				// 2. if not login, go to login activity
				if (getLoginState() == AccountModule.STATE_LOGGED_OUT) {
					if (UserConfigManager.getInstance().getUserPreferences()
							.getLoginType() == AccountModule.WEB_LOGIN) {
						intent.setClass(MyUUActivity.this, LoginActivity.class);
					} else {
						intent.setClass(MyUUActivity.this,
								VerificationCodeLoginActivity.class);
					}
					startActivity(intent);

				} else {
					// The vehicle count is read on the UI thread at tap time. A positive count
					// opens the vehicle list; zero opens the edit form.
					int vehicleCount = getVehicleCount();
					if (vehicleCount > 0) {// if count > 0, launch vehicle
											// activity
						intent.setClass(MyUUActivity.this,
								VehicleActivity.class);
						startActivity(intent);
					} else {
						// else, launch edit vehicle info activity
						intent.setClass(MyUUActivity.this,
								EditVehilceInfoActivity.class);
						// The edit form receives FormType 3.
						intent.putExtra("FormType", 3);
						startActivity(intent);
					}
				}
				break;
			default:
				break;
		}
	}

	/* listen the back event */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// finish is called, and the key is still passed to super; its result is returned.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * refresh the message counts
	 */
	public void refreshMessageCounts() {
		try {
			// Logs any exception so it does not propagate back into the sync callback that calls
			// this.
			refreshCounts();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*************** Listener *************/

	/**********************************************
	 * UpdateManager.listener
	 **********************************************/
	private NewsListener newsListener = new NewsListener() {

		@Override
		public void onNewVersion() {
			// Only a new-version event acts: it shows the update icon. The other callbacks are
			// ignored.
			setUpdateNoticeVisible(true);
		}

		@Override
		public void onCheckStart() {
		}

		@Override
		public void onNoNewVersion() {
		}

		@Override
		public void onDownloadStart() {

		}

		@Override
		public void onDownloadFinish() {

		}

	};

	/**********************************************
	 * private methods
	 **********************************************/
	private boolean isUpdateAvailable() {

		// The update badge follows UpdateManager's static force-update flag, not the listener
		// events.
		return UpdateManager.isForceUpdate();

	}

	public int getLoginState() {
		return accountModule.getState();
	}

	public String getAccountName() {
		return accountModule.getUserId();
	}

	/**
	 * 获取系统消息、反馈消息、更新标示
	 */
	public void refreshCounts() {
		// Any previous count worker is interrupted and its reference dropped before a new worker
		// is created on each call.
		if (countThread != null && !countThread.isInterrupted()) {
			countThread.interrupt();
		}
		countThread = null;
		countThread = new Thread(new Runnable() {

			@Override
			public void run() {
				// All three values are read off the UI thread, and each setter posts its view
				// change back to the UI thread.
				int systemCount = getSystemMsgCount();
				int feedbackCount = getFeedbackCount();
				boolean hasUpdate = isUpdateAvailable();
				setUpdateNoticeVisible(hasUpdate);
				setSystemMsgBadge(systemCount);
				setFeedbackBadge(feedbackCount);
			}
		});
		countThread.start();
	}

	/*
	 * load account info
	 * and load the head photo
	 */
	private void loadAccountInfo() {

		try {
			final String accountName = getAccountName(); // local user_id
			// If getCurrentAccount returns null, the getNickname call throws; the catch below logs
			// it, and neither the header nor the photo is updated.
			UserInfo userInfo = accountModule.getCurrentAccount();
			nickName = userInfo.getNickname();
			// The value from getIntro is used as the avatar URL handed to loadHeadBitmap.
			final String avatarUrl = userInfo.getIntro();
			// The text header is painted at once, and the photo follows from the worker.
			updateUserInfoOnUi(getLoginState(), accountName, nickName);
			// Interrupting the previous worker makes it discard its result, so an older load can't
			// overwrite the new avatar.
			if (photoThread != null && !photoThread.isInterrupted()) {
				photoThread.interrupt();
			}
			photoThread = null;
			// get the photo
			photoThread = new Thread() {
				@Override
				public void run() {
					Bitmap bitmap = null;
					// A null or empty URL skips decoding. bitmap then stays null, and
					// setHeadBitmap shows the default photo.
					if (avatarUrl != null && !"".equals(avatarUrl)) {
						// headBitmap is written from this worker and recycled in onDestroy on the
						// UI thread, both under the activity lock.
						bitmap = loadHeadBitmap(avatarUrl);
					}
					synchronized (MyUUActivity.this) {
						// The check happens inside the lock onDestroy also takes. An interrupted
						// worker recycles its own bitmap and returns without touching the views.
						if (isInterrupted()) {
							if (bitmap != null) {
								bitmap.recycle();
							}
							return;
						}
						// Publishing headBitmap and posting the image happen under the lock, so
						// onDestroy sees either the previous value or this one, never a partial
						// update.
						headBitmap = bitmap;
						setHeadBitmap(bitmap);
					}
					// Repaints the header again, using the login state read at this moment.
					updateUserInfoOnUi(getLoginState(), accountName, nickName);
				}
			};
			photoThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Written only by the photo worker while holding the activity monitor, and recycled under the
	 * same monitor in onDestroy.
	 */
	private Bitmap headBitmap = null; // head bitmap

	/**
	 * load head bitmap
	 *
	 * @param url 头像资源链接
	 * @return 返回bitmap对象
	 */
	public Bitmap loadHeadBitmap(String url) {
		Bitmap resultBitmap = null;
		// Decodes to a 75dp square, converted to pixels for this device.
		int width = ViewUtil.dipToPx(this, 75.0F);
		int height = ViewUtil.dipToPx(this, 75.0F);
		Bitmap bitmap = BitmapUtil.decodeSampledBitmap(url, width, height);
		if (bitmap != null) {
			// The decoded intermediate is scaled to the target size and then recycled. The result
			// stays null when decoding fails.
			resultBitmap = BitmapUtil.scaleBitmap(bitmap, width, height);
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		return resultBitmap;
	}

	private NoticeListener msgListener = new NoticeListener() {

		@Override
		public void onNewMessages() {
		}

		@Override
		public void onMessagesChanged() {
			// Re-reads the full unread count on every change, rather than tracking increments, and
			// posts the badge update.
			int count = messageManager.getUnreadCount();
			setSystemMsgBadge(count);
		}

		@Override
		public void onRequestFinished() {
		}
	};

	/**********************************************
	 * FavoriteSyncListenerRegistry listener
	 **********************************************/
	private FavoriteSyncListener refreshListener = new FavoriteSyncListener() {
		@Override
		public void onSyncStart() {
		}

		@Override
		public void onSyncProgress() {
		}

		@Override
		public void onSyncError() {
		}

		@Override
		public void onSyncComplete() {
			// A finished favorites sync triggers a full badge refresh through the
			// exception-logging wrapper.
			refreshMessageCounts();
		}
	};

	public int getVehicleCount() {
		// Counts vehicles whose status equals the fixed value passed; the my_car tap uses this to
		// choose between the list and the edit form.
		return VehicleManager.getInstance()
				.countByStatus(55);
	}

	public int getSystemMsgCount() {
		return messageManager.getUnreadCount();
	}

	public int getFeedbackCount() {
		// The pending-feedback count drives the feedback badge in refreshCounts.
		return FeedbackManager.getInstance().getPendingCount();
	}
}
