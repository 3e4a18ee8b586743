package com.uu.uunavi.uicell.im.actor;

import com.uu.uunavi.uicell.im.util.MessageTextHelper;

/**
 * 在工作线程里读出会话的对象（群聊为群，单聊为对方），再刷新标题
 */
class UserChangeTask implements Runnable {

	private final IMChatTitleActor actor;

	UserChangeTask(IMChatTitleActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		if (actor.groupChat) {
			actor.groupInfo = actor.groupManager.getGroupInfo(actor.uucode);
		} else {
			if (actor.currentUser == null) {
				actor.currentUser = MessageTextHelper.findUser(actor.context, actor.uucode, 1);
			}
			if (actor.currentUser != null) {
				actor.remark = actor.currentUser.getRemark();
			}
		}
		actor.refreshTitle();
	}
}
