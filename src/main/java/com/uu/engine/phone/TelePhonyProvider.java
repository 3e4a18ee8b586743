/*
 * Tracks call state, data-connection state and device broadcasts, and passes the events on to
 * registered NetworkStateListener objects. startListening registers a lazily created
 * TelephonyStateListener with TelephonyManager and installs a TelePhoneReceiver, and stopListening
 * removes both. The receiver records screen on and off in ProDataStore. It recomputes NetworkState
 * on connectivity broadcasts and tells listeners when getNetworkType changes. It also relays
 * user-present and outgoing-call events. The listener list and the lazy state listener share one
 * lock on TelePhonyProvider.class, which the receiver takes too, so the lock spans every instance.
 */
package com.uu.engine.phone;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.solvevel.android.util.LogLibrary;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.engine.util.AppConfig;
import com.uu.engine.util.SystemServices;
import com.uu.uunavi.uicell.base.GlobalApplication;
import com.uu.uunavi.uicommon.NetworkState;
import com.uu.uunavi.uicommon.NetworkUtil;
import com.uu.uunavi.uicommon.ProDataStore;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

public class TelePhonyProvider {

	/**
	 * Read once at construction; used to register and unregister the receiver and for the
	 * availability check in refreshPhoneState.
	 */
	private Context context = GlobalApplication.context;

	/**
	 * Only startListening and stopListening change this, and both are synchronized; it is set
	 * before registration so that a second start is skipped.
	 */
	private volatile boolean listening = false;

	private ConnectivityManager connectivityManager;
	private TelephonyManager telephonyManager;

	private TelePhoneReceiver receiver;

	/**
	 * Only fetches the system services; nothing is registered until startListening runs.
	 */
	public TelePhonyProvider() {
		connectivityManager = SystemServices.getConnectivityManager();
		telephonyManager = SystemServices.getTelephonyManager();
	}

	// 上次的网络类型, 取值同 getNetworkType()
	AtomicInteger lastNetworkType = new AtomicInteger(2);

	/**
	 * Created on first use and then reused, so stopListening passes LISTEN_NONE for the same
	 * object that startListening registered.
	 */
	TelephonyStateListener stateListener;

	private TelephonyStateListener getStateListener() {
		if (stateListener == null) {
			synchronized (TelePhonyProvider.class) {
				if (stateListener == null)
					stateListener = new TelephonyStateListener(this);
			}
		}
		return stateListener;
	}

	/**
	 * Raw list of NetworkStateListener; every read and write in this class holds the
	 * TelePhonyProvider.class lock.
	 */
	ArrayList listeners = new ArrayList();

	/**
	 * Safe to call repeatedly: only the first call after a stop registers anything. Any exception
	 * is logged once and swallowed, and the flag is cleared again so that a later call retries.
	 */
	public synchronized void startListening() {
		try {
			if (!listening) {
				// If registration below throws, the catch block resets this flag so that a later
				// call tries again.
				listening = true;

				// Bitmask that asks for call-state and data-connection-state callbacks together.
				int listenTargets = PhoneStateListener.LISTEN_CALL_STATE
						| PhoneStateListener.LISTEN_DATA_CONNECTION_STATE;
				telephonyManager.listen(getStateListener(), listenTargets);
				registerScreenReceiver();
			}
		} catch (Exception e) {
			listening = false;
			LogLibrary.sendOnlyOnceTimeDebug(e);
		}
	}

