/*
 * Static wrapper over the single shared FeedbackDao, where each call opens the DAO, runs one
 * operation and closes it. Writes run only when open returns 2. Reads accept 1 or 2. Otherwise
 * each method returns its default: false, an empty list, null or -1. close is called whatever open
 * returned, and the methods do no locking of their own around the shared instance.
 */
package com.uu.uunavi.biz.mine.feedback;

import com.uu.uunavi.biz.bo.FeedBackBo;

import java.util.ArrayList;

/**
 * 反馈数据接口
 *
 */
public class FeedbackDaoIF {

	/**
	 * Taken once when the class loads, so every method works on the same DAO instance.
	 */
	public static FeedbackDao feedbackDao = FeedbackDao.getInstance();

	/**
	 * 插入一条反馈
	 * 
	 * @param feedbackBo
	 *            反馈的BO类
	 * @return 是否插入成功
	 */
	public static boolean saveFeedback(FeedBackBo feedbackBo) {
		boolean isSuccess = false;
		int state = feedbackDao.open();
		if (state == 2) {
			// Left at false unless open returned 2 and the insert itself reports success.
			isSuccess = feedbackDao.insert(feedbackBo);
		}
		feedbackDao.close();
		return isSuccess;
	}

	/**
	 * 清除反馈数据
	 * 
	 * @return 是否清除成功
	 */
	public static boolean clearFeedbacks() {
		boolean isSuccess = false;
		// Like the other methods, this one closes the DAO after use.
		int state = feedbackDao.open();
		if (state == 2) {
			isSuccess = feedbackDao.deleteAll();
		}
		feedbackDao.close();
		return isSuccess;
	}

	/**
	 * 获取所有反馈
	 * 
	 * @return 所有设备反馈的集合
	 */
	public static ArrayList<FeedBackBo> getAllFeedbacks() {
		ArrayList<FeedBackBo> list = new ArrayList<FeedBackBo>();
		int state = feedbackDao.open();
		if (state == 2 || state == 1) {
			// Whatever listRecent returns replaces the empty default, so the result is only as
			// non-null as the DAO makes it.
			list = feedbackDao.listRecent();
		}
		feedbackDao.close();
		return list;
	}

	/**
	 * 获取未发送到服务端所有反馈
	 * 
	 * @return 所有设备反馈的集合
	 */
	public static ArrayList<FeedBackBo> getUnsentFeedbacks() {
		ArrayList<FeedBackBo> list = new ArrayList<FeedBackBo>();
		int state = feedbackDao.open();
		if (state == 2 || state == 1) {
			// Despite the method name, the rows come from the DAO's listUnread.
			list = feedbackDao.listUnread();
		}
		feedbackDao.close();
		return list;
	}

	/**
	 * 修改反馈信息
	 * 
	 * @param column
	 *            修改行
	 * @param value
	 *            修改值
	 * @return 是否修改成功
	 */
	public static boolean updateFeedback(String column, String value) {
		boolean isSuccess = false;
		int state = feedbackDao.open();
		if (state == 2) {
			isSuccess = feedbackDao.updateContent(column, value);
		}
		feedbackDao.close();
		return isSuccess;
	}

	/**
	 * 删除所有数据
	 * 
	 * @return 是否删除成功
	 */
	public static boolean deleteAllFeedbacks() {
		boolean isSuccess = false;
		int state = feedbackDao.open();
		if (state == 2) {
			// Runs the DAO's markAllRead; nothing here deletes rows directly.
			isSuccess = feedbackDao.markAllRead();
		}
		feedbackDao.close();
		return isSuccess;
	}

	/**
	 * 删除指定数据
	 * 
	 * @return 是否删除成功
	 */
	public static boolean deleteFeedback(String id) {
		boolean isSuccess = false;
		int state = feedbackDao.open();
		if (state == 2) {
			// Runs the DAO's markAudioRead for the given id.
			isSuccess = feedbackDao.markAudioRead(id);
		}
		feedbackDao.close();
		return isSuccess;
	}

	/**
	 * 更新发送状态
	 * 
	 * @param status
	 *            状态
	 * @param id
	 *            要发送的信息
	 * @return 是否更新成功
	 */
	public static boolean updateFeedbackStatus(int status, String id) {
		boolean isSuccess = false;
		int state = feedbackDao.open();
		if (state == 2) {
			isSuccess = feedbackDao.updateStatus(status, id);
		}
		feedbackDao.close();
		return isSuccess;
	}

