package com.uu.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Where the app keeps its files: the storage root (external storage when mounted, else the app's
 * files directory), the app directory under it, and the files and directories inside that.
 * {@link #init} sets the paths; CommonModule calls it.
 */
public class ExStorageFileConfig {
	/** Storage root. */
	public static String storagePath;
	/** Name of the app directory under the storage root (and of its asset directory). */
	public static String appDirName;
	/** storagePath + "/" + appDirName. */
	public static String appRootPath;

	/** Bundled asset with the versions of the data files shipped in the app. */
	private static final String VERSION_ASSET = "swap" + DenotationUtil.slash + "version";

	public static void init(Context context, String dirName) {
		File root;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.getExternalStorageDirectory() != null) {
			root = Environment.getExternalStorageDirectory();
		} else {
			root = context.getFilesDir();
		}
		storagePath = root.getPath();
		appDirName = dirName;
		appRootPath = storagePath + DenotationUtil.slash + appDirName;
	}

	/**
	 * The directory at the path, made (with its parents) if missing; a file in its place is
	 * replaced.
	 */
	public static File getDir(String path) {
		File dir = new File(path);
		if (dir.isFile()) {
			dir.delete();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	public static File getOrCreateDir(String path) {
		return getDir(path);
	}

	private static File getOrCreateFile(File dir, String name) {
		File file = new File(dir, name);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * Root of the history destinations (history_dest, and each user's folder holding one): the data
	 * directory, where biz.favorite.HistoryDestStore keeps the same file.
	 */
	public static File getRootDir() {
		return getDataDir();
	}

	public static File getDataDir() {
		return getDir(appRootPath + DenotationUtil.slash + "data");
	}

	public static File getEdbfDir() {
		return getDir(appRootPath + DenotationUtil.slash + "edbf");
	}

	/** Per-user configuration directory. */
	public static String getConfigPath(String user) {
		return getDir(appRootPath + DenotationUtil.slash + "config" + DenotationUtil.slash + user).getPath();
	}

	public static String getResourcePath() {
		return appRootPath + DenotationUtil.slash + "resource";
	}

	/** Directory of the search data files, with a trailing slash. */
	public static String getSearchPath() {
		return getDir(getResourcePath() + DenotationUtil.slash + "search").getPath() + DenotationUtil.slash;
	}

	public static File getAdvDir() {
		return new File(getResourcePath() + DenotationUtil.slash + "adv");
	}

	public static File getAdvImageDir() {
		return new File(getAdvDir(), "image");
	}

	public static File getAdvFile() {
		return new File(getAdvDir(), "adv");
	}

	/** Versions of the data files now on storage. */
	public static File getDataCodeFile() {
		return new File(getDataDir(), "data_code");
	}

	public static File getHistoryInputFile() {
		return getOrCreateFile(getDataDir(), "history_input");
	}

	public static File getNewAccountHistoryFile() {
		return getOrCreateFile(getDataDir(), "account_history");
	}

	private static String getFeedbackPath() {
		return appRootPath + DenotationUtil.slash + "feedback";
	}

	public static File getFeedbackSettingFile() {
		return getOrCreateFile(getDir(getFeedbackPath()), "feedback_setting");
	}

	/** Directory of the feedback database. */
	public static File getFeedbackEdbfDir() {
		return getDir(getFeedbackPath() + DenotationUtil.slash + "edbf");
	}

	public static File getFeedbackAudioDir() {
		return getDir(getFeedbackPath() + DenotationUtil.slash + "audio");
	}

	public static File getFeedbackPictureHdDir() {
		return getDir(getFeedbackPath() + DenotationUtil.slash + "picture" + DenotationUtil.slash + "hd");
	}

	public static File getFeedbackPictureLdDir() {
		return getDir(getFeedbackPath() + DenotationUtil.slash + "picture" + DenotationUtil.slash + "ld");
	}

	/** Directory of the user databases of earlier versions. */
	public static File getLegacyEdbFile() {
		return getDir(appRootPath + DenotationUtil.slash + "EDB");
	}

	/** Location data file of earlier versions. */
	public static File getLegacyLocationFile() {
		return new File(appRootPath + DenotationUtil.slash + "map" + DenotationUtil.slash + "location");
	}

	/** Data configuration file of earlier versions. */
	public static File getLegacyDubheConfigFile() {
		return new File(getEdbfDir(), "dubhe");
	}

	public static InputStream openVersionAsset(Context context) throws IOException {
		return context.getAssets().open(VERSION_ASSET);
	}
}
