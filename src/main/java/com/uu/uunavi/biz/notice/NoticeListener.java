/*
 * Callbacks for message list changes, new messages and finished requests.
 */
package com.uu.uunavi.biz.notice;

/**
 *
 * 公告消息监听接口
 */
public interface NoticeListener {
    void onMessagesChanged();

    void onNewMessages();

    void onRequestFinished();
}
