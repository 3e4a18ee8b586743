/*
 * Builds the app's service host URLs once from the bundled config/config.properties asset and
 * hands them out through getters. The first getInstance call reads the asset through
 * NormandyApplication.appContext. It formats each key's value into an https host and then applies
 * an optional single override. Later calls return the same object without rereading the asset. The
 * getters near the end return the base and misc hosts, so they change whenever those hosts do.
 */
package com.uu.uunavi.config;

import android.content.Context;

import com.uu.uunavi.ui.NormandyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Configure {
	/**
	 * Set by the first getInstance call before loading starts, so a failed load still leaves this
	 * non-null and is never retried.
	 */
	private static Configure instance = null;

	private String storageUrl;

	public final String getStorageUrl() {
		return this.storageUrl;
	}

	private String helpDriveUrl;
	private String miscBusinessUrl;
	private String appBusinessUrl;
	private String baseBusinessUrl;
	private String collectUrl;
	private String carImageUrl;

	/**
	 * Synchronized so that concurrent first calls create and load only one instance.
	 * NormandyApplication.appContext must be set before the first call. If it is not, opening the
	 * asset throws inside the try, the error is printed, and every URL stays null.
	 */
	public static synchronized Configure getInstance() {
		if (instance == null) {
			instance = new Configure();

			Context context = NormandyApplication.appContext;
			InputStream stream = null;

			try {
				stream = context.getAssets().open("config/config.properties");
				Properties properties = new Properties();

				properties.load(stream);

				// Non-plain builds add -t to every host except the car image host. For example, a
				// key value app becomes host app-t under the fixed domain.
				String suffix = "";
				if (!NormandyApplication.isPlainVersion()) {
					suffix = "-t";
				}

				// Properties.get returns the raw value, so a missing key is formatted as the text
				// null inside the host.
				instance.miscBusinessUrl = String.format(
						"https://%s%s.tordavik.com",
						new Object[] { properties.get("misc_business_url"),
								suffix }
						);


				instance.appBusinessUrl = String.format(
						"https://%s%s.tordavik.com",
						new Object[] { properties.get("app_business_url"),
								suffix }
						);


				instance.baseBusinessUrl = String.format(
						"https://%s%s.tordavik.com",
						new Object[] { properties.get("base_business_url"),
								suffix }
						);



				instance.collectUrl = String.format(
						"https://%s%s.tordavik.com",
						new Object[] { properties.get("collect_url"),
								suffix }
						);

				instance.storageUrl = String.format(
						"https://%s%s.tordavik.com",
						new Object[] { properties.get("storage_url"),
								suffix }
						);

				instance.helpDriveUrl = String.format(
						"https://%s%s.tordavik.com",
						new Object[] { properties.get("help_drive_url"),
								suffix }
						);

				// The car image host always gets an empty suffix, whatever the build.
				instance.carImageUrl = String.format(
						"https://%s%s.tordavik.com",
						new Object[] { properties.get("carimage_url"),
								"" }
						);

				// server_base_url (or the system property of that name), when set, replaces every host above.
				String serverBaseUrl = System.getProperty("server_base_url", properties.getProperty("server_base_url", ""));
				// System.getProperty uses the file value only as its fallback, so a system
				// property takes precedence. When both are absent, the empty default keeps the
				// hosts built above.
				if (serverBaseUrl.length() > 0) {
					instance.miscBusinessUrl = instance.appBusinessUrl = instance.baseBusinessUrl = instance.collectUrl = instance.storageUrl = instance.helpDriveUrl = instance.carImageUrl = serverBaseUrl;
				}

			} catch (Exception e) {
				// A failure partway through leaves the hosts not yet assigned as null, while hosts
				// assigned earlier keep their values.
				e.printStackTrace();
			} finally {
				// Closing runs in finally, so the asset stream is released whether loading
				// succeeded or not.
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
		return instance;
	}


	public final String getAppBusinessUrl() {
		return appBusinessUrl;
	}


	public final String getMiscBusinessUrl() {
		return miscBusinessUrl;
	}

	public final String getCollectUrl() {
		return collectUrl;
	}

	public final String getBaseBusinessUrl() {
		return baseBusinessUrl;
	}

	public final String getCarImageUrl() {
		return carImageUrl;
	}

	public final String getHelpDriveUrl() {
		return helpDriveUrl;
	}

	/**
	 * Host of the map search services (roads, crossings, bus, walk) and of the track points.
	 */
	public final String getServerUrl() {
		// Returns the same field as getBaseBusinessUrl, so both follow the server_base_url
		// override.
		return baseBusinessUrl;
	}

	/**
	 * Host of the start page configuration.
	 */
	public final String getServerAddress() {
		// getServerAddress, getWeatherServerUrl and getServiceUrl all return the misc host.
		return miscBusinessUrl;
	}

	/**
	 * Host of the weather service.
	 */
	public final String getWeatherServerUrl() {
		return miscBusinessUrl;
	}

	/**
	 * Host of the traffic restriction service.
	 */
	public final String getServiceUrl() {
		return miscBusinessUrl;
	}

}
