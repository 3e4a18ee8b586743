/*
 * Handles long presses on the YouYouKe list.
 */
package com.uu.uunavi.uicell.im;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.user.im.ImChatManager;
import com.uu.engine.user.im.bean.vo.YouyoukeConversation;
import com.uu.uunavi.R;

/**
 * 悠悠客页：长按一个会话，问过后删掉和他的聊天记录（列表随会话变化刷新）
 */
class YouYouKeItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private final CellIMYouYouKe activity;

	YouYouKeItemLongClickListener(CellIMYouYouKe activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final YouyoukeConversation conversation;
		// Reads the row under the activity lock and returns false when items is null or the
		// position is past its end.
		synchronized (activity) {
			if (activity.items == null || position >= activity.items.size()) {
				return false;
			}
			conversation = (YouyoukeConversation) activity.items.get(position);
		}
		new AlertDialog.Builder(activity).setMessage(R.string.im_chat_member_delete_confirm)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only this person's messages are cleared; the list itself is not touched
						// here.
						ImChatManager.getInstance().clearPersonMessages(conversation.getUser().getUucode());
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
		// Returns true, consuming the long press whether or not the user confirms.
		return true;
	}
}
