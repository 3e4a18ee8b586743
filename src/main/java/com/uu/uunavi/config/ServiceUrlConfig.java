package com.uu.uunavi.config;

/**
 * Base URLs of the services that the Volley requests and web pages use. Each is one of the hosts
 * that {@link Configure} reads from the bundled configuration.
 */
public class ServiceUrlConfig {
	private static ServiceUrlConfig instance;

	private ServiceUrlConfig() {
	}

	public static synchronized ServiceUrlConfig getInstance() {
		if (instance == null) {
			instance = new ServiceUrlConfig();
		}
		return instance;
	}

	private static Configure configure() {
		return Configure.getInstance();
	}

	/** Favorites, histories, parking, advertising and account lookups. */
	public final String getBaseUrl() {
		return configure().getBaseBusinessUrl();
	}

	/** Cars, markers, feedback, notices and parking products. */
	public final String getServerUrl() {
		return configure().getBaseBusinessUrl();
	}

	public final String getParkingSpotUrl() {
		return configure().getBaseBusinessUrl();
	}

	/** Token, user and car API. */
	public final String getApiUrl() {
		return configure().getAppBusinessUrl();
	}

	public final String getApiBaseUrl() {
		return configure().getAppBusinessUrl();
	}

	public final String getUserUrl() {
		return configure().getAppBusinessUrl();
	}

	public final String getServiceHost() {
		return configure().getAppBusinessUrl();
	}

	public final String getAccountUrl() {
		return configure().getAppBusinessUrl();
	}

	public final String getBindPhoneUrl() {
		return configure().getAppBusinessUrl();
	}

	public final String getAppsServerUrl() {
		return configure().getAppBusinessUrl();
	}

	/** Updater and settings. */
	public final String getProductServerUrl() {
		return configure().getMiscBusinessUrl();
	}

	public final String getMiscUrl() {
		return configure().getMiscBusinessUrl();
	}

	/** Base of the agreement, privacy and about pages. */
	public final String getWebBaseUrl() {
		return configure().getMiscBusinessUrl();
	}

	public final String getAboutUrl() {
		return getWebBaseUrl();
	}

	/** Page that names the sources of the violation records. */
	public final String getInfoSourceUrl() {
		return configure().getMiscBusinessUrl() + "/violation/source";
	}

	public final String getOrangeCowViolationUrl() {
		return configure().getMiscBusinessUrl() + "/violation/api/2.0";
	}

	public final String getCarXingViolationUrl() {
		return configure().getMiscBusinessUrl() + "/violation/api/2.0";
	}

	public final String getFavoritesUrl() {
		return configure().getCollectUrl();
	}

	/** Image uploads; downloads send it as Referer. */
	public final String getUploadUrl() {
		return configure().getStorageUrl();
	}

	public final String getMediaResourceUrl() {
		return configure().getStorageUrl();
	}

	public final String getReferer() {
		return configure().getStorageUrl();
	}

	/** Car images. */
	public final String getStaticUrl() {
		return configure().getCarImageUrl();
	}

	public final String getCarImageUrl() {
		return configure().getCarImageUrl();
	}

	public final String getDesignatedDriverUrl() {
		return configure().getHelpDriveUrl();
	}

	/** Designated driving page; callers append "&lng=..&lat=..". */
	public final String getDesignatedDrivingUrl() {
		return configure().getHelpDriveUrl() + "/?";
	}
}
