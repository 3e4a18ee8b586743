/*
 * Stand-in part of AMap's search SDK (com.amap.api:search 7.9.0): its calls to AMap's cloud service. The served SDK
 * sends them to AMap's servers, which can't be had here, and has no setting for another host; so its PoiSearch,
 * Inputtips and RouteSearch are stand-ins (stubs/com/amap/api/services/...), left out of the served jar in the pom,
 * and they send their calls here: to the web service at the setting server_base_url (the system property of that
 * name, else assets/config/config.properties), where the local stand-in server answers AMap's v3 web-service calls
 * (stubs/localserver/AmapApi). The rest of the SDK (PoiItem, LatLonPoint, the route results, ...) is the served jar's.
 */
package com.amap.api.services.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;

public final class CloudCall {
	private CloudCall() {
	}

	/** The app's server: the system property server_base_url, else that key of the asset config/config.properties; "" when neither. */
	public static String serverUrl(Context context) {
		String base = System.getProperty("server_base_url");
		if (base == null || base.isEmpty()) {
			Properties properties = new Properties();
			try (InputStream in = context.getAssets().open("config/config.properties")) {
				properties.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
			base = properties.getProperty("server_base_url", "");
		}
		return base;
	}

	/**
	 * The JSON reply of GET {server}/v3/{path}?{name=value...} (empty values left out); fails with the SDK's error
	 * code: 1803 no server set, 1806 the call failed, 1801 an unreadable reply, 1200 a refused one.
	 */
	public static JSONObject get(Context context, String path, Object... params) throws AMapException {
		String base = serverUrl(context);
		if (base.isEmpty()) {
			throw new AMapException("url异常 - MalformedURLException", AMapException.CODE_AMAP_CLIENT_URL_EXCEPTION, "");
		}
		String text;
		try {
			StringBuilder url = new StringBuilder(base).append("/v3/").append(path);
			char separator = '?';
			for (int i = 0; i + 1 < params.length; i += 2) {
				if (params[i + 1] != null && !"".equals(String.valueOf(params[i + 1]))) {
					url.append(separator).append(params[i]).append('=')
							.append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
					separator = '&';
				}
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
			connection.setConnectTimeout(ServiceSettings.getInstance().getConnectionTimeOut());
			connection.setReadTimeout(ServiceSettings.getInstance().getSoTimeOut());
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = connection.getInputStream()) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					body.write(buf, 0, n);
				}
			}
			text = body.toString("UTF-8");
		} catch (IOException e) {
			throw new AMapException("http或socket连接失败 - ConnectionException",
					AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION, e.toString());
		}
		try {
			JSONObject reply = new JSONObject(text);
			if (!"1".equals(reply.optString("status"))) {
				throw new AMapException(reply.optString("info"), AMapException.CODE_AMAP_SERVICE_INVALID_PARAMS,
						reply.optString("infocode"));
			}
			return reply;
		} catch (JSONException e) {
			throw new AMapException("协议解析错误 - ProtocolException", AMapException.CODE_AMAP_CLIENT_ERROR_PROTOCOL, "");
		}
	}

	/** A call of the SDK's: its result, or an AMapException with the SDK's error code. */
	public interface Call<T> {
		T call() throws AMapException;
	}

	/** Where an asynchronous call's outcome goes: its result (null when it failed) and the SDK's code (1000 success). */
	public interface Reply<T> {
		void reply(T result, int rCode);
	}

	/** Runs a call on its own thread and hands its outcome to the main thread, as the SDK's ...Asyn calls do. */
	public static <T> void async(final Call<T> call, final Reply<T> reply) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				T result = null;
				int code = AMapException.CODE_AMAP_SUCCESS;
				try {
					result = call.call();
				} catch (AMapException e) {
					code = e.getErrorCode();
				}
				final T found = result;
				final int rCode = code;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						reply.reply(found, rCode);
					}
				});
			}
		}).start();
	}

	/** "lon,lat" of AMap's web service as a point, or null. */
	public static LatLonPoint point(String lonLat) {
		String[] p = lonLat == null ? new String[0] : lonLat.split(",");
		try {
			return p.length < 2 ? null : new LatLonPoint(Double.parseDouble(p[1]), Double.parseDouble(p[0]));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static String lonLat(LatLonPoint point) {
		return point == null ? null : point.getLongitude() + "," + point.getLatitude();
	}
}
