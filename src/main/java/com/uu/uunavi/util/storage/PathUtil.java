/*
 * Builds file-system paths under the storage root from SdCardUtils, joined with folder names from
 * AppConfig. Some getters create the directory through ensureDirectory on every call. Others only
 * build a String or File and leave the disk as it is, so callers must create those locations
 * themselves. getHistoryInputFile and getFeedbackSettingFile also create an empty file if none
 * exists.
 */
package com.uu.uunavi.util.storage;

import com.uu.uunavi.config.AppConfig;

import java.io.File;
import java.io.IOException;

public class PathUtil {

	/**
	 * If a plain file sits at the path, it is deleted and a directory is created in its place. The
	 * results of mkdirs and delete are ignored, so the returned File may still not exist.
	 */
	public static File ensureDirectory(String dirPath) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		} else {
			if (dir.isFile()) {
				dir.delete();
				dir.mkdirs();
			}
		}
		return dir;
	}

	public static String getDataDir() {
		// Builds root/dataDir under the storage path and creates it on each call.
		String sdCardPath = SdCardUtils.getSdCardPath();
		AppConfig config = AppConfig.getInstance();
		String dir = sdCardPath + File.separator + config.getRootDirName()
				+ File.separator + config.getDataDirName();
		ensureDirectory(dir);
		return dir;
	}

	public static String getDownloadDir() {
		String sdCardPath = SdCardUtils.getSdCardPath();
		AppConfig config = AppConfig.getInstance();
		String dir = sdCardPath + File.separator + config.getRootDirName()
				+ File.separator + config.getDownloadDirName();
		ensureDirectory(dir);
		return dir;
	}

	public static String getCameraDir() {
		String sdCardPath = SdCardUtils.getSdCardPath();
		AppConfig config = AppConfig.getInstance();
		String dir = sdCardPath + File.separator + config.getRootDirName()
				+ File.separator + "DCIM" + File.separator + "Camera";
		ensureDirectory(dir);
		return dir;
	}

	public static String getHiddenDir() {
		String sdCardPath = SdCardUtils.getSdCardPath();
		AppConfig config = AppConfig.getInstance();
		String dir = sdCardPath + File.separator + ".tordavik" + File.separator
				+ ".com";
		ensureDirectory(dir);
		return dir;
	}

	/**
	 * Only the data directory is ensured; the file itself is not created.
	 */
	public static String resolveDataPath(String file) {
		return getDataDir() + File.separator + file;
	}

	public static String resolveDownloadPath(String file) {
		String filePath = getDownloadDir() + File.separator + file;
		ensureDirectory(filePath);
		return filePath;
	}

	public static File getHistoryInputFile() {
		File file = null;
		// On an IOException from createNewFile, the File object is still returned, though it may
		// not exist. A null return would need an unchecked exception from getDataDir.
		try {
			String dirPath = getDataDir();
			String fileName = "history_input";
			file = new File(dirPath, fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
	public static String getTempDir() {
		String sdCardPath = SdCardUtils.getSdCardPath();
		AppConfig config = AppConfig.getInstance();
		// The download directory name is nested inside the temp directory here, unlike
		// getDownloadDir.
		String dir = sdCardPath + File.separator + config.getRootDirName()
				+ File.separator + config.getTempDirName() + File.separator + config.getDownloadDirName();
		ensureDirectory(dir);
		return dir;
	}

	/**
	 * Only builds the path; nothing is created.
	 */
	public static String getCameraPictureDir() {
		String sdCardPath = SdCardUtils.getSdCardPath();
		AppConfig config = AppConfig.getInstance();
		String dir = sdCardPath + File.separator + config.getRootDirName()
				+ File.separator + config.getTempDirName() + File.separator + "picture"
				+ File.separator + "camera";
		return dir;
	}

	public static File getLdPictureDir() {
		String sdCardPath = SdCardUtils.getSdCardPath();
		AppConfig config = AppConfig.getInstance();
		String dir = sdCardPath + File.separator + config.getRootDirName()
				+ File.separator + config.getTempDirName() + File.separator + "picture"
				+ File.separator + "ld";
		// Returns the ensured File itself rather than a String, as getHdPictureDir and getAudioDir
		// do.
		return ensureDirectory(dir);
	}

	public static File getHdPictureDir() {
		String sdCardPath = SdCardUtils.getSdCardPath();
		AppConfig config = AppConfig.getInstance();
		String dir = sdCardPath + File.separator + config.getRootDirName()
				+ File.separator + config.getTempDirName() + File.separator + "picture"
				+ File.separator + "hd";
		return ensureDirectory(dir);
	}

	public static File getAudioDir() {
		String sdCardPath = SdCardUtils.getSdCardPath();
		AppConfig config = AppConfig.getInstance();
		String dir = sdCardPath + File.separator + config.getRootDirName()
				+ File.separator + config.getTempDirName() + File.separator + "audio";
		return ensureDirectory(dir);
	}

	public static File getFeedbackSettingFile() {
		String sdCardPath = SdCardUtils.getSdCardPath();
		AppConfig config = AppConfig.getInstance();
		String dir = sdCardPath + File.separator + config.getRootDirName()
				+ File.separator + config.getTempDirName() + File.separator + config.getDataDirName()
				+ File.separator;
		File father = ensureDirectory(dir);

		File file = new File(father, "feedback_setting");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	public static String getCrashLogDir() {
		String sdCardPath = SdCardUtils.getSdCardPath();
		AppConfig config = AppConfig.getInstance();
		String dir = sdCardPath + File.separator + config.getRootDirName()
				+ File.separator + config.getLogDirName() + File.separator
				+ config.getCrashLogDirName();
		ensureDirectory(dir);
		return dir;
	}

	public static String getMapDataDir() {
		String sdCardPath = SdCardUtils.getSdCardPath();
		AppConfig config = AppConfig.getInstance();
		String dir = sdCardPath + File.separator + config.getRootDirName() + File.separator
				+ config.getMapDirName() + File.separator + config.getMapDataDirName() + File.separator;
		return dir;
	}

	public static File getDataCodeFile() {
		String sdCardPath = SdCardUtils.getSdCardPath();
		AppConfig config = AppConfig.getInstance();
		String dir = sdCardPath + File.separator + config.getRootDirName() + File.separator
				+ config.getDataDirName() + File.separator + "data_code";
		// Returns a File object only and does not create it.
		return new File(dir);
	}

	public static String getOfflineMapDir() {
		String sdCardPath = SdCardUtils.getSdCardPath();
		AppConfig config = AppConfig.getInstance();
		String dir = sdCardPath + File.separator + config.getRootDirName() + File.separator
				+ config.getMapDirName() + File.separator + config.getOfflineMapDirName() + File.separator;
		return dir;
	}

	public static String getMapRootDir() {
		String sdCardPath = SdCardUtils.getSdCardPath();
		AppConfig config = AppConfig.getInstance();
		String dir = sdCardPath + File.separator + config.getRootDirName()
				+ File.separator + config.getMapDirName();
		return dir;
	}

	public static File getAdvDir() {
		String sdCardPath = SdCardUtils.getSdCardPath();
		AppConfig config = AppConfig.getInstance();
		// None of the three adv locations is created. getAdvFileDir nests a second "adv" folder
		// inside the first.
		String dir = sdCardPath + File.separator + config.getRootDirName() + File.separator
				+ config.getMapDirName() + File.separator + "adv";
		return new File(dir);
	}

	public static File getAdvImageDir() {
		String sdCardPath = SdCardUtils.getSdCardPath();
		AppConfig config = AppConfig.getInstance();
		String dir = sdCardPath + File.separator + config.getRootDirName() + File.separator
				+ config.getMapDirName() + File.separator + "adv"
				+ File.separator + "image";
		return new File(dir);
	}

	public static File getAdvFileDir() {
		String sdCardPath = SdCardUtils.getSdCardPath();
		AppConfig config = AppConfig.getInstance();
		String dir = sdCardPath + File.separator + config.getRootDirName() + File.separator
				+ config.getMapDirName() + File.separator + "adv"
				+ File.separator + "adv";
		return new File(dir);
	}

	public static String getStartPageDir() {
		String sdCardPath = SdCardUtils.getSdCardPath();
		AppConfig config = AppConfig.getInstance();
		String dir = sdCardPath + File.separator + config.getRootDirName() + File.separator
				+ config.getMapDirName() + File.separator + "startpage";
		return dir;
	}

	public static String getStartPagePath() {
		String sdCardPath = SdCardUtils.getSdCardPath();
		AppConfig config = AppConfig.getInstance();
		String dir = sdCardPath + File.separator + config.getRootDirName() + File.separator
				+ config.getMapDirName() + File.separator + "startpage"
				+ File.separator + "startpage";
		return dir;
	}

	public static String getStartPageImageDir() {
		String sdCardPath = SdCardUtils.getSdCardPath();
		AppConfig config = AppConfig.getInstance();
		String dir = sdCardPath + File.separator + config.getRootDirName() + File.separator
				+ config.getMapDirName() + File.separator + "startpage"
				+ File.separator + "image";
		return dir;
	}

}
