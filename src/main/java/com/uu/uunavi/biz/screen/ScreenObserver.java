/*
 * Singleton that watches screen on, screen off and unlock broadcasts. The first getInstance call
 * registers a receiver on the application context. On screen on or off, the receiver calls the
 * listener and then shows or hides the map layer and enables or disables GPS indoor/outdoor
 * control and the sensors. An unlock broadcast triggers no work. Registration happens only once,
 * in the constructor, so it is not repeated after unregister.
 */
package com.uu.uunavi.biz.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.util.Log;

import com.uu.uunavi.biz.hardware.SensorHelper;
import com.uu.uunavi.biz.location.GPSInOutDoorControl;
import com.uu.uunavi.ui.NormandyApplication;
import com.uu.view.ViewModule;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 屏幕的监听。当设备进入睡眠时，停止执行某些操作，而设备唤醒时
 * 再执行某些操作。本类采用单例模式。
 */
public class ScreenObserver {

	private static String TAG = "ScreenObserver";
	
	/**
	 * 屏幕状态的监听器，添加该监听器来监听屏幕状态的改变。
	 */
	public interface ScreenStateListener {
		void onScreenOn();
		void onScreenOff();
	}
	
	/**
	 * 唯一对象
	 */
	private static ScreenObserver instance;

	/**
	 * 数据接收的封装类。
	 */
	private ScreenBroadcastReceiver receiver;
	/**
	 * 监听器
	 */
	private ScreenStateListener stateListener;

	private static Method isScreenOnMethod = null;

	/**
	 * 获取唯一对象。
	 */
	public static ScreenObserver getInstance() {
		if (instance == null) {
			synchronized (ScreenObserver.class) {
				if (instance == null) {
					instance = new ScreenObserver();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 设置监听器。
	 */
	public final void setStateListener(ScreenStateListener listener) {
		// Only one listener is kept: a new one replaces the old, and null stops the callbacks.
		stateListener = listener;
	}
	
	/**
	 * 构造方法。
	 */
	private ScreenObserver() {

		// PowerManager.isScreenOn is missing below API 7; the receiver is
		// only registered when the lookup succeeds.

		try {
			isScreenOnMethod = PowerManager.class.getMethod("isScreenOn");
			receiver = new ScreenBroadcastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.SCREEN_ON");
			filter.addAction("android.intent.action.SCREEN_OFF");
			filter.addAction("android.intent.action.USER_PRESENT");
			// If the application context is still null, the NullPointerException is caught below
			// and the receiver is never registered.
			Context context = NormandyApplication.appContext;
			context.registerReceiver(receiver, filter);

		} catch (Exception e) {
			Log.d(TAG, "API < 7," + e);
		}
	}
	
	/**
	 * 注销监听器。
	 */
	public final void unregister(Context context) {
		// The receiver is set even when registration failed, and after unregistering, getInstance
		// does not register it again.
		if (receiver != null)
			try {
				context.unregisterReceiver(receiver);
			} catch (Exception e) {
				// 未注册时忽略
			}
	}
	
	/**
	 * 数据接收。
	 */
	private class ScreenBroadcastReceiver extends BroadcastReceiver {

		private final ExecutorService executor = Executors.newSingleThreadExecutor();

		@Override
		public void onReceive(Context context, final Intent intent) {
			// Work runs on a single background thread in arrival order, so listener callbacks and
			// layer, GPS and sensor toggles happen off the main thread without overlapping.
			executor.execute(new Runnable() {

				@Override
				public void run() {
					// In both branches, the listener is called before the map layer, GPS and
					// sensors are switched.
					if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {

						if(stateListener != null) {
							stateListener.onScreenOn();
						}
						
						// 开启地图
						ViewModule.getInstance().setLayerVisible(true);
                        GPSInOutDoorControl.setEnabled(true);
                        SensorHelper.setEnabled(true);

					} else if (Intent.ACTION_SCREEN_OFF.equals(intent
							.getAction())) {
						if(stateListener != null) {
							stateListener.onScreenOff();
						}

                        // 关闭地图
                        ViewModule.getInstance().setLayerVisible(false);
                        GPSInOutDoorControl.setEnabled(false);
                        SensorHelper.setEnabled(false);
						
					} else if (Intent.ACTION_USER_PRESENT.equals(intent
							.getAction())) {
					}
				}
			});
		}

	}

}
