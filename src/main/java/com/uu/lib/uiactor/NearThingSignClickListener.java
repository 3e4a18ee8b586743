package com.uu.lib.uiactor;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.uu.uunavi.uicell.aroundThing.mood.CellMoodMain;

/**
 * The mood button of the near-thing panel (the one whose counter shows the mood news) opens the
 * mood list.
 */
final class NearThingSignClickListener implements View.OnClickListener {

	private final SearchNearThingActor actor;
	private final Context context;

	NearThingSignClickListener(SearchNearThingActor actor, Context context) {
		this.actor = actor;
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		context.startActivity(new Intent(context, CellMoodMain.class));
	}
}
