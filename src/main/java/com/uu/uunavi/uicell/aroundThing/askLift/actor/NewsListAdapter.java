/*
 * Backs a list view with the new messages. The count and the items come straight from the given
 * list, and each item's id is its position. Each row is an AskLifeNewMessageItem that binds one
 * AskLifeNewsBaseInfo together with the listener and its position.
 */
package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uu.engine.user.aroundthing.asklife.bean.message.AskLifeNewsBaseInfo;
import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLiftImageLoader;

import java.util.List;

/**
 * The ask-life new messages (answered, praised, adopted), one AskLifeNewMessageItem a row, newest
 * first; the rows share one picture loader.
 */
public class NewsListAdapter extends BaseAdapter {

	private final Context context;
	private final List messages;
	private final NewsActionListener listener;
	/**
	 * One loader serves the whole adapter and is handed to every row it creates, so all rows use
	 * the same loader.
	 */
	private final AskLiftImageLoader imageLoader = new AskLiftImageLoader();

	public NewsListAdapter(Context context, List messages, NewsActionListener listener) {
		this.context = context;
		this.messages = messages;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return messages.size();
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
		// A recycled view is reused only when it is already a message row; otherwise a new row is
		// built with the shared loader.
		AskLifeNewMessageItem row = convertView instanceof AskLifeNewMessageItem ? (AskLifeNewMessageItem) convertView
				: new AskLifeNewMessageItem(context, imageLoader);
		// The cast requires every element of the list to be an AskLifeNewsBaseInfo.
		row.bindNews((AskLifeNewsBaseInfo) messages.get(position), listener, position);
		return row;
	}
}
