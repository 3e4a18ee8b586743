/*
 * Describes one view inside a list row, found by the id in layoutId. Each description carries a
 * visibility and an optional click listener with arguments. bindView calls updateView only while
 * the content is visible. It stores the listener and arguments as view tags, so one shared static
 * click handler can serve every view.
 */
package com.uu.uunavi.ui.adapter.base;

import android.view.View;

import com.uu.uunavi.R;

public abstract class BaseContent<ViewType extends View> {
	private class ListenerObject {
	}

	private int layoutId;

	private int visibility = View.VISIBLE;

	private ContentOnClickListener listener;
	private Object[] args;

	final int getLayoutId() {
		return this.layoutId;
	}

	@SuppressWarnings("unchecked")
	final ViewType findView(View root) {
		// layoutId is used here as a view id, and the cast trusts the subclass's ViewType.
		return (ViewType) root.findViewById(layoutId);
	}

	final void bindView(ViewType view) {
		if (visibility == View.VISIBLE) {
			updateView(view);
		}

		if (listener != null) {
			view.setClickable(true);
			// Keeping the listener in a tag lets the single static clickListener find the right
			// callback for whichever view was tapped.
			view.setTag(R.string.base_content_click_listener, listener);
			view.setOnClickListener(clickListener);
			if (args != null) {
				view.setTag(R.string.base_content_click_args, args);
			}
		}
		// Visibility is applied last, after any update, so a GONE or INVISIBLE content skips
		// updateView but still hides the view.
		view.setVisibility(visibility);
	}

	protected abstract void updateView(ViewType view);

	public final void setClickListener(ContentOnClickListener listener,
			Object... args) {
		this.listener = listener;
		this.args = args;
	}

	public final void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	public BaseContent(int layoutId) {
		this.layoutId = layoutId;
	}

	private static final View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public final void onClick(View v) {
			ContentOnClickListener listener = (ContentOnClickListener) v
					.getTag(R.string.base_content_click_listener);
			if (null != listener) {
				listener.onClick((Object[]) v
						.getTag(R.string.base_content_click_args));
			}
		}
	};
}
