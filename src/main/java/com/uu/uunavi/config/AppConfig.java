package com.uu.uunavi.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.uu.common.CommonModule;

/**
 * Names of the app's directories and files on storage and in the assets, and the app key and
 * client id from the application's meta-data.
 */
public class AppConfig {
	private static AppConfig instance;

	private AppConfig() {
	}

	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	/** App directory under the storage root. */
	public final String getRootDirName() {
		return "uunavi";
	}

	public final String getAppDirName() {
		return getRootDirName();
	}

	public final String getBaseDirName() {
		return getRootDirName();
	}

	public final String getDataDirName() {
		return "data";
	}

	public final String getSubDirName() {
		return getDataDirName();
	}

	public final String getUserDataDirName() {
		return "user";
	}

	public final String getUserSettingFileName() {
		return "user_setting";
	}

	/**
	 * The folder of the user's stores (mark_point, vehicleInfo, system_message, each user's folder):
	 * the edbf folder (FileConfig.getEdbfDir), where the biz.mine daos keep the same files.
	 */
	public final String getDownloadDirName() {
		return "edbf";
	}

	public final String getTempDirName() {
		return "temp";
	}

	public final String getCacheDirName() {
		return "cache";
	}

	public final String getDataCacheDirName() {
		return "data";
	}

	public final String getDataCacheFileName() {
		return "data_cache";
	}

	public final String getLogDirName() {
		return "log";
	}

	public final String getCrashLogDirName() {
		return "crash";
	}

	public final String getErrorLogDirName() {
		return "log" + java.io.File.separator + "error";
	}

	/** Takes the date, e.g. error_2024-01-31.log. */
	public final String getErrorLogFileNameFormat() {
		return "error_%s.log";
	}

	public final String getMapDirName() {
		return "map";
	}

	public final String getMapDataDirName() {
		return "data";
	}

	public final String getOfflineMapDirName() {
		return "offline";
	}

	/** Resource directory, both under the app directory and in the assets. */
	public final String getResourceDirName() {
		return "resource";
	}

	/** Speech (TTS) data inside the resource directory. */
	public final String getResourceSubDirName() {
		return "tts";
	}

	/** Asset directory of the bundled data files and their version file. */
	public final String getAssetDir() {
		return "swap";
	}

	/** Asset directory of the themes. */
	public final String getAssetRoot() {
		return "theme";
	}

	public final String getThemeName() {
		return "default";
	}

	/** Key of the app's version in the data version file. */
	public final String getVersionKey() {
		return "versioncode";
	}

	public final String getAppKey() {
		return getMetaData("APP_KEY");
	}

	public final String getClientId() {
		return getMetaData("CLIENT_ID");
	}

	private static String getMetaData(String key) {
		Context context = CommonModule.getInstance().getContext();
		if (context == null) {
			return null;
		}
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			return metaData != null ? metaData.getString(key) : null;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
