package com.uu.uunavi.ui.helper;

import android.graphics.Bitmap;

import com.uu.account.AccountModule;
import com.uu.account.beans.AccountDetailInfo;
import com.uu.uunavi.biz.cloud.SyncCloudManager;
import com.uu.uunavi.biz.mine.dest.SyncCloudListener;
import com.uu.uunavi.biz.mine.eeye.EeyeListener;
import com.uu.uunavi.biz.mine.eeye.EeyeManager;
import com.uu.uunavi.biz.mine.feedback.FeedBackManager;
import com.uu.uunavi.biz.mine.setting.HelpInfoListener;
import com.uu.uunavi.biz.mine.setting.HelpManager;
import com.uu.uunavi.biz.mine.systemmsg.SystemMessageManager;
import com.uu.uunavi.biz.mine.systemmsg.SystemMsgListener;
import com.uu.uunavi.biz.mine.update.VersionManager;
import com.uu.uunavi.biz.mine.vehicle.CloudVehicleService;
import com.uu.uunavi.ui.MyUUActivity;
import com.uu.uunavi.util.BitmapProviderUtil;
import com.uu.uunavi.util.UICommonUtil;

/**
 * 我的UU 界面辅助类
 */
public class MyUUHelper extends BaseHelper<MyUUActivity> {

	private MyUUActivity activity;

	private Bitmap avatar = null;

	private String accountName; // 帐号名

	private AccountModule accountModule;

	private SystemMessageManager systemMessageManager;

	/**
	 * Registers four listeners that unregisterListeners removes again, so each helper must be
	 * paired with one unregisterListeners call or the singletons keep this activity alive.
	 * systemMsgListener is removed there but never added here.
	 */
	public MyUUHelper(MyUUActivity activity) {
		super(activity);
		this.activity = activity;
		accountModule = AccountModule.getInstance();
		systemMessageManager = SystemMessageManager.getInstance();
		accountModule.addListener(accountListener2);
		SyncCloudManager.getInstance().addListener(syncCloudListener);
		EeyeManager.getInstance().addListener(eeyeListener);
		HelpManager.getInstance().addListener(helpInfoListener);
	}

	public final int getAccountType() {
		return accountModule.getLoginState();
	}

	/**
	 * Runs whatever thread the manager calls back on and touches the activity directly.
	 */
	private SystemMsgListener systemMsgListener = new SystemMsgListener() {

		@Override
		public void onMessageUpdated() {

			int unreadCount = systemMessageManager.getUnreadCount();

			activity.showUnreadMessageCount(unreadCount);
		}

		@Override
		public void onMessageFailed() {
		}
	};
	/**
	 * 电子眼云数据监听
	 */
	private EeyeListener eeyeListener = new EeyeListener() {
		@Override
		public void onEeyeLoaded() {
			// 获取数据库数据回调
			activity.refreshEeyeCount();
		}

		@Override
		public void onEeyeSaved() {
			// 保存在服务器回调
			activity.refreshEeyeCount();
		}
	};
	/**
	 * 远程同步监听
	 **/
	private SyncCloudListener syncCloudListener = new SyncCloudListener() {

		@Override
		public void onSyncStarted() {
		}

		@Override
		public void onSyncFailed() {
		}

		@Override
		public void onSyncCanceled() {
		}

		@Override
		public void onSyncFinished() {
			activity.refreshSyncState();
		}

	};
	private Thread refreshThread;

	/**
	 * 获取动态更新信息：系统消息未读条数和反馈消息未处理条数
	 */
	public final void refreshData() {
		// interrupt only sets a flag, and the runnable never checks it, so an earlier refresh may
		// still finish and update the activity after a newer one starts.
		if (refreshThread != null && refreshThread.isInterrupted() == false) {
			refreshThread.interrupt();
		}
		refreshThread = null;
		refreshThread = new Thread(new Runnable() {

			// Runs off the main thread. The activity methods called here are invoked from this
			// background thread.
			@Override
			public void run() {
				// 获取系统消息未读条数
				int unreadMessageCount = getUnreadMessageCount();
				// 获取反馈未处理条数
				int feedbackCount = getFeedbackUnreadCount();
				activity.showUpdateFlag(VersionManager.getInstance().isUpdateAvailable());
				activity.showUnreadMessageCount(unreadMessageCount);
				activity.showFeedbackCount(feedbackCount);
			}
		});
		refreshThread.start();
	}

