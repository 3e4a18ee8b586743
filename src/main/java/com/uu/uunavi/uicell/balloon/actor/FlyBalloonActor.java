package com.uu.uunavi.uicell.balloon.actor;

import android.content.Context;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.balloon.CellBalloonDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The page of the balloons the user put out (the page fills the list, and refreshes it when a
 * balloon goes out); a tap opens one with its replies.
 */
public class FlyBalloonActor extends BalloonListActor {

	/** What the page's loads merge into, on their threads under CellBalloonDetail's lock. */
	private final List loaded = new ArrayList();

	public FlyBalloonActor(Context context) {
		super(context, R.layout.balloon_fly_page, R.id.balloon_fly_list);
	}

	/** The balloons loaded; the list shows them from the next refresh on. */
	@Override
	public List getDatas() {
		return loaded;
	}

	/**
	 * Shows the balloons loaded (may be called off the main thread): the list changes only on the
	 * main thread, where it is told.
	 */
	public void refresh() {
		post(new Runnable() {
			@Override
			public void run() {
				synchronized (CellBalloonDetail.class) {
					datas.clear();
					datas.addAll(loaded);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}
}
