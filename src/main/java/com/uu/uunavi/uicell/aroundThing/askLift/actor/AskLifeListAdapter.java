package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLiftImageLoader;

import java.util.List;

/**
 * Rows of an ask-life question list: one AskLifeItem view per question row, all sharing one image
 * loader, which is paused while the list scrolls and cleared when the page goes.
 */
public class AskLifeListAdapter extends BaseAdapter {

	private final Context context;
	private final List items;
	private final AskLifeAdapterListener listener;
	private final AskLiftImageLoader imageLoader = new AskLiftImageLoader();

	public AskLifeListAdapter(Context context, List items, AskLifeAdapterListener listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AskLifeItem row = convertView instanceof AskLifeItem ? (AskLifeItem) convertView
				: new AskLifeItem(context, imageLoader);
		row.bindData((com.uu.uunavi.uicell.aroundThing.askLift.model.AskLifeItem) items.get(position), listener,
				position);
		return row;
	}

	/** While the list scrolls, rows take only the images already loaded. */
	public void pauseImageLoading() {
		imageLoader.pause();
	}

	/** The list has stopped: loading goes on and the visible rows are bound again. */
	public void loadVisibleImages(ListView listView) {
		imageLoader.resume();
		notifyDataSetChanged();
	}

	public void recycleBitmaps() {
		imageLoader.clear();
	}
}
