/*
 * Hands a tap on a moments row's owner avatar to the adapter's listener as onOwnerClick.
 */
package com.uu.uunavi.uicell.sns.actor;

import android.view.View;

import com.uu.uunavi.uicell.sns.adapter.SnsListAdapter;

/**
 * Moments list row: the owner's avatar opens the owner's moments.
 */
class OwnerClickListener implements View.OnClickListener {

	private final SnsListAdapter adapter;

	/**
	 * The row index is fixed when the listener is made and is passed unchanged to onOwnerClick.
	 */
	private final int position;

	OwnerClickListener(SnsMainItem item, SnsListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.getListener().onOwnerClick(position);
	}
}
