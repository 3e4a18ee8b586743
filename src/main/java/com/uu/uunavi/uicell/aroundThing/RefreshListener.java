package com.uu.uunavi.uicell.aroundThing;

import android.app.Activity;

import com.uu.engine.user.aroundthing.asklife.AskLifeListener;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;

import java.util.List;

/**
 * Ask-life answers for the main list (called on the request's thread; the rows change on the UI
 * thread, which lays the list out from them). A first page (mode 1) replaces the rows, an older
 * page (mode 2) is appended; either way the pull or load-more indicator is closed. A sent question
 * refreshes the rows.
 */
final class RefreshListener implements AskLifeListener {

    private final CellAskLifeActor actor;

    RefreshListener(CellAskLifeActor actor) {
        this.actor = actor;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onQuestionsLoaded(final int mode, final List questions) {
        ((Activity) actor.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (questions != null) {
                    if (mode == 1) {
                        actor.fetchedQuestions.clear();
                        actor.questions.clear();
                        actor.items.clear();
                    }
                    actor.questions.addAll(questions);
                    actor.appendItems(questions);
                    actor.refreshList();
                }
                if (actor.listView == null) {
                    return;
                }
                if (mode == 1) {
                    actor.listView.finishRefresh();
                } else {
                    actor.listView.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onQuestionSent(AskLifeAskQuestionBaseInfo question, boolean success) {
        actor.refreshList();
    }
}
