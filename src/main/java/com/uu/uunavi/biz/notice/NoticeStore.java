package com.uu.uunavi.biz.notice;

import com.uu.uunavi.biz.model.NoticeMessage;

/**
 *  公告消息存储类
 *
 */
public class NoticeStore {
    private MessageDatabase database = null;

    public NoticeStore() {
        database = new MessageDatabase();
    }

    /**
     * 存储消息
     *
     * @param message
     *            消息
     * @return boolean
     */
    public boolean saveMessage(NoticeMessage message) {
        this.database.open();
        boolean result = this.database.insertMessage(message);
        this.database.close();
        return result;
    }

    /**
     * 获取最新消息更新时间
     *
     * @return 时间值
     */
    public double getLastTime() {
        database.open();
        double time = database.queryLastTime();
        database.close();
        return time;
    }

    /**
     * 保存最新时间
     * @param time 最新时间
     * @return 是否保存成功
     */
    public boolean saveLastTime(double time) {
        this.database.open();
        boolean flag = this.database.saveLastTime(time);
        this.database.close();
        return flag;
    }

    /**
     * 获取消息记录
     * @param limit 条数
     * @return 记录
     */
    public NoticeMessage[] getMessages(int limit) {
        database.open();
        NoticeMessage[] messages = database.queryMessages(limit);
        database.close();
        return messages;
    }

    /**
     * 设置读取标志
     *
     * @param id
     *            消息ID
     * @param flags
     *            标志位
     * @return boolean
     */
    public boolean setReadFlag(int id, int flags) {
        this.database.open();
        boolean flag = this.database.updateReadFlag(id, flags);
        this.database.close();
        return flag;
    }

    /**
     * 删除消息记录
     * @param message 消息
     * @return boolean
     */
    public boolean deleteMessage(NoticeMessage message) {
        database.open();
        boolean flag = database.deleteMessage(message);
        database.close();
        return flag;
    }

    /**
     * 删除所有消息
     * @return 删除的条数
     */
    public int getMessageCount() {
        database.open();
        int flag = database.deleteAllMessages();
        database.close();
        return flag;
    }

    /**
     * 获取消息总数
     * @return 条数
     */
    public int getUnreadCount() {
        database.open();
        int count = database.countMessages();
        database.close();
        return count;
    }

    /**
     * 根据阅读标志计数
     *
     * @param flags 标志
     * @return 条数
     */
    public int countByReadFlag(int flags) {
        database.open();
        int count = database.countByReadFlag(flags);
        database.close();
        return count;
    }
}
