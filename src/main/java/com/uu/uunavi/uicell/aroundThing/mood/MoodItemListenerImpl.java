/*
 * Answers CellMoodMain's row callbacks by position in page.displayItems. itemAt gives null for a
 * position out of range, and the handlers that use it stop on null. Opening a detail or a user,
 * and praising, first pass through loggedIn, which opens the login page when the user is logged
 * out. Deleting reuses page.onActivityResult with request 2, so a deleted row goes away the same
 * way as when the detail page reports a deletion.
 */
package com.uu.uunavi.uicell.aroundThing.mood;

import android.app.Activity;
import android.content.Intent;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.uu.engine.user.account.beans.AccountInfo;
import com.uu.engine.user.aroundthing.mood.bean.MoodEntry;
import com.uu.engine.user.aroundthing.mood.bean.MoodPraise;
import com.uu.engine.user.aroundthing.mood.bean.MoodPraiseUser;
import com.uu.uunavi.uicell.aroundThing.mood.adapter.ItemActionListener;
import com.uu.uunavi.uicell.aroundThing.mood.model.MoodItem;
import com.uu.uunavi.uicell.im.CellIMPersonDetail;
import com.uu.uunavi.uicell.user.CellUserLogin;
import com.uu.uunavi.uicell.user.CellUserMyUU;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * CellMoodMain's side of its rows. A mood, its comments and replies open its detail (request 2,
 * whose result updates or removes the row); a head photo or name opens that user; praise is sent
 * at once and shown; one's own mood can be deleted; voices play in the list. Logged out, the
 * login page opens instead.
 */
final class MoodItemListenerImpl implements ItemActionListener {

	private final CellMoodMain page;

	MoodItemListenerImpl(CellMoodMain page) {
		this.page = page;
	}

	/**
	 * Bounds-checked lookup: -1 or size() gives null instead of throwing.
	 */
	private MoodItem itemAt(int position) {
		return position >= 0 && position < page.displayItems.size()
				? (MoodItem) page.displayItems.get(position) : null;
	}

	/** The mood's entry: the local moods come first in the list, then the fetched ones. */
	private MoodEntry entryAt(int position) {
		// Assumes the local entries are listed first, then page.entries. With 2 local entries,
		// position 3 maps to entries.get(1); a position past both lists, or an object that is not
		// a MoodEntry, gives null.
		int local = page.localEntries == null ? 0 : page.localEntries.size();
		Object entry = position < local ? page.localEntries.get(position)
				: position - local < page.entries.size() ? page.entries.get(position - local) : null;
		return entry instanceof MoodEntry ? (MoodEntry) entry : null;
	}

	private boolean loggedIn() {
		// This check has a side effect: when logged out it starts the login page and returns
		// false.
		if (page.accountManager.isLoggedIn()) {
			return true;
		}
		page.startActivity(new Intent(page, CellUserLogin.class));
		return false;
	}

	private void openDetail(int position) {
		MoodItem item = itemAt(position);
		if (item == null || !loggedIn()) {
			return;
		}
		// The position is kept on the page so a later result and CommentPanelCallback know which
		// row is meant.
		page.selectedPosition = position;
		Intent intent = new Intent(page, CellMoodDetial.class);
		intent.putExtra("commentGravatar", item.getGravatar());
		intent.putExtra("commentName", item.getShowName());
		intent.putExtra("commentUucode", item.getUucode());
		intent.putExtra("mood_id", item.getMoodId());
		intent.putExtra("position", position);
		// Request code 2 is the one whose result updates or removes the row.
		page.startActivityForResult(intent, 2);
	}

	private void openUser(String uucode) {
		if (uucode == null || !loggedIn()) {
			return;
		}
		Intent intent = new Intent();
		// Unlike CommentClickHandler, another person's uucode is passed as an extra here, not
		// through CurrentUserHolder.
		if (uucode.equals(page.accountManager.getUucode())) {
			intent.setClass(page, CellUserMyUU.class);
		} else {
			intent.setClass(page, CellIMPersonDetail.class);
			intent.putExtra("uucode", uucode);
			intent.putExtra("code", 4);
		}
		page.startActivity(intent);
	}

	/**
	 * Gives the first element, or null for a null or empty array; openUser then does nothing with
	 * that null.
	 */
	private static String first(String[] values) {
		return values == null || values.length == 0 ? null : values[0];
	}

