package com.uu.uunavi.util.storage;

import android.os.Environment;

import com.uu.common.CommonModule;

import java.io.File;

/**
 * The storage root (external storage when mounted, else the app's files directory) and file
 * removal under it.
 */
public class SdCardUtils {

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getSdCardPath() {
		if (isSdCardMounted() && Environment.getExternalStorageDirectory() != null) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		return CommonModule.getInstance().getContext().getFilesDir().getPath();
	}

	public static String getStoragePath() {
		return getSdCardPath();
	}

	/**
	 * Deletes a file, or a directory with everything in it. True when the path is gone.
	 */
	public static boolean deletePath(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		if (file.isDirectory()) {
			clearDirectory(file);
		}
		return file.delete() || !file.exists();
	}

	/**
	 * Empties the directory and keeps it. True when nothing is left in it.
	 */
	public static boolean clearDirectory(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return false;
		}
		boolean cleared = true;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				cleared &= deletePath(f.getPath());
			}
		}
		return cleared;
	}

	/**
	 * True when the user's avatar has been downloaded.
	 */
	public static boolean isGravatarCached(String uucode) {
		return FileUtils.getGravatarFile(uucode).isFile();
	}
}
