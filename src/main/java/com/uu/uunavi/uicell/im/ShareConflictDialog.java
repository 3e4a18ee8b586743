/*
 * A conversation dialog whose confirm action depends on the chat type.
 */
package com.uu.uunavi.uicell.im;

/**
 * 已在和别人共享位置时再要共享：说明后确定就照样请求（单聊）或打开群的共享
 */
class ShareConflictDialog extends ConversationDialog {

	ShareConflictDialog(android.content.Context context, CellIMConversation activity, int theme, String message) {
		super(activity, theme, message);
	}

	@Override
	protected void onConfirm() {
		// A group chat dismisses here and restarts through onShareClicked. A one-to-one chat
		// passes this dialog to startSharingConfirm, which handles it from there.
		if (activity.isGroup) {
			dismiss();
			activity.onShareClicked();
		} else {
			CellIMConversation.startSharingConfirm(activity, this);
		}
	}
}
