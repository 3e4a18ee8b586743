package com.uu.uunavi.uicell.sns.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uu.engine.user.sns.bean.communication.SnsMomentBundle;
import com.uu.uunavi.uicell.sns.actor.MyListView;
import com.uu.uunavi.uicell.sns.actor.PictureLoader;
import com.uu.uunavi.uicell.sns.actor.SnsMainItem;

import java.util.List;

/**
 * The moments page's list (CellSnsMain): one SnsMainItem row per SnsMomentBundle; what is tapped
 * in a row goes to the page's MomentClickListener. Avatars and pictures are read through one
 * PictureLoader, released with the page.
 */
public class SnsListAdapter extends BaseAdapter {

	private final Context context;

	private final List items;

	private final MomentClickListener listener;

	private final MyListView listView;

	private final PictureLoader pictureLoader;

	public SnsListAdapter(Context context, List items, MomentClickListener listener, MyListView listView) {
		this.context = context;
		this.items = items;
		this.listener = listener;
		this.listView = listView;
		this.pictureLoader = new PictureLoader(context);
	}

	/** The page's handler of taps in the rows. */
	public MomentClickListener getListener() {
		return listener;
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
		SnsMainItem row = convertView instanceof SnsMainItem ? (SnsMainItem) convertView : new SnsMainItem(context);
		row.bindMoment((SnsMomentBundle) items.get(position), this, position, pictureLoader, listView);
		return row;
	}

	/** Frees the avatars and pictures read so far. */
	public void release() {
		pictureLoader.release();
	}
}