	private void copy(CharSequence text) {
		if (text == null) {
			return;
		}
		((ClipboardManager) page.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
				.setText(text.toString());
		Toast.makeText(page, "已复制", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onItemClick(int position) {
		openDetail(position);
	}

	@Override
	public void onReplyItemClick(int position) {
		openDetail(position);
	}

	@Override
	public void onCommentClick(int position) {
		openDetail(position);
	}

	@Override
	public void onPictureClick(int position, int pictureId) {
		openDetail(position);
	}

	@Override
	public void onDeleteClick(int position) {
		// Delete does not check login.
		final MoodItem item = itemAt(position);
		if (item == null) {
			return;
		}
		page.showDeletingDialog();
		new Thread(new Runnable() {
			public void run() {
				// The blocking server delete runs off the UI thread.
				final boolean deleted = page.moodManager.deleteMood(item.getMoodId());
				page.runOnUiThread(new Runnable() {
					public void run() {
						UIActivity.closeDialog();
						if (!deleted) {
							Toast.makeText(page, "删除失败", Toast.LENGTH_SHORT).show();
							return;
						}
						Intent data = new Intent();
						data.putExtra("mood_id", item.getMoodId());
						data.putExtra("isDelete", true);
						// A made-up result with isDelete true is fed through the detail page's
						// result path, so the row is removed by the same code.
						page.onActivityResult(2, Activity.RESULT_OK, data);
					}
				});
			}
		}).start();
	}

	@Override
	public void onLikeClick(int position) {
		MoodItem item = itemAt(position);
		if (item == null || !loggedIn()) {
			return;
		}
		String me = page.accountManager.getUucode();
		AccountInfo info = page.accountManager.getAccountInfo(me);
		MoodPraiseUser user = new MoodPraiseUser();
		user.setUucode(me);
		if (info != null) {
			user.setNickname(info.getNickname());
			user.setGravatar(info.getServerGravatar());
		}
		MoodPraise praise = new MoodPraise();
		praise.setCreated_time(System.currentTimeMillis() / 1000.0);
		praise.setMood_id(item.getMoodId());
		praise.setUser(user);
		// An already praised item is un-praised. For example, praised with a count of 1 gives
		// cancel true, praised false and a count of 0; Math.max keeps the count from dropping
		// below 0.
		boolean cancel = item.isPraised();
		// The praise is sent and shown at once, without waiting for a server answer.
		page.moodManager.sendPraise(praise, cancel);
		item.setPraised(!cancel);
		item.setPraiseCount(Math.max(0, item.getPraiseCount() + (cancel ? -1 : 1)));
		page.refreshAdapter();
	}

	@Override
	public void onAvatarClick(int position) {
		MoodItem item = itemAt(position);
		if (item != null) {
			openUser(item.getUucode());
		}
	}

	@Override
	public void onReplyUserClick(int position) {
		MoodItem item = itemAt(position);
		// Only the first comment author's uucode is used.
		openUser(item == null ? null : first(item.getCommentUucodes()));
	}

	@Override
	public void onReplyTargetClick(int position) {
		MoodItem item = itemAt(position);
		openUser(item == null ? null : first(item.getReplyUucodes()));
	}

	@Override
	public void onTextLongClick(int position) {
		MoodItem item = itemAt(position);
		if (item != null) {
			copy(item.getContent());
		}
	}

	@Override
	public void onReplyLongClick(int position) {
		MoodItem item = itemAt(position);
		if (item != null) {
			copy(item.getCommentContent());
		}
	}

	@Override
	public void onVoiceClick(int position) {
		MoodItem item = itemAt(position);
		MoodEntry entry = entryAt(position);
		if (item != null && entry != null) {
			// false selects the mood's own voice, at the row's position.
			page.onAudioClick(item, entry, false, position);
		}
	}

	@Override
	public void onReplyVoiceClick(int position) {
		MoodItem item = itemAt(position);
		MoodEntry entry = entryAt(position);
		// A reply voice needs at least one comment on the entry. true with index 0 plays the first
		// comment's voice.
		if (item != null && entry != null && entry.getComments() != null && !entry.getComments().isEmpty()) {
			page.onAudioClick(item, entry, true, 0);
		}
	}
}
