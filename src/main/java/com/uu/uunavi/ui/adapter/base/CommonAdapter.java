/*
 * Base list adapter that builds each row once with createView and attaches a ViewHolder under a
 * tag. On every getView call it rebinds that holder to the item at the position. Items live in a
 * ContentHandler built by setItems, and setItems must run before the list asks for its count.
 */
package com.uu.uunavi.ui.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uu.uunavi.R;

import java.util.Collection;

public abstract class CommonAdapter<ContentType> extends BaseAdapter {
	private Context context;
	private ContentHandler handler;

	private ContentHandler.ContentListener listener = new ContentHandler.ContentListener() {
	};

	public final ContentHandler<ContentType> setItems(
			Collection<ContentType> items) {
		// The collection is copied into a new handler, so later changes to it are not seen; this
		// method does not notify observers.
		handler = new ContentHandler<ContentType>(items, listener);
		return handler;
	}

	@Override
	public int getCount() {
		return handler.size();
	}

	@Override
	public Object getItem(int position) {
		return handler.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	protected abstract View createView(Context context);

	protected abstract ViewHolder<ContentType> createHolder();

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createView(context);
			ViewHolder<ContentType> viewHolder = createHolder();
			viewHolder.setRootView(convertView);
			// The holder is stored under a resource-id key, so it does not conflict with other
			// tags set on the row.
			convertView.setTag(R.string.common_adapter_holder, viewHolder);
		}
		ViewHolder<ContentType> viewHolder = (ViewHolder<ContentType>) convertView
				.getTag(R.string.common_adapter_holder);
		viewHolder.bind((ContentType) getItem(position));
		return convertView;
	}

	public CommonAdapter(Context context) {
		this.context = context;
	}
}
