package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.content.Context;
import android.widget.ListView;

import java.util.List;

/**
 * Rows of the ask-life question search: the question rows of the main list, whose picture loading
 * pauses while the list moves (clear), goes on when it rests (setListView), and is let go when the
 * page stops (onStop).
 */
public class AskLifeQuestionAdapter extends AskLifeListAdapter {

	public AskLifeQuestionAdapter(Context context, List items, ItemCallback callback) {
		super(context, items, callback);
	}

	public void clear() {
		pauseImageLoading();
	}

	public void setListView(ListView listView) {
		loadVisibleImages(listView);
	}

	public void onStop() {
		recycleBitmaps();
	}
}
