/*
 * Keeps feedback attachments as files in per-type folders and keeps a small JSON settings file
 * with an input mode and a show-time mark. Each save method names its file with a fresh UUID and
 * goes through writeBytesToFile, which returns the file path or null. Each settings getter and
 * setter first calls readConfigJson. If the file is missing, unreadable or at the wrong verCode,
 * that call rewrites it to the defaults, so the setters update the file in place and the getters
 * fall back to those same defaults.
 */
package com.uu.uunavi.biz.mine.feedback;

import android.content.Context;

import com.uu.common.util.CopyFile;
import com.uu.common.util.DeleteFileUtil;
import com.uu.common.util.ExStorageFileConfig;
import com.uu.common.util.UUIDMaker;
import com.uu.uunavi.ui.NormandyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * 关于本地文件操作的类
 *
 */
public class FeedbackFileDao {

	/**
	 * Lazily created by getInstance without a lock; every other member is static, so the instance
	 * exists only to be handed out.
	 */
	public static FeedbackFileDao instance = null;
	
	public Context context = NormandyApplication.appContext;
	/**
	 * 单例获取实例的方法
	 * 
	 * @return FeedbackFileDao
	 */
	public static FeedbackFileDao getInstance() {
		if (instance == null) {
			instance = new FeedbackFileDao();
		}
		return instance;
	}

