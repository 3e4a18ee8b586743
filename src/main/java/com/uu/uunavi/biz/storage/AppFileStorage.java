/*
 * Reads and writes the app's plain-text files through FileUtils. Each path is built from the SD
 * card root and the directory and file names in AppConfig, except the tip message, which lives in
 * the app's internal files directory. The save methods return the text they were given, and the
 * read methods return whatever FileUtils.readFileText yields.
 */
package com.uu.uunavi.biz.storage;

import android.content.Context;

import com.uu.uunavi.config.AppConfig;
import com.uu.uunavi.util.storage.FileUtils;
import com.uu.uunavi.util.storage.SdCardUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppFileStorage {

	/**
	 * dayFormat is used in the error log file name, giving one log file per calendar day, while
	 * dateTimeFormat stamps each entry.
	 */
	private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * 缓存数据
	 */
	public String saveDataCache(String text, boolean overwrite){
		// The directory is <sdcard>/<root>/<cache>/<dataCache>, and the overwrite flag is passed
		// straight through to FileUtils.writeFile.
		String path = SdCardUtils.getSdCardPath();
		AppConfig config = AppConfig.getInstance();
		path += File.separator + config.getRootDirName() + File.separator + config.getCacheDirName() + File.separator + config.getDataCacheDirName();
		File file = new File(path);
		FileUtils.writeFile(file, config.getDataCacheFileName(), text, overwrite);
		return text;
	}
	
	public String readDataCache(){
		String path = SdCardUtils.getSdCardPath();
		AppConfig config = AppConfig.getInstance();
		path += File.separator + config.getRootDirName() + File.separator + config.getCacheDirName() + File.separator + config.getDataCacheDirName() + File.separator + config.getDataCacheFileName();
		File file = new File(path);
		return FileUtils.readFileText(file);
	}
	
	/**
	 * 记录App异常信息，按天写入日志文件
	 * @param data 异常信息
	 */
	public void logError(String data) {
		String path = SdCardUtils.getSdCardPath();
		AppConfig config = AppConfig.getInstance();
		path += File.separator + config.getRootDirName() + File.separator + config.getErrorLogDirName();
		File file = new File(path);
		StringBuilder textBuilder = new StringBuilder();
		// Each entry starts with an ErrorTime line followed by the data, and goes into a file
		// named by formatting the configured pattern with the current day string.
		textBuilder.append("ErrorTime = ").append(dateTimeFormat.format(new Date())).append("\n").append(data);
		FileUtils.writeFile(file, String.format(config.getErrorLogFileNameFormat(), dayFormat.format(new Date())), textBuilder.toString(), true);
	}
	
	public String readUserSetting(){
		String path = SdCardUtils.getSdCardPath();
		AppConfig config = AppConfig.getInstance();
		// Reads the fixed name user_setting, while saveUserSetting writes the name taken from
		// AppConfig; the two reach the same file only when that configured name is user_setting.
		path += File.separator + config.getRootDirName() + File.separator + config.getUserDataDirName() + File.separator + "user_setting";
		File file = new File(path);
		return FileUtils.readFileText(file);
	}
	
	public String saveUserSetting(String data){
		String path = SdCardUtils.getSdCardPath();
		AppConfig config = AppConfig.getInstance();
		path += File.separator + config.getRootDirName() + File.separator + config.getUserDataDirName();
		File file = new File(path);
		FileUtils.writeFile(file, config.getUserSettingFileName(), data, false);
		return data;
	}
	
	public String readDataCode(){
		String path = SdCardUtils.getSdCardPath();
		AppConfig config = AppConfig.getInstance();
		path += File.separator + config.getRootDirName() + File.separator + config.getUserDataDirName() + File.separator + "data_code";
		File file = new File(path);
		return FileUtils.readFileText(file);
	}

	public String readTipMessage(Context context){
		// tip_message is kept in the app-private files directory obtained from the Context, not on
		// the SD card, which is why these two methods need a Context.
		String path = context.getFilesDir() + File.separator + "tip_message";
		File file = new File(path);
		return FileUtils.readFileText(file);
	}
	
	public String saveTipMessage(Context context, String data){
		String path = context.getFilesDir().getPath();
		File file = new File(path);
		FileUtils.writeFile(file, "tip_message", data, false);
		return data;
	}
}
