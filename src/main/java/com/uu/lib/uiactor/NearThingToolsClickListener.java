package com.uu.lib.uiactor;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeMain;

/**
 * The ask-life button of the near-thing panel (the one whose counter shows the ask-life news)
 * opens the ask-life questions.
 */
final class NearThingToolsClickListener implements View.OnClickListener {

	private final SearchNearThingActor actor;
	private final Context context;

	NearThingToolsClickListener(SearchNearThingActor actor, Context context) {
		this.actor = actor;
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		context.startActivity(new Intent(context, CellAskLifeMain.class));
	}
}
