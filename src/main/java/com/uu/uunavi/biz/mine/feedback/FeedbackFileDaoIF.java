package com.uu.uunavi.biz.mine.feedback;

/**
 * 反馈文件相关操作
 *
 */
public class FeedbackFileDaoIF {

	/**
	 * Creating the instance here also fixes its context when this class loads.
	 */
	public static FeedbackFileDao fileDao = FeedbackFileDao.getInstance();
	
	/**
	 * 保存语音文件
	 * @param data 数据
	 * @return 文件路径
	 */
	public static String saveVoiceFile(byte[] data){
		// The methods below pass straight to the static methods of FeedbackFileDao.
		return FeedbackFileDao.saveVoiceFile(data);
	}
	
	/**
	 * 图片文件
	 * @param data 数据
	 * @return 文件路径
	 */
	public static String saveBinaryFile(byte[] data){
		return FeedbackFileDao.saveBinaryFile(data);
	}
	/**
	 * 拍照文件
	 * @param data 数据
	 * @return 文件路径
	 */
	public static String saveTempFile(byte[] data) {
		return FeedbackFileDao.saveTempFile(data);
	}
	
	/**
	 * 设置输入模式 
	 * @param type 输入模式
	 */
	public static void setInputMode(int type){
		FeedbackFileDao.setInputMode(type);
	}
	/**
	 * 获取输入模式
	 * @return 输入模式
	 */
	public static int getInputMode(){
		return FeedbackFileDao.getInputMode();
	}
	
	/**
	 * 设置显示时间标记
	 * @param time 时间
	 */
	public static void setShowTime(long time){
		FeedbackFileDao.setShowTime(time);
	}
	/**
	 * 取这个时间标记
	 * @return 时间
	 */
	public static long getShowTime(){
		return FeedbackFileDao.getShowTime();
	}
	
	/**
	 * 清除反馈文件夹里的文件
	 * @return 是否全部清除成功
	 */
	public static boolean clearAllFiles(){
		return FeedbackFileDao.clearAllFiles();
	}
	
	/**
	 * 根据本地路径删除文件
	 * @param path 文件路径
	 * @return 是否删除成功
	 */
	public static boolean deleteFile(String path){
		return FeedbackFileDao.deleteFile(path);
	}
	
}
