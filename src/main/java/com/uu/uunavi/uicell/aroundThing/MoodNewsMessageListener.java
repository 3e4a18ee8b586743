package com.uu.uunavi.uicell.aroundThing;

import com.uu.engine.user.im.bean.vo.ImMessage;
import com.uu.engine.user.im.business.listener.ImMessageListener;

/**
 * An IM message may carry mood news: the unread count is read again and the header updated.
 */
final class MoodNewsMessageListener implements ImMessageListener {

    private final CellMoodMainActor actor;

    MoodNewsMessageListener(CellMoodMainActor actor) {
        this.actor = actor;
    }

    @Override
    public void onMessage(ImMessage msg) {
        actor.refreshUnreadCount();
    }
}