	/**
	 * 刷新帐号相关信息
	 */
	public final void refreshAccount() {
		int loginState = accountModule.getLoginState();

		// Any state other than LOGGED_OUT loads details, so accountName keeps its last value when
		// the user is logged out.
		if (loginState != AccountModule.LOGGED_OUT) {

			loadAccountInfo();
		} else {

			activity.updateAccount(accountModule.getLoginState(), accountModule.getUuCode(), accountName);
		}
		refreshData();
	}

	public final void unregisterListeners() {
		// Any exception stops the remaining removals and only prints a stack trace, so a failure
		// early on leaves later listeners registered.
		try {
			accountModule.removeListener(accountListener2);
			EeyeManager.getInstance().removeListener(eeyeListener);
			SystemMessageManager.getInstance().removeListener(systemMsgListener);
			SyncCloudManager.getInstance().removeListener(syncCloudListener);
			HelpManager.getInstance().removeListener(helpInfoListener);
			if (imageThread != null && imageThread.isInterrupted() == false) {
				imageThread.interrupt();
			}
			imageThread = null;
			if (refreshThread != null && refreshThread.isInterrupted() == false) {
				refreshThread.interrupt();
			}
			refreshThread = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private AccountModule.AccountListener accountListener2 = new AccountModule.AccountListener() {

		@Override
		public void onRegisterFailed(int errno) {

		}

		@Override
		public void onLoginFailed(int errno) {

		}

		@Override
		public void onAccountChanged() {
			loadAccountInfo();
		}

		@Override
		public void onDeviceInfoReceived(String deviceKey, String serverAddressStr) {

		}
	};

	// 显示要显示的账户信息
	private void loadAccountInfo() {


		// A null detail record throws here, is caught and printed, and skips the avatar load. The
		// activity then keeps its previous account display.
		try {

			String uuCode = accountModule.getUuCode();
			AccountDetailInfo detailInfo = accountModule.getUserDetail();

			accountName = detailInfo.getAccountName();

            // Final so the avatar thread can capture it. The UI is updated once now and again
            // after the avatar is decoded.
            final String photoPath = detailInfo.getPhotoPath();
            activity.updateAccount(accountModule.getLoginState(), uuCode, accountName);
			if (imageThread != null && imageThread.isInterrupted() == false) {
				imageThread.interrupt();
			}
			imageThread = null;
			// A new load replaces the reference to the previous image thread. The previous thread
			// only gets the interrupt flag and can still set avatar after this one.
			imageThread = new Thread() {
				public void run() {
					// A null or empty path clears the avatar rather than keeping the old one.
					if (null != photoPath && !"".equals(photoPath)) {
						avatar =loadAvatar(photoPath);
					} else {
						avatar = null;
					}
					activity.setAvatar(avatar);
                    activity.updateAccount(getAccountType(), uuCode, accountName);
				}
			};
			imageThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	
	/**
	 * Decodes near 90dp square, crops it to a circle and recycles the source bitmap. It returns
	 * null when decoding fails.
	 */
	public final Bitmap loadAvatar(String photoPath){
		int width = UICommonUtil.dipToPx(activity, 90.0F);
		int height = UICommonUtil.dipToPx(activity, 90.0F);
		Bitmap bitMap = BitmapProviderUtil.decodeSampledFile(photoPath, width,
				height);
		if (null != bitMap) {
			Bitmap bit = BitmapProviderUtil.cropCircle(bitMap, width, height);
			if (!bitMap.isRecycled()) {
				bitMap.recycle();
			}
			return bit;
		}
		return null;
	}
	private Thread imageThread;

	/**
	 * 获取车辆数量
	 * 
	 * @return
	 */
	public static int getVehicleCount() {
		return CloudVehicleService.getInstance().countVehicles();
	}

	/**
	 * 获取未读消息数量
	 * 
	 * @return
	 */
	public final int getUnreadMessageCount() {
		int unreadMessageCount = systemMessageManager.getUnreadCount();
		return unreadMessageCount;
	}

	public static int getFeedbackUnreadCount() {
		FeedBackManager feedback = FeedBackManager.getInstance();
		return feedback.getCount();
	}

	private HelpInfoListener helpInfoListener = new HelpInfoListener() {
		@Override
		public void onHelpInfoUpdated() {
			activity.showUpdateFlag(VersionManager.getInstance().isUpdateAvailable());

		}

		@Override
		public void onHelpInfoFailed() {

		}
	};

}