	/**
	 * 保存语音文件
	 * @param data 数据
	 * @return 文件路径
	 */
	public static String saveVoiceFile(byte[] data){
		String path = null;
		try{
		// Null or empty data writes no file and returns null.
		if(data != null && data.length != 0){
			File audioDir = ExStorageFileConfig.getFeedbackAudioDir();
			String fileName = UUIDMaker.uuid();
			// Voice files get an ".amr" extension in the audio folder.
			File targetFile = new File(audioDir, fileName+".amr");
			path = writeBytesToFile(data, targetFile);
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		return path;
	}
	
	/**
	 * 保存二进制数据文件
	 * @param data 数据
	 * @return 文件路径
	 */
	public static String saveBinaryFile(byte[] data){
		String path = null;
		try{
			if(data != null && data.length != 0){
				 
				File binaryTempDir = ExStorageFileConfig.getFeedbackPictureLdDir();
				String fileName = UUIDMaker.uuid();
				// Picture data goes to the low-definition picture folder under a bare UUID with no
				// extension.
				path = writeBytesToFile(data, new File(binaryTempDir, fileName));
			}
		}catch(Exception e){
			e.printStackTrace();		
		}
		return path;
	}

	/**
	 * 保存二进制数据文件
	 * @param data 数据
	 * @return 文件路径
	 */
	public static String saveTempFile(byte[] data){
		String path = null;
		try{
			if(data != null && data.length != 0){
				// Writes to the same folder in the same way as saveBinaryFile.
				File binaryTempDir = ExStorageFileConfig.getFeedbackPictureLdDir();
				String fileName = UUIDMaker.uuid();
				path = writeBytesToFile(data, new File(binaryTempDir, fileName));
			}
		}catch(Exception e){
			e.printStackTrace();		
		}
		return path;
	}
	/**
	 * 写文件
	 * @param data 数据
	 * @param targetFile 目标文件
	 * @return 文件路径,出错时为null
	 */
	private static String writeBytesToFile(byte[] data, File targetFile){
		FileOutputStream fos = null;
		//标记写文件是否成功
		boolean outputSuccess = true;
		try {
			// An existing file at the target path is deleted first, so createNewFile below starts
			// from nothing.
			if(targetFile.exists()){
				DeleteFileUtil.deletePath(targetFile.getPath()); 
			}
			if(targetFile.createNewFile()){
				fos = new FileOutputStream(targetFile);
				fos.write(data); 
				fos.flush();

			} 
		} catch (Exception e) {
			e.printStackTrace();
			// On a write error the partial file is removed and null is returned.
			targetFile.delete();
			outputSuccess =false;
		}
		finally{
			if(fos != null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				} 
			} 
		}
		if(!outputSuccess){
			return null;
		}else{
			return targetFile.getPath();
		} 
	}
	
	/**
	 * 设置输入模式
	 * @param type 输入模式
	 */
	public static void setInputMode(int type){
		String ioString = readConfigJson();
		try {
			// Updates the stored JSON in place, so the other keys keep their values; on the
			// default file, setInputMode(2) leaves verCode 1, input_mode 2 and show_time 0.
			JSONObject json = new JSONObject(ioString);
			JSONObject androidJson = json.getJSONObject("android");
			androidJson.put("input_mode", type);
			CopyFile.writeFileText(ExStorageFileConfig.getFeedbackSettingFile(), json.toString());
		} catch (Exception e) {
			// A parse failure calls readConfigJson again, which rebuilds the file to defaults; its
			// result is discarded, so the requested value is not written.
			readConfigJson();
			e.printStackTrace();
		}	
	}
	/**
	 * 获取输入模式
	 * @return 输入模式
	 */
	public static int getInputMode(){
		String ioString = readConfigJson();
		// 1 matches the default written by readConfigJson and is returned whenever the JSON cannot
		// be read.
		int inputType = 1;
		try {
			JSONObject json = new JSONObject(ioString);
			JSONObject androidJson = json.getJSONObject("android");
			inputType = androidJson.getInt("input_mode");
		} catch (Exception e) {
			readConfigJson();
			e.printStackTrace();
		}	
		return inputType;
	}
	
	
	/**
	 * 设置显示时间标记
	 * @param time 时间
	 */
	public static void setShowTime(long time){
		String ioString = readConfigJson();
		try {
			JSONObject json = new JSONObject(ioString);
			JSONObject androidJson = json.getJSONObject("android");
			androidJson.put("show_time", time);
			CopyFile.writeFileText(ExStorageFileConfig.getFeedbackSettingFile(), json.toString());
		} catch (Exception e) {
			readConfigJson();
			e.printStackTrace();
		}	
	}
	/**
	 * 取这个时间标记
	 * @return 时间
	 */
	public static long getShowTime(){
		String ioString = readConfigJson();
		// 0 matches the default show_time written by readConfigJson.
		long time = 0;
		try {
			JSONObject json = new JSONObject(ioString);
			JSONObject androidJson = json.getJSONObject("android");
			time = androidJson.getLong("show_time");
		} catch (Exception e) {
			readConfigJson();
			e.printStackTrace();
		}	
		return time;
	}
	
	
	/**
	 * 读配置文件
	 * @return 配置内容
	 */
	private static String readConfigJson(){
		String text = null;
		try {
			text = CopyFile.readDecodedFileText(ExStorageFileConfig.getFeedbackSettingFile());
			JSONObject rootJson = new JSONObject(text);
			JSONObject json = rootJson.getJSONObject("android");
			int verCode = json.getInt("verCode");
			// Any verCode other than 1 replaces the whole file with the defaults, dropping stored
			// input_mode and show_time.
			if(1 != verCode){//如果版本不对，重新刷新
				JSONObject defaultRootJson = new JSONObject("{'android':{}}");
				JSONObject defaultAndroidJson = defaultRootJson.getJSONObject("android");
				defaultAndroidJson.put("verCode", 1);
				defaultAndroidJson.put("input_mode", 1);
				defaultAndroidJson.put("show_time", 0);
				CopyFile.writeFileText(ExStorageFileConfig.getFeedbackSettingFile(), defaultRootJson.toString());
				text =  defaultRootJson.toString();
			}

		} catch (Exception e) {//读取失败时重建配置文件
			// Rebuilds the same default file when reading or parsing throws; if this rebuild also
			// fails, text keeps whatever was read, possibly null.
			try {
			JSONObject rootJson = new JSONObject("{'android':{}}");
			JSONObject json = (JSONObject) rootJson.get("android");
			json.put("verCode", 1);
			json.put("input_mode", 1);
			json.put("show_time", 0);
			CopyFile.writeFileText(ExStorageFileConfig.getFeedbackSettingFile(), rootJson.toString());
			text =  rootJson.toString();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		} 
		return text;
	}
	
	
	/**
	 * 清除反馈文件夹里的文件
	 * @return 是否全部清除成功
	 */
	public static boolean clearAllFiles(){
		// Each folder is cleared into its own variable, so all three run even if an earlier one
		// fails, and the result is true only when all three succeed.
		boolean clearAudioDir = DeleteFileUtil.clearDirectoryFiles(ExStorageFileConfig.getFeedbackAudioDir());
		boolean clearHdDir = DeleteFileUtil.clearDirectoryFiles(ExStorageFileConfig.getFeedbackPictureHdDir());
		boolean clearLdDir = DeleteFileUtil.clearDirectoryFiles(ExStorageFileConfig.getFeedbackPictureLdDir());
		return clearAudioDir && clearHdDir && clearLdDir;
	}
	/**
	 * 根据本地路径删除文件
	 * @param path 文件路径
	 * @return 是否删除成功
	 */
	public static boolean deleteFile(String path){
		boolean isSuccess = false;
		try {
			// An exception gives false, the same as a failed delete.
			isSuccess = DeleteFileUtil.deletePath(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
}
