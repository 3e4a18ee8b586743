/*
 * Thin wrapper over SystemMsgDaoManager for system messages. Each method opens the DAO, makes
 * exactly one call and closes it again, so no two calls share a session. Results come back
 * unchanged from the DAO method named inside each wrapper, and some wrapper names differ from the
 * DAO call they make.
 */
package com.uu.uunavi.biz.mine.systemmsg;

import com.uu.uunavi.biz.bo.SystemMessageInfoBO;

public class SystemMessageService {

	/**
	 * One DAO per service instance, reused by every method.
	 */
	private SystemMsgDaoManager daoManager = null;

	public SystemMessageService() {
		daoManager = new SystemMsgDaoManager();
	}

	/**
	 * 插入新消息。
	 * 
	 * @param msg
	 *            新的消息的PO。
	 * @return 如果插入成功，返回true。
	 */
	public final boolean insertMessage(SystemMessageInfoBO msg) {
		daoManager.open();
		boolean isSuccess = daoManager.addMessage(msg);
		daoManager.close();
		return isSuccess;
	}

	/**
	 * 获取消息保存时间。
	 * 
	 * @return 保存时间。如果没有消息，返回值为0。
	 */
	public final double getLastSendTime() {
		daoManager.open();
		double time = daoManager.getLastTime();
		daoManager.close();
		return time;
	}

	/**
	 * 查询消息。
	 * 
	 * @param size 进多包含该数量的消息。
	 * @return 返回最新的那些消息。
	 */
	public final SystemMessageInfoBO[] queryMessages(int size) {
		daoManager.open();
		SystemMessageInfoBO[] infs = daoManager.queryMessages(size);
		daoManager.close();
		return infs;
	}

	/**
	 * 设置消息保存时间。 保存接口会使用该时间过滤消息。
	 * 
	 * @param v 消息保存时间。
	 * @return 如果更新成功，返回true。
	 */
	public final boolean setLastSendTime(double v) {
		daoManager.open();
		boolean isSuccess = daoManager.updateLastTime(v);
		daoManager.close();
		return isSuccess;
	}

	/**
	 * 重置系统消息到基线。
	 */
	public final int getUnreadCount() {
		// Returns the count from daoManager.clearMessages.
		daoManager.open();
		int count = daoManager.clearMessages();
		daoManager.close();
		return count;
	}

	public final boolean deleteMessage(SystemMessageInfoBO msg) {
		daoManager.open();
		boolean isSuccess = daoManager.deleteMessage(msg);
		daoManager.close();
		return isSuccess;
	}

	public final int getMessageCount() {
		daoManager.open();
		int count = daoManager.getMessageCount();
		daoManager.close();
		return count;
	}

	/**
	 * Returns daoManager.getUnreadCount.
	 */
	public final int getPendingCount() {
		daoManager.open();
		int count = daoManager.getUnreadCount();
		daoManager.close();
		return count;
	}

	/**
	 * Calls daoManager.markAsRead(id) and returns its result.
	 */
	public final boolean deleteMessageById(int id) {
		daoManager.open();
		boolean isSuccess = daoManager.markAsRead(id);
		daoManager.close();
		return isSuccess;
	}
}
