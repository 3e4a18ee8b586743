/*
 * Feeds ListGroupItem rows into a GridView, each row drawn by ImageSyncListAdapter$ListRowView,
 * with one ImageLoader shared by every row. The constructor installs a scroll listener on the
 * grid. preloadVisibleImages gives the loader a window of 15 positions on each side of the visible
 * range. getView creates or rebinds a row view, then sets row click and long-click from the item's
 * flags, reporting the position to the ImageClickListener.
 */
package com.uu.uunavi.uicell.sns.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.sns.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 多行信息填充适配器
 */

public class ImageSyncListAdapter extends BaseAdapter {

	Context context = null;

	ImageSyncListener listener;

	private List items = new ArrayList();

	private GridView gridView;

	AbsListView.OnScrollListener scrollListener = new ImageGridScrollListener(
			this);

	ImageClickListener rowListener;

	ImageLoader imageLoader;

	public ImageSyncListAdapter(Context context, List list, GridView gridView,
			ImageClickListener rowListener) {
		this.context = context;
		this.items = list;
		this.gridView = gridView;
		this.rowListener = rowListener;
		this.gridView.setOnScrollListener(scrollListener);
		imageLoader = new ImageLoader(context);
	}

	public void preloadVisibleImages() {
		// For example, with positions 3 to 20 visible and 30 items, start 3-15 is clamped to 0 and
		// end 35 to 29. With no items, end becomes -1.
		int start = gridView.getFirstVisiblePosition() - 15;
		int end = gridView.getLastVisiblePosition() + 15;
		start = start < 0 ? 0 : start;
		end = end >= getCount() ? getCount() - 1 : end;
		imageLoader.setLoadRange(start, end);
		imageLoader.startLoad();
	}

	/** Drops the pictures still waiting to be read (the screen stops or closes). */
	public void clearDownloadQueue() {
		if (imageLoader != null)
			imageLoader.clearQueue();
	}

	public void releaseImages() {
		if (imageLoader != null)
			imageLoader.release();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		ListGroupItem item = (ListGroupItem) items.get(position);
		return item.getViewType();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View resultView;
		final ListGroupItem item = (ListGroupItem) items.get(position);
		ImageSyncListAdapter$ListRowView listRowView;
		if (convertView == null) {
			// Only a new view is built here; a recycled one is assumed to be a row view of the
			// same type and only rebound.
			listRowView = new ImageSyncListAdapter$ListRowView(this, context, item, position);
			resultView = listRowView;
		} else {
			resultView = convertView;
			listRowView = (ImageSyncListAdapter$ListRowView) resultView;
			listRowView.bindRow(item, position);

		}

		resultView.setClickable(item.isClickable());
		if (resultView.isClickable()) {
			listRowView = (ImageSyncListAdapter$ListRowView) resultView;
			listRowView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					rowListener.onRowClick(view, position);
				}
			});

		}
		if (item.isLongClickable()) {
			listRowView = (ImageSyncListAdapter$ListRowView) resultView;
			listRowView.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View view) {
					rowListener.onRowLongClick(view, position);
					// Returning true consumes the long press, so no ordinary click follows it.
					return true;
				}
			});
		} else {
			// Clearing is needed because the view may be recycled from a row that was
			// long-clickable.
			resultView.setOnLongClickListener(null);
			resultView.setLongClickable(false);
		}
		return resultView;
	}

	public int getViewTypeCount() {
		// Every getViewType value returned by the items must be below this count for the grid's
		// view recycling.
		return RowViewType.TYPE_COUNT;
	}

	public boolean isEnabled(int position) {
		// A disabled item is never enabled; for the others the base adapter decides.
		return !((ListGroupItem) items.get(position)).isEnabled() ? false : super
				.isEnabled(position);
	}

}
