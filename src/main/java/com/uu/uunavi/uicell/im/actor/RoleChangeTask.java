/*
 * Only re-evaluates the title actor's button visibility; the new relation is read there, not
 * passed in.
 */
package com.uu.uunavi.uicell.im.actor;

/**
 * 和对方的邻友关系变了（界面线程）：按新关系显示标题栏的按钮
 */
class RoleChangeTask implements Runnable {

	private final IMChatTitleActor actor;

	RoleChangeTask(IMChatTitleActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		actor.updateButtonVisibility();
	}
}
