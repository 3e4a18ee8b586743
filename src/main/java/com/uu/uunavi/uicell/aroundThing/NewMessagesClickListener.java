package com.uu.uunavi.uicell.aroundThing;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeNewMessages;

/**
 * The message bar of the ask-life page: logged in, opens the ask-life news page at the current
 * location and hides the new-messages header.
 */
final class NewMessagesClickListener implements View.OnClickListener {

    private final CellAskLifeActor actor;

    NewMessagesClickListener(CellAskLifeActor actor) {
        this.actor = actor;
    }

    @Override
    public void onClick(View view) {
        if (!actor.accountManager.isLoggedIn()) {
            return;
        }
        Intent intent = new Intent(actor.context, CellAskLifeNewMessages.class);
        intent.putExtra("latitude", actor.currentLocation.getLatitude());
        intent.putExtra("longitude", actor.currentLocation.getLongitude());
        actor.context.startActivity(intent);
        actor.hideLoading();
    }
}
