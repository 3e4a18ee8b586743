/*
 * Chooses the app's storage root and derives folder paths under it. prepareStorage must run first.
 * It picks external storage when mounted, else the internal files directory, and checks free
 * space. It then sets the static rootPath and appPath, probes read and write with an encrypted
 * test file, and moves older data folders into uunavi. The static getters build paths from
 * appPath, or from ExStorageFileConfig.appRootPath for violations, and some of them create the
 * folders they name.
 */
package com.uu.uunavi.config;

import android.os.Environment;
import android.os.StatFs;

import com.uu.common.util.DenotationUtil;
import com.uu.common.util.ExStorageFileConfig;
import com.uu.uunavi.ui.NormandyApplication;
import com.uu.uunavi.util.FileUtil;
import com.uu.uunavi.util.RenameFileUtile;

import java.io.File;

public class FileConfig {
	private static FileConfig instance = null;

	/**
	 * Threshold in whole megabytes; prepareStorage compares it against the truncated free space.
	 */
	public static int minFreeSpaceMb = 20;

	public static String rootPath = null;

	/**
	 * Stays null until prepareStorage finds enough space. Until then, string concatenation puts
	 * the text null at the start of every path derived from it.
	 */
	public static String appPath = null;

	/**
	 * Double-checked locking: the first test skips the lock once an instance exists, and the
	 * second test inside the lock stops two racing threads from each creating one.
	 */
	public static FileConfig getInstance() {
		if (FileConfig.instance == null) {
			synchronized (FileConfig.class) {
				if (FileConfig.instance == null) {
					FileConfig.instance = new FileConfig();
				}
			}
		}
		return FileConfig.instance;
	}

	private File storageDir = null;

	/**
	 * Returns 0 when free space is below minFreeSpaceMb, leaving the paths unset. Returns 1 when
	 * the write and read-back test fails. Returns 2 when the test passes, after which the old
	 * folder migration is tried.
	 */
	public final int prepareStorage() {
		int storageState = 0;

		// The string mounted is the value of Environment.MEDIA_MOUNTED.
		if (Environment.getExternalStorageState().equals("mounted")) {
			this.storageDir = Environment.getExternalStorageDirectory();
		} else {
			this.storageDir = NormandyApplication.appContext.getFilesDir();
		}

		StatFs statFs = new StatFs(this.storageDir.getPath());
		// Free space in megabytes; for example, 4096-byte blocks times 10240 available blocks
		// gives 40.0.
		double freeSpaceMb = 1.0D * statFs.getBlockSize() * statFs.getAvailableBlocks() / 1048576.0D;

		// The cast truncates, so 19.9 MB fails a threshold of 20.
		if ((int) freeSpaceMb >= minFreeSpaceMb) {
			this.rootPath = this.storageDir.getPath();
			this.appPath = this.rootPath + SystemCharactersConfig.separator + "uunavi";
			String path = this.rootPath + SystemCharactersConfig.separator + "uutest" + SystemCharactersConfig.separator;
			String file = path + "testReadAndWriteFile";

			// Any leftover test file is removed first, so the read-back cannot match content from
			// an earlier run.
			FileUtil.deleteRecursively(file);

			File readAndWriteFile = new File(file);
			String testString = "testReadAndWrite";
			FileUtil.writeEncryptedFile(readAndWriteFile, testString);
			if (testString.equals(FileUtil.readDecryptedFile(readAndWriteFile))) {
				storageState = 1;
			}

			// The whole uutest folder is deleted afterwards, whatever the test result.
			FileUtil.deleteRecursively(path);

			// Maps the probe result to the return code: a failed probe gives 1 and a passed one
			// gives 2.
			if (storageState == 0) {
				storageState = 1;
			} else {
				storageState = 2;
				// The two older folder names sit next to the uunavi target under rootPath, and the
				// target uses the same folder name as appPath.
				String oldPath = this.rootPath + DenotationUtil.slash + "uueeye";
				String newPath = this.rootPath + DenotationUtil.slash + "uulife";
				String destPath = this.rootPath + DenotationUtil.slash + "uunavi";
				// 将旧的路径迁移到目标路径
				if (RenameFileUtile.moveOrReplace(oldPath, destPath, newPath) == RenameFileUtile.RESULT_RENAMED) {
					// 删除目标路径下文件名为 user_eeye 的文件
					FileUtil.deleteNamedFiles("user_eeye", destPath);

					// 删除目标路径下文件名为 user_eeye-journal 的文件
					FileUtil.deleteNamedFiles("user_eeye-journal", destPath);
				}
			}
		}

		return storageState;
	}
	
	/**
	 * 违章文件路径
	 * 
	 * @return
	 */
	public static String getViolationPath() {
		// Built from ExStorageFileConfig.appRootPath rather than appPath, and ends with a slash so
		// a file name can be appended directly.
		return ExStorageFileConfig.appRootPath + DenotationUtil.slash + "resource" + DenotationUtil.slash + "violation"
				+ DenotationUtil.slash;
	}
	
	/**
	 * 得到反馈语音文件存放路径
	 * @return
	 */
	public static File getFeedbackAudioDir() {
		File file = new File(appPath + DenotationUtil.slash + "feedback" + DenotationUtil.slash + "audio");
		// A plain file at this path is deleted and replaced by a folder. The results of delete and
		// mkdirs are not checked, so the returned folder may still be missing.
		if(file.exists()) {
			if(file.isFile())
			{
				file.delete();
				file.mkdirs();
			}
		}else {
			file.mkdirs();
		}
		return file;
	}	
	
	/**
	 * 得到Edbf文件存放路径
	 * @return
	 */
	public static File getEdbfDir() {
		File file = new File(appPath + SystemCharactersConfig.separator + "edbf");
		// Creates the folder and any missing parents on first use.
		if(!file.exists()) {
			file.mkdirs();
		}
		return file;
	}
	
	/**
	 * 得到Vehicle的文件存放路径
	 * @return
	 */
	public static File getUserVehicleDir() {
		File file = new File(appPath + DenotationUtil.slash +"user"+ DenotationUtil.slash + "vehicle");
		if(!file.exists()) {
			file.mkdirs();
		}
		return file;
	}
	
	/**
	 * 得到启动页文件存放路径
	 * @return
	 */
	public static String getStartPageDir()
	{
		// This getter and the two after it only build strings and create nothing, and they end
		// without a trailing slash.
		return appPath + DenotationUtil.slash+"resource"+DenotationUtil.slash+"startpage";
	}
	
	public static String getStartPageImageDir()
	{
		return appPath + DenotationUtil.slash+"resource"+DenotationUtil.slash+"startpage"+DenotationUtil.slash+"image";
	}
	
	public static String getStartPageFileDir()
	{
		return appPath + DenotationUtil.slash+"resource"+DenotationUtil.slash+"startpage"+DenotationUtil.slash+"startpage";
	}
	
	/**
	 * 得到设备id文件
	 * @return
	 */
	public static File getUuidFile() {
		File uuidFile = null;
		try {
			// The file is kept under hidden dot-named folders inside appPath.
			String dirPath = appPath + DenotationUtil.slash + ".tordavik" + DenotationUtil.slash + ".com";
			File dirFile = new File(dirPath);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			uuidFile = new File(dirFile, ".uuid");
			if (!uuidFile.exists()) {
				uuidFile.createNewFile();
			}
		} catch (Exception e) {
			// An exception from createNewFile is printed, and the File is still returned even
			// though the file may not exist.
			e.printStackTrace();
		}
		return uuidFile;
	}
}
