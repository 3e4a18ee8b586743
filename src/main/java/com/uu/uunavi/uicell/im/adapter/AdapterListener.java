package com.uu.uunavi.uicell.im.adapter;

import android.view.View;
import android.widget.AdapterView;

/**
 * A list screen that an IM list adapter tells of a tap on one of its rows.
 */
public interface AdapterListener {

	void onItemClick(View view, int position);

	/** A long press on a row (the notification list deletes it). */
	default void onLongClick(AdapterView parent, View view, int position, long id) {
	}
}
