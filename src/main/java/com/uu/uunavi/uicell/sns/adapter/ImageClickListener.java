package com.uu.uunavi.uicell.sns.adapter;

import android.view.View;

/**
 * The photo-picking screen behind an ImageSyncListAdapter: a tap on a row, and a long press on a
 * row that takes long presses.
 */
public interface ImageClickListener {

	void onRowClick(View view, int position);

	/** The pickers make no row long-clickable, so they keep this no-op. */
	default void onRowLongClick(View view, int position) {
	}

	/** A tap on a clickable view inside a row counts as a tap on that row. */
	default void onViewClick(View view, int position) {
		onRowClick(view, position);
	}
}
