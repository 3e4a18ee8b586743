/*
 * Reads connectivity, SIM, airplane-mode, GPS and volume state from Android system services, and
 * opens the matching system settings screens. Most checks catch their own exceptions and return a
 * fixed default. isWifiOnly and isOffline combine isWifiConnected with isMobileDataEnabled.
 * isMobileDataEnabled calls a ConnectivityManager method found by name through
 * invokeConnectivityMethod using reflection. isNetworkAvailable reads the static
 * BaseApplication.appContext rather than a passed Context.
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

import com.uu.uunavi.base.BaseApplication;

import java.lang.reflect.Method;

/**
 * 网络util类
 */
public class NetworkUtil {
    /**
     * 判断SIM卡是否正常
     */
    public static boolean isSimReady(Context context) {
        // False when the telephony service is missing or the query throws.
        boolean result = false;
        try {
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tManager != null) {
                result = (TelephonyManager.SIM_STATE_READY == tManager.getSimState());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 当前使用的网络是否不是"wap"类型的网络
     */
    public static boolean isNonWapNetwork(Context context) {
        // Starts true, so anything not shown to be a WAP mobile connection counts as non-WAP. That
        // includes no active network, Wi-Fi, empty extra info, or an exception.
        boolean result = true;
        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkinfo = connManager.getActiveNetworkInfo();
            if (networkinfo == null || networkinfo.getType() != ConnectivityManager.TYPE_MOBILE)
                return result;
            String extrainfo = networkinfo.getExtraInfo();
            if (extrainfo == null || "".equals(extrainfo))
                return result;
            // Lowercasing makes the test case-insensitive: extra info "XWAP" becomes "xwap" and
            // the method returns false.
            extrainfo = extrainfo.toLowerCase();
            if (extrainfo != null && extrainfo.contains("wap")) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 是否飞机模式
     */
    public static boolean isAirplaneModeOn(Context context) {
        boolean result = false;
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver != null) {
            String str = Settings.System.getString(contentResolver, Settings.System.AIRPLANE_MODE_ON);
            // Only the exact string "0" counts as off. Any other value, including a missing
            // setting that reads as null, gives true.
            result = !"0".equals(str);
        }
        return result;
    }

    /**
     * 判断GPS是否开启，true:GPS已开启 false:GPS未开启
     */
    public static boolean isGpsEnabled(Context context) {
        boolean result = false;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null)
                result = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /***
     * 打开gps设置界面
     */
    public static void openGpsSettings(final Context context) {
        try {
            // A null context skips the launch; a start that fails is only logged.
            if (Settings.ACTION_LOCATION_SOURCE_SETTINGS != null && context != null) {
                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回当前联网状态 <br>
     * 移动网络或WiFi已连接 2<br>
     * 未连接 0
     */
    public static int getNetworkType(Context context) {
        int ret = 0;
        // Both constants are 2, so the result is 2 when either mobile or Wi-Fi is connected, and 0
        // otherwise. Each lookup is guarded separately, so one failing type does not hide the
        // other.
        int NETWORK_MOBILE = 2;
        int NETWORK_WIFI = 2;
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo infoMobile = null;
        try {
            infoMobile = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetworkInfo infoWifi = null;
        try {
            infoWifi = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (infoMobile != null && infoMobile.isConnected()) {
            ret = NETWORK_MOBILE;
        }

        if (infoWifi != null && infoWifi.isConnected()) {
            ret = NETWORK_WIFI;
        }
        return ret;
    }

    /**
     * 通过反射调用<code>ConnectivityManager</code>的指定函数，返回其Boolean型返回值
     */
    public static boolean invokeConnectivityMethod(Context context, String methodName,
                                                    Object[] args) throws Exception {
        boolean result = false;

        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With null args, this finds and invokes the no-argument method. With args, the single
        // parameter type it looks up is the runtime class of the args array itself. The result is
        // cast to Boolean, so the method must return a boolean. Reflection errors propagate to the
        // caller.
        Method mSetMobileDataEnabledMethod = connManager.getClass().getMethod(methodName,
                args != null ? new Class[]{args.getClass()} : null);
        result = (Boolean) mSetMobileDataEnabledMethod.invoke(connManager, args);

        return result;
    }

    /**
     * 数据流量是否打开
     */
    public static boolean isMobileDataEnabled(Context context) {
        boolean result = false;

        try {

            Object[] args = null;

            // Any reflection failure, such as the method not existing on this platform, is caught
            // and reported as disabled (false).
            result = invokeConnectivityMethod(context, "getMobileDataEnabled", args);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * WiFi是否打开 并连接 AP
     */
    public static boolean isWifiConnected(Context context) {
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                // Requires the active network, not just any network, to be Wi-Fi and in the
                // CONNECTED state.
                if (networkInfo != null && networkInfo.isConnected()
                        && networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 是否有网络
     */
	public static boolean isNetworkAvailable() {
		boolean result = false;
		try {
			// Without an application context the result stays false. It checks isAvailable rather
			// than isConnected, so an available but not yet connected network counts.
			if (BaseApplication.appContext != null) {
				ConnectivityManager cm = (ConnectivityManager) BaseApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

				NetworkInfo networkInfo = cm.getActiveNetworkInfo();
				if (networkInfo != null)
					result = networkInfo.isAvailable();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

    /**
     * 是否是WiFi-ONLY模式
     */
    public static boolean isWifiOnly(Context context) {
        boolean result = false;
        // True when Wi-Fi is connected while the mobile-data switch reads off. A failed
        // mobile-data lookup also reads as off here.
        if (isWifiConnected(context) && !isMobileDataEnabled(context)) {
            result = true;
        }
        return result;
    }

    /**
     * 是否是离线状态，既没有打开数据流量，也没有WiFi连接
     */
    public static boolean isOffline(Context context) {
        boolean result = false;
        // A failed mobile-data lookup reads as off, so it counts toward offline whenever Wi-Fi is
        // not connected.
        if (!isWifiConnected(context) && !isMobileDataEnabled(context)) {
            result = true;
        }
        return result;
    }

    /**
     * 是否音量过低
     */
    public static boolean isVolumeLow(Context context) {
        boolean result = false;
        try {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            double currentVolumeIndex = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            double maxVolumeIndex = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            // Compares the music-stream volume ratio to 0.3: 4 of 15 gives 0.27 and true, while 5
            // of 15 gives 0.33 and false. Because the division uses doubles, a maximum of 0 gives
            // NaN or Infinity, and the result is false.
            if (0.3 > (currentVolumeIndex / maxVolumeIndex)) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /***
     * 打开系统设置界面
     */
    public static void openSettings(Context context) {
        try {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 打开飞行模式设置界面
     */
    public static void openAirplaneSettings(Context context) {
        try {
            // When the specific screen cannot be started, the general settings screen opens
            // instead. Location and APN settings use the same fallback.
            context.startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
            openSettings(context);
        }
    }

    /***
     * 打开GPS设置界面
     */
    public static void openLocationSettings(Context context) {
        try {
            context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
            openSettings(context);
        }
    }

    /***
     * 打开APN设置界面
     */
    public static void openApnSettings(Context context) {
        try {
            context.startActivity(new Intent(Settings.ACTION_APN_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
            openSettings(context);
        }
    }
}
