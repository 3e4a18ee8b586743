/*
 * Each entry point builds one protobuf message from the current context and hands it to send. send
 * resolves the target URL and posts the message on a single background thread, so messages go out
 * one at a time in the order they were submitted. The methods that build records do nothing while
 * AppConfig has no context. Single location records are buffered under the class lock and posted
 * in batches, while onLocations posts a whole list at once. Each user_log record carries a base
 * holding a per-process serial number, the package name, the device's ANDROID_ID and the current
 * time in seconds.
 */
package com.solvevel.android.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.protobuf.Message;
import com.solvevel.android.config.AppConfig;
import com.solvevel.android.config.Configure;
import com.solvevel.android.log.sdk.models.EeyeLogBuilder$EeyeLog;
import com.solvevel.android.log.sdk.models.EeyeLogBuilder$EeyeLogList;
import com.solvevel.android.log.sdk.models.UserLog$ActiveInfo;
import com.solvevel.android.log.sdk.models.UserLog$ActiveInfoList;
import com.solvevel.android.log.sdk.models.UserLog$CustomInfo;
import com.solvevel.android.log.sdk.models.UserLog$CustomInfoList;
import com.solvevel.android.log.sdk.models.UserLog$ExceptInfo;
import com.solvevel.android.log.sdk.models.UserLog$ExceptInfoList;
import com.solvevel.android.log.sdk.models.UserLog$Location;
import com.solvevel.android.log.sdk.models.UserLog$LoginInfo;
import com.solvevel.android.log.sdk.models.UserLog$LoginInfoList;
import com.solvevel.android.log.sdk.models.UserLog$LocationList;
import com.solvevel.android.log.sdk.models.UserLog$LocationList$Builder;
import com.solvevel.android.log.sdk.models.UserLog$UserLogBase;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 日志上报：把启动、登录、异常、调试、检索和定位记录编成 user_log 消息，电子眼编成 eeye_log 消息，
 * POST 到 config.properties 的 log_url；没有 log_url 时送往设置项 server_base_url 的 /log
 */
public class LogReportAgent {
	/** 定位记录攒够这么多条再上报 */
	private static final int LOCATION_BATCH = 20;
	/**
	 * A single worker thread, so two posts never overlap and they keep their submission order.
	 */
	private static final ExecutorService sender = Executors.newSingleThreadExecutor();
	/**
	 * Incremented only inside the synchronized base(), so no two records in one process share a
	 * number. The first record gets 1.
	 */
	private static long serialNumber;
	/**
	 * The pending batch. It is null between batches and is guarded by the LogReportAgent class
	 * lock, the same lock the static synchronized base() takes.
	 */
	private static UserLog$LocationList$Builder locations;

	public static void onActive() {
		Context context = AppConfig.getInstance().getContext();
		if (context == null) {
			return;
		}
		int uid = Process.myUid();
		// Start time is in seconds with a fraction (ms / 1000.0). The traffic counters are clamped
		// at 0 because TrafficStats returns UNSUPPORTED (-1) where per-uid counting is not
		// available.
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
		// Falls back to an empty version name and code 0 when the package info cannot be read.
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
		// A search record is a custom record whose context type carries the number, so type 2
		// gives "search_2". The object is sent as String.valueOf, so null is sent as the text
		// "null".
		custom("search_" + type, String.valueOf(logInfo));
	}

	public static void addLogLocation(Location location) {
		Context context = AppConfig.getInstance().getContext();
		if (context == null || location == null) {
			return;
		}
		// Read before taking the lock, so only changes to the buffer happen inside it.
		PackageInfo info = packageInfo(context);
		UserLog$LocationList full = null;
		// The record is built inside this lock; base() takes the same class lock again, which is
		// allowed because the lock is reentrant.
		synchronized (LogReportAgent.class) {
			if (locations == null) {
				locations = UserLog$LocationList.newBuilder();
			}
			locations.addLocation(location(context, info, location));
			// At the 20th record the batch is built and the buffer reset to null, so the next call
			// starts a new builder.
			if (locations.getLocationCount() >= LOCATION_BATCH) {
				full = locations.build();
				locations = null;
			}
		}
		// Posted outside the lock, so other threads can start filling the next batch meanwhile.
		if (full != null) {
			send(full);
		}
	}

	/**
	 * 不等攒满一批，立即上报已攒下的定位记录
	 */
	public static void sendLocations() {
		UserLog$LocationList pending = null;
		synchronized (LogReportAgent.class) {
			// Only a non-empty builder is sent.
			if (locations != null && locations.getLocationCount() > 0) {
				pending = locations.build();
				locations = null;
			}
		}
		if (pending != null) {
			send(pending);
		}
	}

	/**
	 * 一组定位点（如一条轨迹）作为一条定位记录上报
	 */
	public static void onLocations(List<Location> points) {
		Context context = AppConfig.getInstance().getContext();
		if (context == null || points == null || points.isEmpty()) {
			return;
		}
		PackageInfo info = packageInfo(context);
		UserLog$LocationList$Builder list = UserLog$LocationList.newBuilder();
		// Each point gets its own base and serial number, stamped with the current time rather
		// than the fix's own time.
		for (Location point : points) {
			list.addLocation(location(context, info, point));
		}
		send(list.build());
	}

