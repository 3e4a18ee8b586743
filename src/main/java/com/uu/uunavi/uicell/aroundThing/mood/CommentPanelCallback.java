/*
 * Turns the bottom panel's output into a MoodComment on the row at page.selectedPosition in
 * page.displayItems, written by the current account. It passes the comment to
 * page.moodManager.sendComment, then raises the row's comment count and redraws. Both send methods
 * wrap a single content entity in a one-element array: code 3 for a voice, code 2 for a text.
 */
package com.uu.uunavi.uicell.aroundThing.mood;

import com.uu.engine.user.account.beans.AccountInfo;
import com.uu.engine.user.aroundthing.mood.bean.MoodAudioContextEntity;
import com.uu.engine.user.aroundthing.mood.bean.MoodComment;
import com.uu.engine.user.aroundthing.mood.bean.MoodContextEntityStruts.MoodContextEntity;
import com.uu.engine.user.aroundthing.mood.bean.MoodReplyUser;
import com.uu.engine.user.aroundthing.mood.bean.MoodTextContextEntity;
import com.uu.uunavi.uicell.aroundThing.mood.model.MoodItem;
import com.uu.uunavi.uicell.sns.actor.BottomPanelCallback;

/**
 * CellMoodMain's side of a comment bottom panel: a finished recording or a typed text becomes a
 * comment on the selected mood (a reply to replyUser when one is set) and is sent.
 */
final class CommentPanelCallback implements BottomPanelCallback {

	private final CellMoodMain page;

	CommentPanelCallback(CellMoodMain page) {
		this.page = page;
	}

	@Override
	public void sendVoice(String voiceFile, int seconds, boolean flag1, boolean flag2) {
		MoodAudioContextEntity audio = new MoodAudioContextEntity();
		audio.setCode(3);
		audio.setLocalSource(voiceFile);
		audio.setDuration(seconds);
		send(new MoodContextEntity[] { audio });
	}

	@Override
	public void sendText(String text) {
		MoodTextContextEntity entity = new MoodTextContextEntity();
		entity.setCode(2);
		entity.setContent(text);
		send(new MoodContextEntity[] { entity });
	}

	private void send(MoodContextEntity[] entities) {
		// A selectedPosition outside displayItems, such as a negative one or one beyond a list
		// that has shrunk, drops the comment silently.
		if (page.selectedPosition < 0 || page.selectedPosition >= page.displayItems.size()) {
			return;
		}
		MoodItem item = (MoodItem) page.displayItems.get(page.selectedPosition);
		String me = page.accountManager.getUucode();
		MoodReplyUser user = new MoodReplyUser();
		user.setUucode(me);
		AccountInfo info = page.accountManager.getAccountInfo(me);
		// Without account info the author carries only its uucode.
		if (info != null) {
			user.setNickname(info.getNickname());
			user.setGravatar(info.getServerGravatar());
		}
		MoodComment comment = new MoodComment();
		comment.setUser(user);
		comment.setMood_id(item.getMoodId());
		comment.setContextEntity(entities);
		// The time is in seconds with a fraction; 1500 ms becomes 1.5.
		comment.setCreated_time(System.currentTimeMillis() / 1000.0);
		if (page.replyUser != null) {
			comment.setReply(page.replyUser);
		}
		page.moodManager.sendComment(comment, item.getUucode());
		// The count goes up as soon as the comment is handed over, not when the server confirms
		// it, and nothing here takes it back.
		item.setCommentCount(item.getCommentCount() + 1);
		page.refreshAdapter();
	}
}
