/*
 * Receives the UU code and type of the conversation that has news.
 */
package com.uu.uunavi.uicell.im.notify;

/**
 * 聊天通知（某个会话来了新消息）的接收者；同一时间只有一个，即前台的地图首页
 */
public interface ImNotifyListener {

	void onImNotify(String uucode, String type);
}
