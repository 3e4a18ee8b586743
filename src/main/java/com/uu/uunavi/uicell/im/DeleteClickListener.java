/*
 * Asks for confirmation, then clears all messages with the activity's target and leaves the page.
 * Cancel has a null listener, so it only closes the dialog.
 */
package com.uu.uunavi.uicell.im;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.uu.engine.user.im.ImChatManager;
import com.uu.uunavi.R;

/**
 * 单聊成员页的“删除”：问过后删掉和对方的聊天记录，回到之前的页面
 */
class DeleteClickListener implements View.OnClickListener {

	private final CellIMChatMember activity;

	DeleteClickListener(CellIMChatMember activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(activity).setMessage(R.string.im_chat_member_delete_confirm)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Runs only on OK, and reads targetUucode from the activity at that
						// moment, not when this listener was created.
						ImChatManager.getInstance().clearPersonMessages(activity.targetUucode);
						activity.exitToPrevious();
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}
}
