/*
 * Resolves the user-center server base URL with any trailing slash removed. A system property
 * named server_base_url wins on every call and is never cached. Otherwise the value is read once
 * from the assets properties file and kept in serverUrl.
 */
package com.uu.engine.user.im.base.config;

import android.content.Context;

import com.uu.uunavi.uicell.base.GlobalApplication;

import java.io.InputStream;
import java.util.Properties;

/**
 * 用户中心（账号、即时消息、社区、电影等）服务器的地址：设置项 server_base_url，
 * 取同名系统属性，没有时取 assets 的 config/config.properties
 */
public class ServerConfig {

	private static String serverUrl;

	public static synchronized String getServerUrl() {
		String url = System.getProperty("server_base_url");
		if (url != null) {
			return trim(url);
		}
		// The file is read only once the app context exists. A missing file or key yields "",
		// which is still cached, so the file is not read again.
		if (serverUrl == null) {
			Context context = GlobalApplication.appContext;
			if (context == null) {
				// 程序还没启动完：先不记下，下次再读
				return "";
			}
			serverUrl = trim(readSetting(context));
		}
		return serverUrl;
	}

	public static String getBaseUrl() {
		return getServerUrl();
	}

	private static String readSetting(Context context) {
		Properties properties = new Properties();
		InputStream in = null;
		try {
			in = context.getAssets().open("config/config.properties");
			properties.load(in);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return properties.getProperty("server_base_url", "");
	}

	private static String trim(String url) {
		return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
	}
}
