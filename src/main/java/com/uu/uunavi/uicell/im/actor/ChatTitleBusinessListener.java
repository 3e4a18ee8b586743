/*
 * On any account message, queues a UserChangeTask on the shared TaskDispatcher, so the title's
 * conversation object is re-read off the calling thread.
 */
package com.uu.uunavi.uicell.im.actor;

import com.uu.engine.user.im.bean.vo.ImMessage;
import com.uu.engine.user.im.business.listener.ImMessageListener;
import com.uu.uunavi.uicommon.TaskDispatcher;

/**
 * 账号消息（群名、成员、关系可能变了）：在工作线程里重读会话的对象，再刷新标题
 */
class ChatTitleBusinessListener implements ImMessageListener {

	private final IMChatTitleActor actor;

	ChatTitleBusinessListener(IMChatTitleActor actor) {
		this.actor = actor;
	}

	@Override
	public void onMessage(ImMessage msg) {
		TaskDispatcher.getInstance().execute(new UserChangeTask(actor));
	}
}
