/*
 * Maps taps on comment rows to reply targets, clipboard copies, profile pages or audio play and
 * stop.
 */
package com.uu.uunavi.uicell.sns;

import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.uu.engine.user.sns.bean.communication.SNSComment;
import com.uu.engine.user.sns.bean.communication.SNSReplyUser;
import com.uu.uunavi.uicell.sns.adapter.CommentListener;

/**
 * 动态详情的评论列表：点评论回复它的作者（自己的评论则只是评论），长按复制，点人看他的朋友圈，
 * 点语音放或停
 */
class DetailCommentListener implements CommentListener {

	private final CellSnsDetail activity;

	DetailCommentListener(CellSnsDetail activity) {
		this.activity = activity;
	}

	/**
	 * Returns null for any position outside the comments list, so every callback for such a
	 * position does nothing.
	 */
	private SNSComment commentAt(int position) {
		return position >= 0 && position < activity.comments.size() ? (SNSComment) activity.comments.get(position) : null;
	}

	@Override
	public void onCommentClick(int position) {
		SNSComment comment = commentAt(position);
		if (comment == null || comment.getUser() == null) {
			return;
		}
		// A comment is one's own when its author's uucode equals the signed-in uucode; a null
		// uucode counts as someone else's.
		boolean mine = comment.getUser().getUucode() != null
				&& comment.getUser().getUucode().equals(activity.accountManager.getCurrentUucode());
		// Tapping one's own comment clears any reply target, so the next send is a plain comment.
		activity.replyUser = mine ? null : comment.getUser();
		activity.bottomPanel.inputText.setHint(mine ? "评论" : "回复" + comment.getUser().getShowName());
		activity.bottomPanel.showKeyboard();
	}

	@Override
	public void onCommentLongClick(int position) {
		SNSComment comment = commentAt(position);
		if (comment == null || comment.getContent() == null) {
			return;
		}
		if (activity.clipboardManager == null) {
			activity.clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		}
		activity.clipboardManager.setText(comment.getContent());
		Toast.makeText(activity, "已复制", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onUserClick(int position, boolean reply) {
		SNSComment comment = commentAt(position);
		// reply true picks the comment's reply target, false its author.
		SNSReplyUser user = comment == null ? null : reply ? comment.getReply() : comment.getUser();
		if (user == null || user.getUucode() == null) {
			return;
		}
		Intent intent = new Intent(activity, CellSnsMyhistoryPage.class);
		intent.putExtra("uucode", user.getUucode());
		activity.startActivity(intent);
	}

	@Override
	public void onAudioClick(int position, View view) {
		SNSComment comment = commentAt(position);
		if (comment == null) {
			return;
		}
		// Identity check: a tap stops playback only when the playing entity is this very comment's
		// first context entity; any other tap starts this comment's audio.
		if (activity.isAudioPlaying && activity.currentAudioEntity == comment.getContextEntity()[0]) {
			activity.stopAudio();
			activity.refreshCommentAdapter();
		} else {
			activity.playCommentAudio(position, view);
			activity.refreshCommentAdapter();
		}
	}
}
