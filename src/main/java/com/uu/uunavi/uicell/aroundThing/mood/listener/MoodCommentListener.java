package com.uu.uunavi.uicell.aroundThing.mood.listener;

import android.view.View;

/**
 * What a comment row (MoodDetialItem) reports to its page; index is the comment's position in the
 * page's list.
 */
public interface MoodCommentListener {

	/** 点评论内容：回复评论的作者 */
	void onCommentClick(int index);

	/** 长按评论内容 */
	void onCommentLongClick(int index);

	/** 点评论者的头像或名字 */
	void onAvatarClick(int index);

	/** 点被回复者的名字 */
	void onReplyNameClick(int index);

	/** 点评论的语音：播放或停止 */
	void onVoiceClick(int index, View icon);
}
