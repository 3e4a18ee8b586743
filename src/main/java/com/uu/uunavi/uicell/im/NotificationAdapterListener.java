/*
 * Row callbacks for the group notification list, each finding its row by position in
 * activity.messages. A click opens the detail page of the user who sent that notification. A long
 * press deletes that user's messages with the same code and then reloads the list.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.ImMessage;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.uunavi.uicell.im.adapter.AdapterListener;
import com.uu.uunavi.uicell.im.util.CurrentUserHolder;

/**
 * 群通知的一行：点头像或箭头去发通知的人的资料页；长按删掉这条通知
 */
class NotificationAdapterListener implements AdapterListener {

	private final CellIMGroupNotificationMessage activity;

	NotificationAdapterListener(CellIMGroupNotificationMessage activity) {
		this.activity = activity;
	}

	/**
	 * Gives null for a negative or past-the-end position. The check and the read run under one
	 * lock, so both see the same list.
	 */
	private ImMessage messageAt(int position) {
		synchronized ("lock") {
			return position >= 0 && position < activity.messages.size() ? (ImMessage) activity.messages.get(position) : null;
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		ImMessage message = messageAt(position);
		// A row whose message or user is missing does nothing.
		User user = message == null ? null : message.getContact().getUser();
		if (user == null) {
			return;
		}
		CurrentUserHolder.setCurrentUser(user);
		Intent intent = new Intent(activity, CellIMPersonDetail.class);
		intent.putExtra("uucode", user.getUucode());
		activity.startActivity(intent);
	}

	@Override
	public void onLongClick(AdapterView parent, View view, int position, long id) {
		ImMessage message = messageAt(position);
		User user = message == null ? null : message.getContact().getUser();
		if (user == null) {
			return;
		}
		ImContactManager.getInstance().removeMessages(user.getUucode(), message.getAccountMsg().getCode());
		activity.reloadMessages();
	}
}
