package com.solvevel.android.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.net.TrafficStats;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;

import com.google.protobuf.Message;
import com.solvevel.android.config.AppConfig;
import com.solvevel.android.config.Configure;
import com.solvevel.android.log.sdk.models.UserLog$ActiveInfo;
import com.solvevel.android.log.sdk.models.UserLog$ActiveInfoList;
import com.solvevel.android.log.sdk.models.UserLog$CustomInfo;
import com.solvevel.android.log.sdk.models.UserLog$CustomInfoList;
import com.solvevel.android.log.sdk.models.UserLog$ExceptInfo;
import com.solvevel.android.log.sdk.models.UserLog$ExceptInfoList;
import com.solvevel.android.log.sdk.models.UserLog$Location;
import com.solvevel.android.log.sdk.models.UserLog$LocationList;
import com.solvevel.android.log.sdk.models.UserLog$LocationList$Builder;
import com.solvevel.android.log.sdk.models.UserLog$UserLogBase;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 日志上报：把启动、异常、调试、检索和定位记录编成 user_log 消息，POST 到 config.properties 的 log_url
 */
public class LogReportAgent {
	/** 定位记录攒够这么多条再上报 */
	private static final int LOCATION_BATCH = 20;
	private static final ExecutorService sender = Executors.newSingleThreadExecutor();
	private static long serialNumber;
	private static UserLog$LocationList$Builder locations;

	public static void onActive() {
		Context context = AppConfig.getInstance().getContext();
		if (context == null) {
			return;
		}
		int uid = Process.myUid();
		UserLog$ActiveInfo active = UserLog$ActiveInfo.newBuilder().setBase(base(context, "active"))
				.setStartTime(System.currentTimeMillis() / 1000.0).setUseTime(0)
				.setTrafficsUp(Math.max(0, TrafficStats.getUidTxBytes(uid)))
				.setTrafficsDown(Math.max(0, TrafficStats.getUidRxBytes(uid))).build();
		send(UserLog$ActiveInfoList.newBuilder().addActive(active).build());
	}

	public static void onExcept(Throwable e) {
		Context context = AppConfig.getInstance().getContext();
		if (context == null || e == null) {
			return;
		}
		PackageInfo info = packageInfo(context);
		UserLog$ExceptInfo except = UserLog$ExceptInfo.newBuilder().setBase(base(context, "except"))
				.setSoftVersion(info == null ? "" : String.valueOf(info.versionName))
				.setSoftVersionCode(info == null ? 0 : info.versionCode)
				.setExceptionLog(Log.getStackTraceString(e)).build();
		send(UserLog$ExceptInfoList.newBuilder().addExcept(except).build());
	}

	public static void onDebug(String message) {
		custom("debug", message);
	}

	/**
	 * 检索记录，type 为检索的种类
	 */
	public static void onSaveSearchLog(Object logInfo, int type) {
		custom("search_" + type, String.valueOf(logInfo));
	}

	public static void addLogLocation(Location location) {
		Context context = AppConfig.getInstance().getContext();
		if (context == null || location == null) {
			return;
		}
		PackageInfo info = packageInfo(context);
		UserLog$LocationList full = null;
		synchronized (LogReportAgent.class) {
			if (locations == null) {
				locations = UserLog$LocationList.newBuilder();
			}
			locations.addLocation(UserLog$Location.newBuilder()
					.setBase(base(context, "location"))
					.setSoftVersion(info == null ? "" : String.valueOf(info.versionName))
					.setSoftVersionCode(info == null ? 0 : info.versionCode)
					.setLocType(location.getProvider() == null ? "" : location.getProvider())
					.setLoc(location.getLongitude() + "," + location.getLatitude())
					.setAccuracy((long) location.getAccuracy()).build());
			if (locations.getLocationCount() >= LOCATION_BATCH) {
				full = locations.build();
				locations = null;
			}
		}
		if (full != null) {
			send(full);
		}
	}

	private static void custom(String contextType, String content) {
		Context context = AppConfig.getInstance().getContext();
		if (context == null || content == null) {
			return;
		}
		UserLog$CustomInfo custom = UserLog$CustomInfo.newBuilder().setBase(base(context, "custom"))
				.setContextType(contextType).setContext(content).build();
		send(UserLog$CustomInfoList.newBuilder().addCustom(custom).build());
	}

	private static synchronized UserLog$UserLogBase base(Context context, String type) {
		String uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return UserLog$UserLogBase.newBuilder().setType(type).setSerialNumber(++serialNumber)
				.setKey(context.getPackageName()).setUuid(uuid == null ? "" : uuid)
				.setTime(System.currentTimeMillis() / 1000.0).build();
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	private static void send(final Message message) {
		final String url = Configure.getConfigure().getlogURL();
		if (url == null || url.length() == 0) {
			return;
		}
		sender.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setDoOutput(true);
					connection.setRequestMethod("POST");
					connection.setRequestProperty("Content-Type", "application/x-protobuf");
					OutputStream out = connection.getOutputStream();
					message.writeTo(out);
					out.close();
					connection.getResponseCode();
					connection.disconnect();
				} catch (Exception e) {
					PrintLog.e("solvevel", Log.getStackTraceString(e));
				}
			}
		});
	}
}
