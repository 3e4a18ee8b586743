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
}
