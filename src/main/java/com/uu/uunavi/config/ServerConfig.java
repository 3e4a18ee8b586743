package com.uu.uunavi.config;

/**
 * Base URLs of the place, destination history, start page and violation services, among the
 * hosts that {@link Configure} reads.
 */
public class ServerConfig {
	private static ServerConfig instance;

	private ServerConfig() {
	}

	public static synchronized ServerConfig getInstance() {
		if (instance == null) {
			instance = new ServerConfig();
		}
		return instance;
	}

	public final String getServerUrl() {
		return ServiceUrlConfig.getInstance().getServerUrl();
	}

	/** Host of the violation service. */
	public final String getBaseUrl() {
		return Configure.getInstance().getMiscBusinessUrl();
	}
}
