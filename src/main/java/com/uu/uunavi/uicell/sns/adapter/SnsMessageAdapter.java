package com.uu.uunavi.uicell.sns.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uu.engine.user.sns.bean.SnsMessage;
import com.uu.uunavi.uicell.sns.CellSnsNewMessagePage;
import com.uu.uunavi.uicell.sns.actor.SnsNewMessageItem;

import java.util.List;

/**
 * The new messages page's list: one SnsNewMessageItem row per SnsMessage; a row's taps go to the
 * page.
 */
public class SnsMessageAdapter extends BaseAdapter {

	private final CellSnsNewMessagePage page;

	private final List messages;

	public SnsMessageAdapter(CellSnsNewMessagePage page, List messages) {
		this.page = page;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SnsNewMessageItem row = convertView instanceof SnsNewMessageItem ? (SnsNewMessageItem) convertView
				: new SnsNewMessageItem(page);
		row.bindMessage((SnsMessage) messages.get(position), this, position);
		return row;
	}

	/** Opens the moment of the message at position. */
	public void openMessage(int position) {
		if (position >= 0 && position < getCount()) {
			page.openMessage((SnsMessage) messages.get(position));
		}
	}

	/** Plays (or stops) the voice of the comment message at position. */
	public void playAudio(int position) {
		if (position >= 0 && position < getCount()) {
			page.playCommentAudio((SnsMessage) messages.get(position));
		}
	}

	/** Drops the message at position from the list. */
	public void removeMessage(int position) {
		if (position >= 0 && position < getCount()) {
			messages.remove(position);
			notifyDataSetChanged();
			page.updateEmptyView();
		}
	}
}
