package com.uu.uunavi.uicell.aroundThing;

import android.view.View;

/**
 * Tab header clicks: the tab views carry their page index as id, so a click selects that page.
 */
final class TabClickListener implements View.OnClickListener {

    private final CellArroundThingActor actor;

    TabClickListener(CellArroundThingActor actor) {
        this.actor = actor;
    }

    @Override
    public void onClick(View view) {
        actor.selectTab(view.getId());
    }
}
