/*
 * Takes the selected along-route popup from the actor cache and passes its item to onPopupAction
 * with 2; a missing popup or item does nothing.
 */
package com.uu.uunavi.uicell;

import android.view.View;
import com.uu.lib.uiactor.PaopaoActor;

/**
 * 导航中选中的沿途点：设为新的目的地，重新算路
 */
final class NavClickListener implements View.OnClickListener {

	private final CellRouteDriveRouteGuide activity;

	NavClickListener(CellRouteDriveRouteGuide activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PaopaoActor selected = (PaopaoActor) activity.actorCache.get(activity.selectedActorId);
		if (selected == null || selected.item == null) {
			return;
		}
		activity.onPopupAction(selected.item, 2);
	}
}
