/*
 * Builds every row from scratch and never reuses convertView. Each row is a vertical layout: the
 * day title, then horizontal lines of up to three square cells. The kind of cell follows what the
 * note holds, checking picture first, then voice, then text. All picture cells share one
 * DisplayImageOptions that caches in memory, and release clears the loader's memory cache.
 */
package com.uu.uunavi.uicell.traveldialy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.traveldialy.actor.NoteAudioItem;
import com.uu.uunavi.uicell.traveldialy.actor.NotePictureRemarkItem;
import com.uu.uunavi.uicell.traveldialy.actor.NoteTextItem;
import com.uu.uunavi.uicell.traveldialy.util.NoteDateItem;
import com.uu.uunavi.uicell.traveldialy.util.NoteItemData;
import com.uu.uunavi.uicell.traveldialy.util.NoteListUtil;

import java.util.List;

/**
 * The note list: one row a day (NoteDateItem), its date above its notes, three square cells a
 * line; a picture note shows its picture, a voice note its length, a text note its words.
 */
public class NoteListAdapter extends BaseAdapter {

	private static final int COLUMNS = 3;

	private final Context context;
	/**
	 * Each element must be a day NoteDateItem whose items are NoteItemData, or the casts fail.
	 */
	private final List rows;
	private final NoteItemCallback callback;
	private final ImageLoader imageLoader;
	private final DisplayImageOptions options;

	public NoteListAdapter(Context context, List rows, NoteItemCallback callback, ImageLoader imageLoader) {
		this.context = context;
		this.rows = rows;
		this.callback = callback;
		this.imageLoader = imageLoader;
		this.options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnFail(R.drawable.cached_image_failure).build();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoteDateItem row = (NoteDateItem) rows.get(position);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView date = new TextView(context);
		date.setText(row.getTitle());
		layout.addView(date);
		List items = row.getItems();
		// The spacing is 8 dp in pixels: 16 px at density 2.0.
		int spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
		LinearLayout line = null;
		for (int i = 0; i < items.size(); i++) {
			// A new line opens at items 0, 3, 6 and so on, so 7 notes give lines of 3, 3 and 1.
			if (i % COLUMNS == 0) {
				line = new LinearLayout(context);
				line.setOrientation(LinearLayout.HORIZONTAL);
				layout.addView(line);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(NoteListUtil.getItemSize(),
					NoteListUtil.getItemSize());
			// Each cell gets the full spacing on its left and half of it above and below, with no
			// right margin; NoteListUtil gives both sides, so cells are square.
			params.setMargins(spacing, spacing / 2, 0, spacing / 2);
			line.addView(cell((NoteItemData) items.get(i)), params);
		}
		return layout;
	}

	private View cell(NoteItemData item) {
		// A picture comes first: a note with both a picture and voice becomes a picture cell.
		if (item.getImage() != null) {
			// 2: no corner icon, 3: placed, 4: with voice or words, 5: both
			boolean placed = item.getLocation().getLat() > 0 && item.getLocation().getLon() > 0;
			boolean attached = item.getAudio() != null || item.getTitle() != null;
			// For example, a placed photo with no voice or words gives 2 + 1 + 0 = 3.
			NotePictureRemarkItem view = new NotePictureRemarkItem(context, 2 + (placed ? 1 : 0) + (attached ? 2 : 0));
			view.bind(item, callback, imageLoader, options);
			return view;
		}
		if (item.getAudio() != null) {
			NoteAudioItem view = new NoteAudioItem(context);
			view.bindItem(item, callback);
			return view;
		}
		// Any note with neither a picture nor voice becomes a text cell, including one with no
		// content at all.
		NoteTextItem view = new NoteTextItem(context);
		view.bind(item, callback);
		return view;
	}

	/** The list screen has closed: drop the pictures held in memory. */
	public void release() {
		imageLoader.clearMemoryCache();
	}
}
