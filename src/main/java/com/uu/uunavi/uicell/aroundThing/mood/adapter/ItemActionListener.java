package com.uu.uunavi.uicell.aroundThing.mood.adapter;

/**
 * What a row of the mood list (MoodMainItem) reports to its page; position is the mood's place in
 * the list.
 */
public interface ItemActionListener {

	/** 点一条心情（正文、标题、文字）：打开它的详情 */
	void onItemClick(int position);

	/** 点心情下显示的那条回复：回复它的作者 */
	void onReplyItemClick(int position);

	/** 删除自己的心情 */
	void onDeleteClick(int position);

	/** 赞或取消赞 */
	void onLikeClick(int position);

	/** 点发布者的头像 */
	void onAvatarClick(int position);

	/** 评论这条心情 */
	void onCommentClick(int position);

	/** 长按心情的文字 */
	void onTextLongClick(int position);

	/** 点心情的语音：播放或停止 */
	void onVoiceClick(int position);

	/** 点心情的一张图片；pictureId 从 11 起（第一张 11，第三张 13） */
	void onPictureClick(int position, int pictureId);

	/** 点回复者的头像或名字 */
	void onReplyUserClick(int position);

	/** 点被回复者的名字 */
	void onReplyTargetClick(int position);

	/** 长按回复（文字或语音） */
	void onReplyLongClick(int position);

	/** 点回复的语音：播放或停止 */
	void onReplyVoiceClick(int position);
}
