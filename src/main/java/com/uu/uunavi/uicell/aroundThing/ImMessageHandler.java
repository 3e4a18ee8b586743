package com.uu.uunavi.uicell.aroundThing;

import com.uu.engine.user.im.business.listener.ImMessageListener;
import com.uu.engine.user.im.bean.vo.ImMessage;

/**
 * An IM message may carry ask-life news: the count is read again and the header updated.
 */
final class ImMessageHandler implements ImMessageListener {

    private final CellAskLifeActor actor;

    ImMessageHandler(CellAskLifeActor actor) {
        this.actor = actor;
    }

    @Override
    public void onMessage(ImMessage msg) {
        actor.refreshCountOnUi();
    }
}
