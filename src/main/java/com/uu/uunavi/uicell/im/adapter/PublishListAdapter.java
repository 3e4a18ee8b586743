package com.uu.uunavi.uicell.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;

import java.util.List;

/**
 * The picture grid of a publish page (SNS, mood, ask-life): rows of {@link ListGroupItem} as in
 * {@link LinkmanListAdapter}; a tap on a clickable cell (a picture, "add picture" or its delete
 * button) goes to the page with the cell's view and the row's position.
 */
public class PublishListAdapter extends LinkmanListAdapter {

	private final AdapterListener listener;

	public PublishListAdapter(Context context, List items, AdapterListener listener) {
		super(context, items);
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		List cells = ((ListGroupItem) getItem(position)).getCells();
		for (int i = 0; cells != null && i < cells.size(); i++) {
			ListCell cell = (ListCell) cells.get(i);
			View view = row.findViewById(cell.getViewId());
			if (view != null && cell.isVisible() && cell.isClickable() && cell.getClickListener() == null) {
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						listener.onItemClick(v, position);
					}
				});
			}
		}
		return row;
	}
}
