/*
 * Adapts a list of TopicData to TopicMoreItem rows. Count and items come straight from the list
 * and ids are positions. getView reuses a row when it can and binds the topic, the listener, the
 * image loader and the shared display options to it.
 */
package com.uu.uunavi.uicell.topic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.topic.actor.TopicMoreItem;
import com.uu.uunavi.uicell.topic.model.TopicData;

import java.util.List;

/**
 * The topic list: one TopicMoreItem a topic (TopicData), rows reused; pictures are loaded through
 * the page's image loader and cached in memory and on disk.
 */
public class TopicListAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Kept without copying, so the page's changes to this list show after notifyDataSetChanged.
	 */
	private final List topics;
	private final TopicAdapterListener listener;
	private final ImageLoader imageLoader;
	private final DisplayImageOptions options;

	public TopicListAdapter(Context context, List topics, TopicAdapterListener listener, ImageLoader imageLoader) {
		this.context = context;
		this.topics = topics;
		this.listener = listener;
		this.imageLoader = imageLoader;
		// Built once and shared by every row: a transparent drawable shows while loading and for
		// empty addresses, and images are cached in memory and on disk.
		this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.resource_transparent)
				.showImageForEmptyUri(R.drawable.resource_transparent).cacheInMemory(true).cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null or other kind of view gets a new row. A recycled row is rebound, so bindItem has
		// to replace all of the previous topic's content.
		TopicMoreItem row = convertView instanceof TopicMoreItem ? (TopicMoreItem) convertView : new TopicMoreItem(
				context);
		// The cast fails if the list holds anything other than TopicData.
		row.bindItem((TopicData) topics.get(position), listener, imageLoader, options);
		return row;
	}
}
