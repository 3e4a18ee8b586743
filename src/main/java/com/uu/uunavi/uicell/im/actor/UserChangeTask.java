package com.uu.uunavi.uicell.im.actor;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.im.bean.vo.GroupMember;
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
			// a member (the group lists him) gets the title's members button
			actor.isMember = false;
			for (int i = 0; actor.groupInfo != null && actor.groupInfo.getLstUser() != null && i < actor.groupInfo.getLstUser().size(); i++) {
				actor.isMember |= AccountManager.getInstance().getUucode().equals(((GroupMember) actor.groupInfo.getLstUser().get(i)).getUser().getUucode());
			}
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
