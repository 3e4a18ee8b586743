/*
 * Holds a list copy of the adapter's items and gives indexed access and size.
 */
package com.uu.uunavi.ui.adapter.base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ContentHandler<ContentType> {
	interface ContentListener {
	}

	private List<ContentType> items;
	private ContentListener listener;

	public final ContentType getItem(int pos) {
		return items.get(pos);
	}

	public final int size() {
		return items.size();
	}

	ContentHandler(Collection<ContentType> items, ContentListener listener) {
		// Copies the collection, so the handler's contents stay fixed after construction.
		this.items = new ArrayList<ContentType>(items);
		this.listener = listener;
	}
}
