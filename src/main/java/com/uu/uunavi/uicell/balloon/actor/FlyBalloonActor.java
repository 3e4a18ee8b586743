package com.uu.uunavi.uicell.balloon.actor;

import android.content.Context;

import com.uu.uunavi.R;

/**
 * The page of the balloons the user put out (the page fills the list, and refreshes it when a
 * balloon goes out); a tap opens one with its replies.
 */
public class FlyBalloonActor extends BalloonListActor {

	public FlyBalloonActor(Context context) {
		super(context, R.layout.balloon_fly_page, R.id.balloon_fly_list);
	}

	/** Shows the list again (may be called off the main thread). */
	public void refresh() {
		post(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
			}
		});
	}
}
