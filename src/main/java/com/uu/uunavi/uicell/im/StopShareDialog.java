/*
 * A conversation dialog whose confirm and cancel actions depend on the chat type.
 */
package com.uu.uunavi.uicell.im;


/**
 * 停止位置共享？确定时单聊停止和对方的共享、群聊关掉群的共享；取消时把工具条放回去
 */
class StopShareDialog extends ConversationDialog {

	StopShareDialog(android.content.Context context, CellIMConversation activity, int theme) {
		super(activity, theme, "停止位置共享？");
	}

	@Override
	protected void onConfirm() {
		if (activity.isGroup) {
			// Groups stop sharing and dismiss in one helper; one-to-one chats stop sharing with
			// the peer.
			CellIMConversation.stopSharingAndDismiss(activity, this);
		} else {
			CellIMConversation.stopPersonSharing(activity, this);
		}
	}

	@Override
	protected void onCancelled() {
		// Cancelling only acts for a one-to-one chat that is still shared and in map mode
		// (viewState 1), where it calls setToolPanelVisible with false.
		if (!activity.isGroup && activity.isPersonShared() && activity.viewState == 1) {
			CellIMConversation.setToolPanelVisible(activity, false);
		}
	}
}