	/**
	 * Also works without a prior start: getStateListener creates the listener if needed, and the
	 * receiver step is skipped while the field is null.
	 */
	public synchronized void stopListening() {
		listening = false;
		telephonyManager.listen(getStateListener(),
				PhoneStateListener.LISTEN_NONE);
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			// Clearing the field makes a second stop skip unregisterReceiver.
			receiver = null;
		}
	}

	/**
	 * Duplicates, judged by equals, are ignored, so each listener is called once per event.
	 */
	public void addListener(NetworkStateListener listener) {
		synchronized (TelePhonyProvider.class) {
			if (!listeners.contains(listener))
				listeners.add(listener);

		}
	}

	public void removeListener(NetworkStateListener listener) {
		synchronized (TelePhonyProvider.class) {
			if (listeners.contains(listener))
				listeners.remove(listener);
		}
	}

	/**
	 * Walks the live list, so a callback must not add or remove listeners; the lock is reentrant
	 * on the same thread.
	 */
	final void notifyOutgoingCall() {
		synchronized (TelePhonyProvider.class) {
			Iterator iterator = listeners.iterator();
			while (iterator.hasNext()) {
				NetworkStateListener listener = (NetworkStateListener) iterator
						.next();
				listener.onOutgoingCall();
			}
		}
	}

	/**
	 * Passes the raw TelephonyManager call-state value unchanged to each listener, in registration
	 * order.
	 */
	void dispatchCallState(int state) {
		synchronized (TelePhonyProvider.class) {
			Iterator iterator = listeners.iterator();
			while (iterator.hasNext()) {
				NetworkStateListener listener = (NetworkStateListener) iterator
						.next();
				listener.onCallStateChanged(state);
			}
		}
	}

	/**
	 * onReceive logs every action but acts only on screen on and off, connectivity, user present
	 * and new outgoing call.
	 */
	public void registerScreenReceiver() {

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);

		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		filter.addAction(Intent.ACTION_MY_PACKAGE_REPLACED);
		filter.addAction(Intent.ACTION_PACKAGE_RESTARTED);
		filter.addAction(Intent.ACTION_PACKAGE_DATA_CLEARED);
		filter.addAction(Intent.ACTION_UID_REMOVED);
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);// 下载完成时发出
		filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
		filter.addAction("com.android.vending.INSTALL_REFERRER");

		// 蓝牙SCO音频通道状态
		filter.addAction("android.media.SCO_AUDIO_STATE_CHANGED");
		filter.addAction("android.media.ACTION_SCO_AUDIO_STATE_UPDATED");

		filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		// Only this stored instance is unregistered by stopListening.
		receiver = new TelePhoneReceiver(this);
		context.registerReceiver(receiver, filter);
	}

	// 有移动网络或WIFI连接时返回2, 否则返回0
	public int getNetworkType() {
		// Each query has its own try, so a failure on one type still lets the other be checked; a
		// null result counts as disconnected. Example: wifi connected with mobile down gives 2,
		// and both null gives 0.
		NetworkInfo info = null;
		NetworkInfo info_mobile = null;
		try {
			info_mobile = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			info = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		} catch (Exception e) {
			e.printStackTrace();
		}

		int _networkType = 0;
		if (info_mobile != null && info_mobile.isConnected()) {
			_networkType = 2;
		}

		if (info != null && info.isConnected()) {
			_networkType = 2;
		}
		return _networkType;
	}

	public boolean isWifiConnected() {
		// Starts true and is cleared when the wifi info is null or not connected, so a failed
		// query returns false.
		boolean flag = true;
		NetworkInfo info = null;
		try {
			info = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (info == null || !info.isConnected()) {
			flag = false;
		}
		return flag;
	}

	public boolean isInCall() {
		// Any state other than idle, such as ringing or off-hook, counts as in a call.
		return TelephonyManager.CALL_STATE_IDLE != telephonyManager
				.getCallState();
	}

	public void refreshPhoneState() {
		// Keeps the stored state only where it fits the current connectivity and otherwise falls
		// back to 5. Example: stored 0 with the network available and getNetworkType 2 gives 5.
		// Both unavailable always gives 0.
		int state = NetworkState.getState();
		boolean isNetConnected = NetworkUtil.isAvailable(context);
		boolean isGprs = getNetworkType() == 2 ? true : false;
		int newState = 5;
		if (isNetConnected) {
			if (isGprs) {
				if (state != 0)
					newState = state;
			} else {
				if (state == 1)
					newState = state;
			}
		} else {
			if (isGprs) {
				if (state != 1 && state != 0)
					newState = state;
			} else {
				newState = 0;
			}
		}

		// Writes and posts only on a real change, so repeated broadcasts with the same result post
		// nothing.
		if (state != newState) {
			NetworkState.setState(newState);
			// 状态改变消息
			UIActivity.UIPostMe(1568);
		}
	}

	/**
	 * Static nested class that keeps an explicit provider reference rather than an implicit outer
	 * instance.
	 */
	public static class TelePhoneReceiver extends BroadcastReceiver {
		final TelePhonyProvider provider;

		public TelePhoneReceiver(TelePhonyProvider provider) {
			this.provider = provider;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("action", intent.getAction() + " "
					+ GlobalApplication.packageName);
			// The body runs only when the package name is non-empty; an empty or null name cannot
			// equal the literal either.
			if (!StringUtils.isEmpty(GlobalApplication.packageName)
					|| "com.uu.uunavi".equals(GlobalApplication.packageName)) {
				if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
					ProDataStore.setScreenOn(true);
				} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
					ProDataStore.setScreenOn(false);
				} else if (intent.getAction().equals(
						ConnectivityManager.CONNECTIVITY_ACTION)) {
					// Refreshes through the provider held by AppConfig, not through this
					// receiver's own provider field.
					AppConfig.getInstance().getTelePhonyProvider()
							.refreshPhoneState();
					// 状态检测
					synchronized (TelePhonyProvider.class) {
						if (provider.listeners != null) {
							int _networkType = provider.getNetworkType();
							// getAndSet stores the new type and returns the previous one in one
							// step. The field starts at 2, so a first broadcast while connected
							// notifies no one, while one with no network sends 0.
							int _lastNetworkType = provider.lastNetworkType
									.getAndSet(_networkType);

							if (_lastNetworkType != _networkType) {
								// Iterates a copy, so a callback may add or remove listeners
								// without breaking the loop.
								Iterator iterator = new ArrayList(provider.listeners)
										.iterator();
								while (iterator.hasNext()) {
									NetworkStateListener listener = (NetworkStateListener) iterator
											.next();
									listener.onNetworkChanged(_networkType);
								}
							}
						}
					}
				} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
					synchronized (TelePhonyProvider.class) {
						if (provider.listeners != null) {
							// Iterates the live list, unlike the connectivity branch, so callbacks
							// here must not change the listener list.
							Iterator iterator = provider.listeners.iterator();
							while (iterator.hasNext()) {
								NetworkStateListener listener = (NetworkStateListener) iterator
										.next();
								listener.onUserPresent();
							}
						}
					}
				} else if (intent.getAction().equals(
						Intent.ACTION_NEW_OUTGOING_CALL)) {
					provider.notifyOutgoingCall();
				}
			}
		}
	}
}
