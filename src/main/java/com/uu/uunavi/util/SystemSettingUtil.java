/*
 * Reads device state (SIM, network kind, airplane mode, GPS, mobile data and volume) from system
 * services, and opens system settings screens. Most checks catch every exception and return a
 * fixed fallback, so callers get a boolean rather than an error. isWifiOnly and isNoNetwork
 * combine isWifiConnected with the reflective mobile-data check.
 */
package com.uu.uunavi.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * システム設定関係のユーティリティクラス
 */
public class SystemSettingUtil {

	/** SIM 状態 */
	public static boolean isSimReady(Context context) {
		boolean blnMainSim = false;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (null != tm) {
				// Any state other than SIM_STATE_READY, such as an absent or locked card, returns
				// false.
				blnMainSim = (TelephonyManager.SIM_STATE_READY == tm.getSimState());
			}				
		} catch (Exception e) {
			e.printStackTrace();				
		}			
		return blnMainSim;
	}
	
	/**
	 * wap接続ではない
	 * 
	 * @return wap接続ではない場合 true, wap接続の場合 false。但し異常時には true
	 */
	public static boolean isNotWap(Context context) {
		// Starts true, so no active network, a non-mobile network, empty extra info or an
		// exception all count as not WAP.
		boolean blnIsNotWap = true;		
		try {
			ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 
			NetworkInfo networkInfo = cm.getActiveNetworkInfo(); 
			if (null != networkInfo) {
				// 移動体接続か判定する
				if (0 == networkInfo.getType()) {
					// WAP 接続か判定する
					String strExtraInfo = networkInfo.getExtraInfo();		
					if (null != strExtraInfo) {				
						if (!"".equals(strExtraInfo)) {
							// The match is a case-insensitive substring check: an extra info of
							// "CMWAP" returns false, while "cmnet" stays true.
							strExtraInfo = strExtraInfo.toLowerCase();
							if (null != strExtraInfo) {				
								if (strExtraInfo.contains("wap")) {
									blnIsNotWap = false;
								}
							}				
						}
					}		
				}				
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return blnIsNotWap;
	}

	public static boolean isAirplaneModeOn(Context context) {
    	ContentResolver resolver = context.getContentResolver();
        if (null != resolver) {
        	String airplaneValue = Settings.System.getString(resolver, Settings.System.AIRPLANE_MODE_ON);
        	// Any value other than "0", including null when the setting is absent, counts as on.
        	if (!"0".equals(airplaneValue)) {
        		return true;
        	}
        }
        return false;
	}
	
	/** GPS状態取得 */
	public static boolean isGpsEnabled(Context context) {
		boolean blnGpsEnabled = false;
		try {
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (null != locationManager) {
				blnGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return blnGpsEnabled;
	}
	
	/** データ通信状態 */
	public static boolean isMobileDataEnabled(Context context) {
		boolean blnMobileDataEnabled = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			Class<?> cmClass = cm.getClass();
			// Calls getMobileDataEnabled by reflection. If the method is missing or inaccessible,
			// or returns null, the exception is caught and the result is false.
			Method method = cmClass.getMethod("getMobileDataEnabled", new Class[0]);
			blnMobileDataEnabled = (Boolean) method.invoke(cm, new Object[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return blnMobileDataEnabled;
	}

	/** WiFi状態 */
	private static boolean isWifiConnected(Context context) {
		boolean blnWifiConnected = false;
		ConnectivityManager cm = null;
		NetworkInfo wifiNetworkInfo = null;
		try {
			cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (null != cm) {
				wifiNetworkInfo = cm.getActiveNetworkInfo();
				// All four checks must pass on the active network. Any exception is swallowed
				// silently and the result is false.
				if (null != wifiNetworkInfo
						&& wifiNetworkInfo.isConnected()
						&& 1 == wifiNetworkInfo.getType()
						&& NetworkInfo.State.CONNECTED == wifiNetworkInfo.getState()) {
					blnWifiConnected = true;
				}
			}
		} catch (Exception e) {
		}
		return blnWifiConnected;
	}
	
	/** 
	 * wifi接続かつ移動体接続以外（データ通信がOFF、かつwifi接続） 
	 */
	public static boolean isWifiOnly(Context context) {
		// Because isMobileDataEnabled returns false on any failure, a device where the reflective
		// call fails counts as having mobile data off, so Wi-Fi alone decides the result.
		if(isWifiConnected(context) && (false == isMobileDataEnabled(context))) {
			return true;
		}
		return false;
	}
	
	/** 
	 * 使用可能な通信環境がない（データ通信がOFF、かつwifi接続がない）
	 */
	public static boolean isNoNetwork(Context context) {
		// The same fallback applies: if the reflective check fails and Wi-Fi is not the active
		// connection, this returns true.
		if (false == isWifiConnected(context) && false == isMobileDataEnabled(context)) {
			return true;
		}
		return false;
	}

	// --------------------------------------------------------
	// 設定画面遷移系ユーティリティ
	// --------------------------------------------------------

	/** 機内モード設定画面を開く */
	public static void openAirplaneSettings(Context context) {
		try {
			Intent activity = new Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
			context.startActivity(activity);
		} catch (Exception e) {
			e.printStackTrace();
			// 機内モード設定画面を開けない場合、設定画面を開く
			Intent settings = new Intent(android.provider.Settings.ACTION_SETTINGS);
			// This fallback startActivity is outside any try, so a failure here propagates to the
			// caller.
			context.startActivity(settings);
		}
	}

	/** 設定画面を開く */
	public static void openSettings(Context context) {
		// No FLAG_ACTIVITY_NEW_TASK is set and nothing is caught, so the context should be an
		// Activity, and a missing settings screen throws to the caller.
		Intent activity = new Intent(android.provider.Settings.ACTION_SETTINGS);
		context.startActivity(activity);
	}

	/** 「位置情報サービス設定」画面を開く */
	public static void openLocationSettings(Context context) {
		// A null context is ignored and a failed start is only logged.
		if (null != context) {
			try {
				Intent activity = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				context.startActivity(activity);					
			} catch (Exception e) {				
				e.printStackTrace();
			}
		}
	}
	
    /** APN設定画面を開く */
	public static void openApnSettings(Context context) {
	    // As in openSettings, a failure to start the screen propagates.
	    Intent activity = new Intent(android.provider.Settings.ACTION_APN_SETTINGS);
	    context.startActivity(activity);
	}
	
	/**
	 * 音楽ストリームの音量が最大音量の3割未満かのチェック
	 */
	public static boolean isVolumeLow(Context context) {
		try {
			AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	        double currentVolume = (double)audio.getStreamVolume(AudioManager.STREAM_MUSIC);
	        double maxVolume = (double)audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	        // Compares current to maximum music volume: 4 of 15 is about 0.27 and returns true,
	        // while 5 of 15 is about 0.33 and returns false. A maximum of 0 gives NaN, which fails
	        // the comparison, so the result is false.
	        if (0.3 > (currentVolume / maxVolume)) {
	        	return true;
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        return false;
	}

}
