package com.uu.uunavi.uicell.im.adapter;

import android.view.View;

/**
 * A list screen that an IM list adapter tells of a tap on one of its rows.
 */
public interface AdapterListener {

	void onItemClick(View view, int position);
}
