/*
 * Routes CellMoodDetial's comment-row events to the page's own state and methods. Each handler
 * looks up the comment by its index in page.commentList. Starting a reply and playing or stopping
 * a voice are left to the page's startReply, playCommentAudio and stopCommentPlayback. Opening a
 * person's page builds the Intent here.
 */
package com.uu.uunavi.uicell.aroundThing.mood;

import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.uu.engine.user.aroundthing.mood.bean.MoodComment;
import com.uu.engine.user.aroundthing.mood.bean.MoodReplyUser;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.uunavi.uicell.aroundThing.mood.listener.MoodCommentListener;
import com.uu.uunavi.uicell.im.CellIMPersonDetail;
import com.uu.uunavi.uicell.im.util.CurrentUserHolder;
import com.uu.uunavi.uicell.user.CellUserMyUU;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * A comment row on the detail page: a tap on someone else's comment starts a reply to its author,
 * a long press copies its text, a head photo or name opens that person, a voice plays or stops.
 */
final class CommentClickHandler implements MoodCommentListener {

	private final CellMoodDetial page;

	CommentClickHandler(CellMoodDetial page) {
		this.page = page;
	}

	/**
	 * The cast expects page.commentList to hold MoodComment objects. An index outside the list
	 * throws from the list itself.
	 */
	private MoodComment comment(int index) {
		return (MoodComment) page.commentList.get(index);
	}

	@Override
	public void onCommentClick(int index) {
		page.menuPanel.setVisibility(View.GONE);
		MoodReplyUser author = comment(index).getUser();
		// No reply starts while page.isSending is set, when the comment has no author, or when the
		// author is the current account.
		if (page.isSending || author == null
				|| page.accountManager.getCurrentUucode().equals(author.getUucode())) {
			return;
		}
		page.startReply(author);
	}

	@Override
	public void onCommentLongClick(int index) {
		CharSequence text = comment(index).getContent();
		if (text == null) {
			return;
		}
		// The clipboard service is fetched once and kept on the page. ContentLongClickListener
		// reuses the same cached field.
		if (page.clipboard == null) {
			page.clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
		}
		page.clipboard.setText(text.toString());
		Toast.makeText(page, "已复制", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAvatarClick(int index) {
		openUser(comment(index).getUser());
	}

	@Override
	public void onReplyNameClick(int index) {
		openUser(comment(index).getReply());
	}

	@Override
	public void onVoiceClick(int index, View icon) {
		page.menuPanel.setVisibility(View.GONE);
		// The comparison is by identity. A tap on the comment already playing stops it; a tap on
		// any other comment starts that one instead.
		if (page.isPlayingComment && comment(index) == page.selectedComment) {
			page.stopCommentPlayback();
		} else {
			page.playCommentAudio(index, icon);
		}
	}

	/** 自己的打开“我的”，别人的打开他的资料页（没有资料时用评论里的名字） */
	private void openUser(MoodReplyUser person) {
		// A person without a uucode opens nothing, and the menu is left as it was.
		if (person == null || person.getUucode() == null) {
			return;
		}
		page.menuPanel.setVisibility(View.GONE);
		Intent intent = new Intent();
		if (person.getUucode().equals(page.accountManager.getCurrentUucode())) {
			intent.setClass(page, CellUserMyUU.class);
		} else {
			// A user missing from the contact store gets a stand-alone User with only the uucode
			// and the comment's show name, so the detail page still has a name to show.
			User user = ImContactManager.getInstance().getUser(person.getUucode());
			if (user == null) {
				user = new User();
				user.setUucode(person.getUucode());
				user.setNickname(person.getShowName());
			}
			// An already open CellIMPersonDetail is handled by ExitToActivityBefore before a new
			// one is started.
			if (UIActivity.IsActivityOpened(CellIMPersonDetail.class)) {
				UIActivity.ExitToActivityBefore(CellIMPersonDetail.class);
			}
			intent.setClass(page, CellIMPersonDetail.class);
			// The user reaches CellIMPersonDetail through the static CurrentUserHolder, not
			// through the Intent. Only the code 4 travels as an extra.
			CurrentUserHolder.setUser(user);
			intent.putExtra("code", 4);
		}
		page.startActivity(intent);
	}
}
