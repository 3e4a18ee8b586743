package com.uu.search.server;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * 搜索服务器地址. The address is the setting server_base_url: the system property of that name, or
 * else the key of that name in the bundled asset config/config.properties.
 */
public class ServerUrl {

	private static ServerUrl instance;

	private String baseUrl = "";

	public static synchronized ServerUrl getInstance() {
		if (instance == null) {
			instance = new ServerUrl();
		}
		return instance;
	}

	private ServerUrl() {
	}

	/**
	 * Reads the address from the settings. A missing asset leaves only the system property.
	 */
	public void setBaseUrl(Context context) {
		Properties properties = new Properties();
		InputStream stream = null;
		try {
			stream = context.getAssets().open("config/config.properties");
			properties.load(stream);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		baseUrl = System.getProperty("server_base_url", properties.getProperty("server_base_url", ""));
	}

	public String getBaseUrl() {
		return baseUrl;
	}
}
