package com.uu.uunavi.uicell.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;

import java.util.List;

/**
 * The picture grid of the publish screens (SNS, mood, ask-life): rows as in LinkmanListAdapter,
 * and a tap on any clickable cell (a picture, its delete mark, the "add" picture) goes to the
 * screen with the row's position.
 */
public class PublishListAdapter extends LinkmanListAdapter {

	private final AdapterListener listener;

	public PublishListAdapter(Context context, List items, AdapterListener listener) {
		super(context, items, listener);
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		List cells = ((ListGroupItem) getItem(position)).getCells();
		if (listener == null || cells == null) {
			return row;
		}
		for (int i = 0; i < cells.size(); i++) {
			ListCell cell = (ListCell) cells.get(i);
			View view = row.findViewById(cell.getViewId());
			if (view != null && cell.isVisible() && cell.isClickable() && cell.getClickListener() == null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onItemClick(v, position);
					}
				});
			}
		}
		return row;
	}
}