	/**
	 * 本机的登录记录：机型、系统、屏幕、运营商、软件版本
	 */
	public static void onLogin() {
		Context context = AppConfig.getInstance().getContext();
		if (context == null) {
			return;
		}
		PackageInfo info = packageInfo(context);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The carrier name can be missing; null is sent as an empty string.
		String carrier = telephony == null ? null : telephony.getNetworkOperatorName();
		UserLog$LoginInfo login = UserLog$LoginInfo.newBuilder().setBase(base(context, "login"))
				.setSoftVersion(info == null ? "" : String.valueOf(info.versionName))
				.setSoftVersionCode(info == null ? 0 : info.versionCode)
				.setDeviceModel(String.valueOf(Build.MODEL)).setOsVersion(String.valueOf(Build.VERSION.RELEASE))
				.setResolution(metrics.widthPixels + "*" + metrics.heightPixels)
				.setSysCountry(Locale.getDefault().getCountry()).setCarrier(carrier == null ? "" : carrier).build();
		send(UserLog$LoginInfoList.newBuilder().addLogin(login).build());
	}

	/**
	 * 电子眼记录
	 */
	public static void onEeyes(List<EeyeLogBuilder$EeyeLog> eeyes) {
		Context context = AppConfig.getInstance().getContext();
		if (context == null || eeyes == null || eeyes.isEmpty()) {
			return;
		}
		PackageInfo info = packageInfo(context);
		// Electronic-eye lists carry no per-record base; the key, uuid and version are set once on
		// the list.
		String uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		send(EeyeLogBuilder$EeyeLogList.newBuilder().setKey(context.getPackageName())
				.setUuid(uuid == null ? "" : uuid).setVersion(info == null ? 0 : info.versionCode)
				.addAllEeyeLog(eeyes).build());
	}

	private static UserLog$Location location(Context context, PackageInfo info, Location location) {
		return UserLog$Location.newBuilder()
				.setBase(base(context, "location"))
				.setSoftVersion(info == null ? "" : String.valueOf(info.versionName))
				.setSoftVersionCode(info == null ? 0 : info.versionCode)
				.setLocType(location.getProvider() == null ? "" : location.getProvider())
				.setLoc(location.getLongitude() + "," + location.getLatitude())
				.setAccuracy((long) location.getAccuracy()).build();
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

	/**
	 * Synchronized so that the serial increment and its use in the record happen as one step.
	 */
	private static synchronized UserLog$UserLogBase base(Context context, String type) {
		String uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return UserLog$UserLogBase.newBuilder().setType(type).setSerialNumber(++serialNumber)
				.setKey(context.getPackageName()).setUuid(uuid == null ? "" : uuid)
				.setTime(System.currentTimeMillis() / 1000.0).build();
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			// Any failure returns null, and every caller then uses "" and 0 for the version
			// fields.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * log_url；没有时为 server_base_url（同名系统属性，或 assets 的 config/config.properties）的 /log，都没有时为 null
	 */
	private static String logUrl() {
		// Resolved in this order: log_url, then the server_base_url system property, then the same
		// key in the assets file.
		String url = Configure.getConfigure().getlogURL();
		if (url != null && url.length() > 0) {
			return url;
		}
		String base = System.getProperty("server_base_url");
		Context context = AppConfig.getInstance().getContext();
		// The assets file is read only when the system property is absent. A read failure is
		// logged and leaves the properties empty, which results in null.
		if (base == null && context != null) {
			Properties properties = new Properties();
			try {
				InputStream in = context.getAssets().open("config/config.properties");
				try {
					properties.load(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				PrintLog.e("solvevel", Log.getStackTraceString(e));
			}
			base = properties.getProperty("server_base_url");
		}
		if (base == null || base.length() == 0) {
			return null;
		}
		// A trailing slash is trimmed first, so a base of "x/api/" and a base of "x/api" both give
		// "x/api/log".
		return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + "/log";
	}

	private static void send(final Message message) {
		// The URL is resolved on the calling thread at send time, which can include reading the
		// assets file. When there is no URL, the message is dropped.
		final String url = logUrl();
		if (url == null) {
			return;
		}
		sender.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setDoOutput(true);
					connection.setRequestMethod("POST");
					connection.setRequestProperty("Content-Type", "application/x-protobuf");
					OutputStream out = connection.getOutputStream();
					try {
						message.writeTo(out);
					} finally {
						out.close();
					}
					// Reading the response code completes the exchange; the code itself is not
					// used.
					connection.getResponseCode();
				} catch (Exception e) {
					// Any failure is logged and the message is not sent again.
					PrintLog.e("solvevel", Log.getStackTraceString(e));
				} finally {
					if (connection != null) {
						// Runs in finally, so the connection is released whether the post
						// succeeded or threw.
						connection.disconnect();
					}
				}
			}
		});
	}
}
