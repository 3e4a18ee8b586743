package com.uu.uunavi.uicell.im.actor;

/**
 * 会话标题（界面线程）：群聊显示群名（没起名时为成员的名字），单聊显示对方的备注或名字；再按关系调整按钮
 */
class TitleRefreshTask implements Runnable {

	private final IMChatTitleActor actor;

	TitleRefreshTask(IMChatTitleActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		if (actor.nameText == null) {
			return;
		}
		if (actor.groupChat) {
			if (actor.groupInfo != null) {
				actor.nameText.setText(actor.groupInfo.getShowName());
			}
			actor.updateButtonVisibility();
		} else if (actor.remark != null && actor.remark.length() > 0) {
			actor.nameText.setText(actor.remark);
		} else if (actor.currentUser != null) {
			actor.nameText.setText(actor.currentUser.getShowName());
		}
	}
}
