/*
 * Hands out Android system service managers, each fetched from one shared context on first request
 * and cached in a static field for later calls.
 */
package com.uu.common.hardware;

import android.content.Context;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.uu.common.CommonModule;

public class SystemServiceFactory {
	private static AudioManager audioManager = null;
	private static TelephonyManager telephonyManager = null;
	private static LocationManager locationManager = null;
	private static ConnectivityManager connectivityManager = null;
	private static SensorManager sensorManager = null;

	/**
	 * Read once when the class initializes, so CommonModule must already hold a context before any
	 * getter here is first used.
	 */
	private static Context context = CommonModule.getInstance().getContext();


	public static AudioManager getAudioManager(){
		// If getSystemService returns null the field stays null and the lookup runs again on the
		// next call.
		if(audioManager==null){
			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		}
		return audioManager;
	}

	public static TelephonyManager getTelephonyManager(){

		if(null==telephonyManager){
			// Each getter pairs its service constant with the matching manager type, which is what
			// makes its cast hold.
			telephonyManager = (TelephonyManager) context.
					getSystemService(Context.TELEPHONY_SERVICE);
		}
		return telephonyManager;
	}

	public static LocationManager getLocationManager(){
		if(locationManager==null){
			locationManager  = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);//获取系统服务LOCATION_SERVICE
		}
		return locationManager;
	}

	public static ConnectivityManager getConnectivityManager(){
		if(connectivityManager==null){
			connectivityManager =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		return connectivityManager;
	}

	public static SensorManager getSensorManager(){
		if(sensorManager==null){
			sensorManager = (SensorManager)context
					.getSystemService(Context.SENSOR_SERVICE);
		}
		return sensorManager;
	}
}
