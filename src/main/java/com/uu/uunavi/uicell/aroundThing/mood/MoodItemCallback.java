package com.uu.uunavi.uicell.aroundThing.mood;

import android.content.Intent;

import com.uu.engine.user.aroundthing.mood.bean.MoodComment;
import com.uu.engine.user.aroundthing.mood.bean.MoodReplyUser;
import com.uu.engine.user.aroundthing.mood.bean.message.MoodNewsBaseInfo;
import com.uu.uunavi.uicell.aroundThing.mood.actor.MoodItemListener;

/**
 * A new-message row: a tap opens the mood in the detail page (for a comment, ready to reply to
 * its author); a tap on a comment's voice plays or stops it.
 */
final class MoodItemCallback implements MoodItemListener {

	private final CellMoodNewMessages page;

	MoodItemCallback(CellMoodNewMessages page) {
		this.page = page;
	}

	@Override
	public void onItemClick(int position) {
		MoodNewsBaseInfo news = (MoodNewsBaseInfo) page.messages.get(position);
		if (news.getMoodPublishBaseInfo() == null) {
			return;
		}
		Intent intent = new Intent(page, CellMoodDetial.class);
		intent.putExtra("mood_id", news.getMoodPublishBaseInfo().getMood_id());
		intent.putExtra("latitude", page.latitude);
		intent.putExtra("longitude", page.longitude);
		MoodComment comment = news.getMoodComment();
		if (news.getType() == MoodNewsBaseInfo.TYPE_COMMNET && comment != null && comment.getUser() != null) {
			MoodReplyUser author = comment.getUser();
			intent.putExtra("commentName", author.getShowName());
			intent.putExtra("commentUucode", author.getUucode());
			intent.putExtra("commentGravatar", author.getGravatar());
		}
		page.startActivity(intent);
	}

	@Override
	public void onItemLongClick(int position) {
	}

	@Override
	public void onAudioClick(int position) {
		page.playMessage(position);
	}
}
