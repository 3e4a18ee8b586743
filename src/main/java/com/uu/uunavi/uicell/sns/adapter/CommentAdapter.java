/*
 * Adapts the detail page's comments to rows. The count is read from the held list each time, and
 * every row shown is bound to its comment, the page's listener and its index.
 */
package com.uu.uunavi.uicell.sns.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uu.engine.user.sns.bean.communication.SNSComment;
import com.uu.uunavi.uicell.sns.actor.SnsDetailCommentItem;

import java.util.List;

/**
 * The moment detail page's comments: one SnsDetailCommentItem row per SNSComment; taps in a row
 * go to the page's CommentListener.
 */
public class CommentAdapter extends BaseAdapter {

	private final Context context;

	private final List comments;

	private final CommentListener listener;

	public CommentAdapter(Context context, List comments, CommentListener listener) {
		this.context = context;
		this.comments = comments;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a recycled SnsDetailCommentItem is reused, and any other recycled view is replaced
		// by a new row. bind runs on new and reused rows alike.
		SnsDetailCommentItem row = convertView instanceof SnsDetailCommentItem ? (SnsDetailCommentItem) convertView
				: new SnsDetailCommentItem(context);
		row.bind((SNSComment) comments.get(position), listener, position);
		return row;
	}
}
