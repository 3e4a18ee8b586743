/*
 * CommonAdapter whose rows are inflated from one layout id. Each row gets a SimpleHolder, which
 * binds a SimpleContent item to it.
 */
package com.uu.uunavi.ui.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class SimpleAdapter extends CommonAdapter<SimpleContent> {

	private int layoutId;

	@Override
	protected final View createView(Context context) {
		// Inflated without a parent view.
		return LayoutInflater.from(context).inflate(layoutId, null);
	}

	@Override
	protected final ViewHolder<SimpleContent> createHolder() {
		return new SimpleHolder();
	}

	public SimpleAdapter(Context context, int layoutId) {
		super(context);
		this.layoutId = layoutId;
	}

}
