/*
 * Runnable that reads the MessageManager unread count on the calling thread, then posts the icon
 * update to the actor's Activity UI thread.
 */
package com.uu.uunavi.uicell.actor;

import android.app.Activity;
import android.view.View;
import com.uu.engine.user.message.MessageManager;

/**
 * 在工作线程里取未读的系统通知数，回到界面线程后有未读时显示横幅与气球上的标记，否则隐藏
 */
final class UnreadLoadRunnable implements Runnable {

	private final CellIMMainActor actor;

	UnreadLoadRunnable(CellIMMainActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		// The count is read before posting and captured as a final local for the inner runnable.
		final int unread = MessageManager.getInstance().getUnreadCount();
		((Activity) actor.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Both icons share one visibility: any count above zero shows them, and zero or
				// below hides them. An icon that is still null is skipped.
				int visibility = unread > 0 ? View.VISIBLE : View.GONE;
				if (actor.bannerIcon != null) {
					actor.bannerIcon.setVisibility(visibility);
				}
				if (actor.helperIcon != null) {
					actor.helperIcon.setVisibility(visibility);
				}
			}
		});
	}
}
