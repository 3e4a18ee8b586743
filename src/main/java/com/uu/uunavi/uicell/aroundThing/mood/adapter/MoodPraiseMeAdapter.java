/*
 * Feeds a list of praises: each row is a MoodPraiseMeListItem bound to one entry of the caller's
 * list and its position.
 */
package com.uu.uunavi.uicell.aroundThing.mood.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uu.engine.user.aroundthing.mood.bean.MoodPraise;
import com.uu.uunavi.uicell.aroundThing.mood.actor.MoodPraiseMeListItem;

import java.util.List;

/**
 * Who praised a mood, one MoodPraiseMeListItem row a praise.
 */
public class MoodPraiseMeAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Read directly each time, so its entries must be MoodPraise; any other type fails the cast in
	 * getView.
	 */
	private final List praises;

	public MoodPraiseMeAdapter(Context context, List praises) {
		this.context = context;
		this.praises = praises;
	}

	@Override
	public int getCount() {
		return praises.size();
	}

	@Override
	public Object getItem(int position) {
		return praises.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled MoodPraiseMeListItem is rebound rather than rebuilt.
		MoodPraiseMeListItem item = convertView instanceof MoodPraiseMeListItem ? (MoodPraiseMeListItem) convertView
				: new MoodPraiseMeListItem(context);
		item.bind((MoodPraise) praises.get(position), position);
		return item;
	}
}
