package com.uu.uunavi.uicell.sns.adapter;

import android.view.View;

/**
 * The timeline page behind a MomentAdapter: what was tapped in a row (index is the row's
 * position among the items).
 */
public interface MomentItemCallback {

	/** The row's voice (view is the voice bar). */
	void onAudioClick(int index, View view);

	/** The row's picture number picture (from 0). */
	void onPictureClick(int index, int picture);

	/** The rest of the row: the moment's detail. */
	void onItemClick(int index);
}
