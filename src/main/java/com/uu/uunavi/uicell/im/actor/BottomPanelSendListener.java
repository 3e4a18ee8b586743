/*
 * Contract the bottom panel uses to send messages and report taps on attachment buttons;
 * BottomPanelCallback implements it by forwarding to the message list.
 */
package com.uu.uunavi.uicell.im.actor;

import com.uu.engine.user.im.bean.vo.User;

/**
 * 会话底栏要发出的消息与附件按钮：由消息列表发出并显示
 */
public interface BottomPanelSendListener {

	/** 当前会话（好友UU号或群组id） */
	String getConversationId();

	void sendText(String text);

	/** 录好的语音：文件与时长（秒） */
	void sendAudio(String path, int seconds, boolean isRead, boolean isPlaying);

	/**
	 * Coordinates come as ints; the implementation converts them to degrees.
	 */
	void sendLocation(int lon, int lat, String name, String address, String remark);

	void sendCard(User user);

	/** 底栏的面板（表情、附件、键盘）变了 */
	void onPanelChanged();

	void onCameraClick();

	void onAlbumClick();

	/** 发名片 */
	void onFileClick();

	void onLocationClick();
}
