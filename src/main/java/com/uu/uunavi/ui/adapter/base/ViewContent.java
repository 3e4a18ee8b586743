/*
 * Content with no update step, used only to set a fixed view's visibility.
 */
package com.uu.uunavi.ui.adapter.base;

import android.view.View;

import com.uu.uunavi.R;

public class ViewContent extends BaseContent<View> {
	@Override
	protected final void updateView(View view) {

	}

	public ViewContent(int vis) {
		super(R.id.price_leaguer_layout);
		setVisibility(vis);
	}
}
