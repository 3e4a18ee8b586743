/*
 * Adapts the page's message list to a list view, binding each entry into a recycled or new row
 * along with the page listener, its position and the shared loader.
 */
package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uu.engine.user.aroundthing.mood.bean.message.MoodNewsBaseInfo;
import com.uu.uunavi.uicell.aroundThing.mood.util.MoodImageLoader;

import java.util.List;

/**
 * The new messages about one's moods (comments and praises), one MoodNewMessageItem row each,
 * sharing one image loader.
 */
public class MoodMessageAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Kept as given, not copied; getView casts each element to MoodNewsBaseInfo.
	 */
	private final List messages;
	private final MoodItemListener listener;
	private final MoodImageLoader imageLoader = new MoodImageLoader();

	public MoodMessageAdapter(Context context, List messages, MoodItemListener listener) {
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
		// The id is the position, so it changes when entries move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any recycled view that is not a MoodNewMessageItem is dropped for a fresh row.
		MoodNewMessageItem item = convertView instanceof MoodNewMessageItem ? (MoodNewMessageItem) convertView
				: new MoodNewMessageItem(context);
		item.bindData((MoodNewsBaseInfo) messages.get(position), listener, position, imageLoader);
		return item;
	}
}