	/**
	 * 获取反馈信息的数量
	 * 
	 * @return 信息数量
	 */
	public static int getFeedbackCount() {
		// -1 stays as the result when open returns anything other than 1 or 2, so callers can tell
		// that from a count of zero.
		int count = -1;
		int state = feedbackDao.open();
		if (state == 1 || state == 2) {
			count = feedbackDao.countAll();
		}
		feedbackDao.close();
		return count;
	}

	/**
	 * 通过内容类型获取反馈
	 * @param type
	 *            内容类型
	 * @return 反馈集合
	 */
	public static ArrayList<FeedBackBo> getFeedbacksByType(int type) {
		ArrayList<FeedBackBo> bo = new ArrayList<FeedBackBo>();
		int state = feedbackDao.open();
		if (state == 2 || state == 1) {
			bo = feedbackDao.listLatest(type);
		}
		feedbackDao.close();
		return bo;
	}
	/**
	 * 通过多个内容类型获取反馈
	 * @param type
	 *            内容类型
	 * @return 反馈集合
	 */
	public static ArrayList<FeedBackBo> getFeedbacksByTypes(int... type) {
		ArrayList<FeedBackBo> bo = new ArrayList<FeedBackBo>();
		int state = feedbackDao.open();
		if (state == 2 || state == 1) {
			// The varargs array is passed on as is, so a call with no arguments hands listByTypes
			// an empty array.
			bo = feedbackDao.listByTypes(type);
		}
		feedbackDao.close();
		return bo;
	}
	/**
	 * 通过反馈主键获取反馈
	 * 
	 * @param id
	 *            反馈主键
	 * 
	 * @return FeedbackBo
	 */
	public static FeedBackBo getFeedbackById(String id) {
		FeedBackBo bo = null;
		int state = feedbackDao.open();
		if (state == 2 || state == 1) {
			bo = feedbackDao.getFeedback(id);
		}
		feedbackDao.close();
		return bo;
	}

	public static double getLastFeedbackTime() {
		// -1 signals that the DAO could not be opened for reading.
		double maxTimeStamp = -1;
		int state = feedbackDao.open();
		if (state == 1 || state == 2) {
			maxTimeStamp = feedbackDao.getTimestamp();
		}
		feedbackDao.close();
		return maxTimeStamp;
	}

	/**
	 * 删除某个时间戳之前的反馈记录
	 * 
	 * @param timeStamp
	 *            时间戳
	 * @return 是否成功
	 */
	public static boolean deleteFeedbacksBefore(double timeStamp) {
		boolean isSuccess = false;
		int state = feedbackDao.open();
		if (state == 2) {
			// Runs the DAO's saveTimestamp with the given time.
			isSuccess = feedbackDao.saveTimestamp(timeStamp);
		}
		feedbackDao.close();
		return isSuccess;
	}

	/**
	 * 把oldStatus的记录状态改为newStatus
	 * 
	 * @param oldStatus
	 *            原状态
	 * @param newStatus
	 *            新状态
	 * @return 是否成功
	 */
	public static boolean updateFeedbackType(int oldStatus, int newStatus) {
		boolean isSuccess = false;
		int state = feedbackDao.open();
		if (state == 2) {
			// Changes every record with oldStatus to newStatus in one DAO call.
			isSuccess = feedbackDao.replaceStatus(oldStatus, newStatus);
		}
		feedbackDao.close();
		return isSuccess;

	}

	public static double getLastSyncTime() {
		// -1 signals that the DAO could not be opened for reading.
		double maxLocalTimestamp = -1;
		int state = feedbackDao.open();
		if (state == 1 || state == 2) {
			maxLocalTimestamp = feedbackDao.getLastLocalTime();
		}
		feedbackDao.close();
		return maxLocalTimestamp;
	}

	public static boolean updateSyncTime(double timeStamp, String uuid) {
		boolean isSuccess = false;
		int state = feedbackDao.open();
		if (state == 2) {
			// Requires open to return 2, like the other writes.
			isSuccess = feedbackDao.updateServerTime(timeStamp, uuid);
		}
		feedbackDao.close();
		return isSuccess;
	}
}
