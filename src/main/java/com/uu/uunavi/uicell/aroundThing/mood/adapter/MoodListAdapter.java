/*
 * Feeds a ListView the mood rows: each row is a MoodMainItem bound to one entry of the caller's
 * list. Every row shares one MoodImageLoader, which bindListView unpauses and release empties.
 */
package com.uu.uunavi.uicell.aroundThing.mood.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.uu.uunavi.uicell.aroundThing.mood.actor.MoodMainItem;
import com.uu.uunavi.uicell.aroundThing.mood.model.MoodItem;
import com.uu.uunavi.uicell.aroundThing.mood.util.MoodImageLoader;

import java.util.List;

/**
 * The moods around, one MoodMainItem row a mood, sharing one image loader (so a photo shown again
 * is not read twice).
 */
public class MoodListAdapter extends BaseAdapter {

	private final Context context;
	private final List moods;
	private final ItemActionListener listener;
	private final MoodImageLoader imageLoader = new MoodImageLoader();

	/**
	 * The list is kept, not copied, so edits the caller makes show after notifyDataSetChanged. Its
	 * entries must be MoodItem, or the cast in getView fails.
	 */
	public MoodListAdapter(Context context, List moods, ItemActionListener listener) {
		this.context = context;
		this.moods = moods;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return moods.size();
	}

	@Override
	public Object getItem(int position) {
		return moods.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it moves with the row when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is already a MoodMainItem; otherwise a new row is
		// built around the shared loader.
		MoodMainItem item = convertView instanceof MoodMainItem ? (MoodMainItem) convertView
				: new MoodMainItem(context, imageLoader);
		item.bind((MoodItem) moods.get(position), listener, position);
		return item;
	}

	/** 列表刷新完：重画各行 */
	public void onRefreshFinished() {
		notifyDataSetChanged();
	}

	/** 列表停下：看得见的行重新绑定，缺的图片这时下载 */
	public void bindListView(ListView listView) {
		imageLoader.setPaused(false);
		notifyDataSetChanged();
	}

	/** 放掉读过的图片 */
	public void release() {
		imageLoader.clear();
	}
}
