/*
 * Tracks call and network connectivity state and passes network changes to registered listeners.
 * start() subscribes a lazily built PhoneStateListener to call and data-connection events and
 * registers a broadcast receiver for a set of system intents; stop() undoes both. On a
 * connectivity broadcast, the receiver recomputes the state with getNetworkState(). When the
 * result differs from the stored last value, it notifies a copy of the listener list. The listener
 * list and network state are guarded by the TelePhonyProvider.class lock, while start() and stop()
 * synchronize on the instance.
 */
package com.uu.common.hardware.phone;

import android.app.DownloadManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.uu.common.CommonModule;
import com.uu.common.hardware.SystemServiceFactory;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class TelePhonyProvider
{
	/**
	 * Taken from the CommonModule singleton when the provider is built, and used by both start()
	 * and stop() to register and unregister the receiver.
	 */
	private Context context = CommonModule.getInstance().getContext();

	/**
	 * Set before the listen and register calls; start() clears it again if either call fails.
	 */
	private volatile boolean registered = false;

	/**
	 * Starts at 2, the connected value of getNetworkState(). So the first connectivity broadcast
	 * notifies listeners only if it finds no connection (0).
	 */
	private AtomicInteger lastNetworkState = new AtomicInteger(2);

	/**
	 * Guarded by the TelePhonyProvider.class lock in addListener and in the receiver, not by the
	 * instance lock that start() and stop() hold.
	 */
	private ArrayList<ITelePhonyListener> listeners = new ArrayList<ITelePhonyListener>();

	private ConnectivityManager connectivityManager = SystemServiceFactory.getConnectivityManager();

	private TelephonyManager telephonyManager = SystemServiceFactory.getTelephonyManager();

	private TelePhoneReceiver telePhoneReceiver;

	/**
	 * Registers a listener once; a listener already in the list by equals() is ignored.
	 */
	public final void addListener(ITelePhonyListener listener)
	{
		synchronized (TelePhonyProvider.class)
		{
			if (!listeners.contains(listener))
			{
				listeners.add(listener);
			}
		}
	}

	/**
	 * Created on first use by getPhoneStateListener(), so start() and stop() pass the same object
	 * to TelephonyManager.listen.
	 */
	volatile MyPhoneStateListener phoneStateListener;

	private MyPhoneStateListener getPhoneStateListener()
	{
		// Double-checked creation on a volatile field; every caller gets a listener built under
		// the class lock.
		if (null == phoneStateListener)
		{
			synchronized (TelePhonyProvider.class)
			{
				if (null == phoneStateListener)
				{
					phoneStateListener = new MyPhoneStateListener();
				}
			}
		}
		return phoneStateListener;
	}

	/**
	 * While registered is true this does nothing, so repeated calls subscribe the listener and
	 * register the receiver only once. Synchronizing on the instance keeps it from interleaving
	 * with stop().
	 */
	public final synchronized void start()
	{
		try
		{
			if (!registered)
			{
				registered = true;
				// Call-state and data-connection events both arrive in MyPhoneStateListener.
				telephonyManager.listen(getPhoneStateListener(),
						PhoneStateListener.LISTEN_CALL_STATE | 
						PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);

				// 注册广播接收器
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
				filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
				filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

				filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
				filter.addAction("com.android.vending.INSTALL_REFERRER");
				filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED);
				filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
				filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
				
				// Kept in a field so stop() can unregister this exact receiver instance.
				telePhoneReceiver = new TelePhoneReceiver();
				context.registerReceiver(telePhoneReceiver, filter);
			}
		}
		catch (Exception e)
		{
			registered = false;
			Log.e("TelePhonyProvider", "start failed", e);
		}
	}

	/**
	 * Passing LISTEN_NONE with the cached listener cancels the earlier subscription; if start()
	 * never ran, getPhoneStateListener() creates the listener here first. The receiver is
	 * unregistered only if one exists, then cleared, so a second stop() does not unregister twice.
	 */
	public final synchronized void stop()
	{
		registered = false;
		telephonyManager.listen(getPhoneStateListener(), PhoneStateListener.LISTEN_NONE);
		if (null != telePhoneReceiver)
		{
			context.unregisterReceiver(telePhoneReceiver);
			telePhoneReceiver = null;
		}
	}

	/**
	 * Inner class so onReceive can reach the enclosing provider's listeners, lastNetworkState and
	 * getNetworkState(); it dispatches on the intent's action string.
	 */
	public class TelePhoneReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Log.i("action", intent.getAction());
			if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)
					|| intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
			{

			}
			else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
			{
				synchronized (TelePhonyProvider.class)
				{
					if (listeners != null)
					{
						int networkState = getNetworkState();
						// getAndSet stores the new value and returns the old one in one step. For
						// example, a stored 2 followed by a reading of 0 notifies with 0, and a
						// second reading of 0 notifies no one.
						if (lastNetworkState.getAndSet(networkState) != networkState)
						{
							// A copy is iterated because the class lock is reentrant, so a
							// listener calling addListener from its callback would otherwise
							// change the list mid-iteration and raise
							// ConcurrentModificationException.
							for (ITelePhonyListener listener : new ArrayList<ITelePhonyListener>(listeners))
							{
								listener.onStateChanged(networkState);
							}
						}
					}
				}
			}
			else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT))
			{
				synchronized (TelePhonyProvider.class)
				{
					if (listeners != null)
					{
						for (ITelePhonyListener listener : listeners)
						{

						}
					}
				}
			}
			else if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL))
			{
				synchronized (TelePhonyProvider.class)
				{
					for (ITelePhonyListener listener : listeners)
					{

					}
				}
			}
		}

	}

	/**
	 * 获取当前网络连接状态
	 * 
	 * @return 0：无连接 2：已连接（WIfi或2G/3G）
	 */
	public final int getNetworkState()
	{
		// Each lookup is caught separately, so a failure fetching mobile info still lets Wi-Fi be
		// checked. A failed or null lookup counts as not connected. The result is 2 if either
		// network is connected and 0 otherwise.
		NetworkInfo mobileInfo = null;
		try
		{
			mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		}
		catch (Exception ie)
		{
			ie.printStackTrace();
		}

		NetworkInfo wifiinfo = null;
		try
		{
			wifiinfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		}
		catch (Exception ie)
		{
			ie.printStackTrace();
		}
		int networkState = 0;
		if (mobileInfo != null && mobileInfo.isConnected())
		{
			networkState = 2;
		}
		if (wifiinfo != null && wifiinfo.isConnected())
		{
			networkState = 2;
		}
		return networkState;
	}

	/**
	 * Makes the same Wi-Fi lookup as getNetworkState(); an exception is printed and the method
	 * returns false.
	 */
	public final boolean isWifiConnected()
	{
		NetworkInfo wifiinfo = null;
		try
		{
			wifiinfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		}
		catch (Exception ie)
		{
			ie.printStackTrace();
		}
		boolean connected = false;
		if (wifiinfo != null && wifiinfo.isConnected())
		{
			connected = true;
		}
		return connected;
	}

	/**
	 * True for both ringing and off-hook, that is any state other than idle.
	 */
	public final boolean isInCall()
	{
		return telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
	}

	/**
	 * Inner class so the telephony callbacks can use the enclosing provider's listeners and
	 * getNetworkState().
	 */
	class MyPhoneStateListener extends PhoneStateListener
	{
		@Override
		public void onDataConnectionStateChanged(int state)
		{
			switch (state)
			{
			case TelephonyManager.DATA_DISCONNECTED:
				int networkState = getNetworkState();
				break;

			default:
				break;
			}
		}

		@Override
		public void onCallStateChanged(int state, String incomingNumber)
		{
			super.onCallStateChanged(state, incomingNumber);
			switch (state)
			{
			case TelephonyManager.CALL_STATE_IDLE: // 挂断
			{
				synchronized (TelePhonyProvider.class)
				{
					if (listeners != null)
					{
						for (ITelePhonyListener listener : listeners)
						{

						}
					}
				}
				break;
			}
			case TelephonyManager.CALL_STATE_OFFHOOK: // 通话
			{
				synchronized (TelePhonyProvider.class)
				{
					if (listeners != null)
					{
						for (ITelePhonyListener listener : listeners)
						{

						}
					}
				}
				break;
			}
			case TelephonyManager.CALL_STATE_RINGING: // 来电
			{
				synchronized (TelePhonyProvider.class)
				{
					if (listeners != null)
					{
						for (ITelePhonyListener listener : listeners)
						{

						}
					}
				}
				break;
			}
			default:
				break;
			}
		}
	}
}
