package com.uu.uunavi.uicell.aroundThing;

import android.app.Activity;
import android.content.Intent;

import com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeDetial;
import com.uu.uunavi.uicell.aroundThing.askLift.actor.AskLifeAdapterListener;
import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLifeItem;
import com.uu.uunavi.uicell.im.CellIMPersonDetail;

/**
 * Row taps of the ask-life list. Logged in, a question opens its detail page (request 4, whose
 * result updates or removes the row) and a user opens the person page; logged out, both go
 * through the login page, which opens them afterwards.
 */
final class AskLifeItemActionListener implements AskLifeAdapterListener {

    private final CellAskLifeActor actor;

    AskLifeItemActionListener(CellAskLifeActor actor) {
        this.actor = actor;
    }

    @Override
    public void onQuestionClick(int position) {
        if (position < 0 || position >= actor.items.size()) {
            return;
        }
        AskLifeItem item = (AskLifeItem) actor.items.get(position);
        if (!actor.accountManager.isLoggedIn()) {
            actor.openPage(2, item.getUucode(), item.getAvatarUrl(), item.getUserName(),
                    item.getQuestionId(), position);
            return;
        }
        Intent intent = new Intent(actor.context, CellAskLifeDetial.class);
        intent.putExtra("commentGravatar", item.getAvatarUrl());
        intent.putExtra("commentName", item.getUserName());
        intent.putExtra("commentUucode", item.getUucode());
        intent.putExtra("question_id", item.getQuestionId());
        intent.putExtra("position", position);
        ((Activity) actor.context).startActivityForResult(intent, 4);
    }

    @Override
    public void onUserClick(String uucode, int position) {
        if (!actor.accountManager.isLoggedIn()) {
            actor.openPage(3, uucode, null, null, null, position);
            return;
        }
        Intent intent = new Intent(actor.context, CellIMPersonDetail.class);
        intent.putExtra("uucode", uucode);
        intent.putExtra("code", 3);
        actor.context.startActivity(intent);
    }
}
