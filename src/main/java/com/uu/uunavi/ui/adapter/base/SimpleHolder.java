/*
 * Binds a SimpleContent into a row. It caches each child view by its content id and hides every
 * cached view before binding.
 */
package com.uu.uunavi.ui.adapter.base;

import android.util.SparseArray;
import android.view.View;

public class SimpleHolder implements ViewHolder {

	private SparseArray<View> views = new SparseArray<View>();

	private View rootView;

	@Override
	public final void bind(Object item) {
		SimpleContent content = (SimpleContent) item;
		// Hiding every cached view first means views not named by this item stay hidden on a
		// recycled row.
		for (int i = 0; i < views.size(); i++) {
			views.valueAt(i).setVisibility(View.GONE);
		}

		for (BaseContent c : content.getContents()) {
			View view = views.get(c.getLayoutId());
			// The first use of an id looks the view up in the row and caches it; later binds reuse
			// the cached view.
			if (null == view) {
				view = c.findView(rootView);
				views.put(c.getLayoutId(), view);
			}
			c.bindView(view);
		}
	}

	@Override
	public final void setRootView(View view) {
		rootView = view;
	}
}
