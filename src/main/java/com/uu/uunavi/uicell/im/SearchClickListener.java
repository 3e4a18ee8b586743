/*
 * Serves two pages: each constructor sets exactly one of activity or members, and onClick checks
 * members first. For the member page it opens the conversation with the stored chat type and
 * target uucode. For the uucode page it reads et_uucode, ignores blank input, and otherwise shows
 * a wait dialog and calls searchUser.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.uu.uunavi.R;

/**
 * 按UU号找人的“搜索”：收起键盘，显示等待框，按输入的UU号查用户；没输入时不查。
 * 成员页的“查找聊天记录”：打开这个会话，聊天记录在那里
 */
class SearchClickListener implements View.OnClickListener {

	private final CellIMAddFromUUCode activity;

	private final CellIMChatMember members;

	SearchClickListener(CellIMAddFromUUCode activity) {
		this.activity = activity;
		this.members = null;
	}

	SearchClickListener(CellIMChatMember members) {
		this.activity = null;
		this.members = members;
	}

	@Override
	public void onClick(View v) {
		if (members != null) {
			Intent intent = new Intent(members, CellIMConversation.class);
			intent.putExtra("type", members.chatType);
			intent.putExtra("uucode", members.targetUucode);
			members.startActivity(intent);
			return;
		}
		EditText input = (EditText) activity.findViewById(R.id.et_uucode);
		String uucode = input.getText().toString().trim();
		// Input is trimmed first, so input of only spaces counts as empty and nothing happens.
		if (uucode.length() == 0) {
			return;
		}
		activity.hideKeyboard();
		// The dialog is shown before searchUser runs, and cancelListener is handed to it for
		// cancelling.
		activity.showDialog(activity, activity.getString(R.string.uu_dialog_common_title),
				activity.getString(R.string.im_addfrom_uucode_searching), true, true, activity.cancelListener);
		activity.searchUser(uucode);
	}
}
