/*
 * Handles the member page's "more" button. It asks for a new group name in a dialog prefilled with
 * the current one, then hands the name to the page's own onActivityResult with request code 1 and
 * the extra "inputString". That is the same shape a rename page would return.
 */
package com.uu.uunavi.uicell.im;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.uu.uunavi.R;

/**
 * 群成员页的“更多”：输入新的群名，交给本页的改名（同改名页的结果：请求码1，“inputString”）；单聊时不用
 */
class MoreClickListener implements View.OnClickListener {

	private final CellIMChatMember activity;

	MoreClickListener(CellIMChatMember activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only group chats can be renamed; any other chat type ignores the click.
		if (!"group".equals(activity.chatType)) {
			return;
		}
		final EditText input = new EditText(activity);
		input.setText(activity.groupName);
		new AlertDialog.Builder(activity).setTitle(R.string.im_chat_member_rename_title).setView(input)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = input.getText().toString().trim();
						// A name that is empty after trimming produces no result at all.
						if (name.length() > 0) {
							activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("inputString", name));
						}
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}
}
