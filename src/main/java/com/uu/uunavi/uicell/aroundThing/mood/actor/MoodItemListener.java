package com.uu.uunavi.uicell.aroundThing.mood.actor;

/**
 * What a new-message row (MoodNewMessageItem) reports to its page; position is the message's
 * place in the page's list.
 */
public interface MoodItemListener {

	/** 点一条消息：打开它说的心情 */
	void onItemClick(int position);

	/** 长按一条消息 */
	void onItemLongClick(int position);

	/** 点消息里评论的语音：播放或停止 */
	void onAudioClick(int position);
}
