/*
 * Lays the popup out again from the actor's type and item fields, as they are when run executes.
 */
package com.uu.lib.uiactor;

/**
 * 气泡内容更新后在界面线程按当前类型重新排版
 */
class UiUpdateRunnable implements Runnable {

	private final PaopaoActor actor;

	UiUpdateRunnable(PaopaoActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		actor.showItem(actor.type, actor.item);
	}
}
