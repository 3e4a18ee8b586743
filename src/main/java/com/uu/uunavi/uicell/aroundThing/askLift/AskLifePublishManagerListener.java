package com.uu.uunavi.uicell.aroundThing.askLift;

import android.app.Activity;
import android.widget.Toast;

import com.uu.engine.user.aroundthing.asklife.AskLifeListener;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.uunavi.uicell.aroundThing.askLift.model.PhotoSelectionStore;

import java.util.List;

/**
 * The publish page hears how its own question was sent: the wait dialog closes; sent, the page
 * closes with RESULT_OK and its photo choice is dropped; not sent, it says so and stays open.
 * A send the user cancelled (back key) closes nothing.
 */
final class AskLifePublishManagerListener implements AskLifeListener {

    private final CellAskLifePublish page;

    AskLifePublishManagerListener(CellAskLifePublish page) {
        this.page = page;
    }

    @Override
    public void onQuestionSent(final AskLifeAskQuestionBaseInfo question, final boolean success) {
        if (question != page.questionInfo) {
            return;
        }
        page.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!page.submitting) {
                    return;
                }
                page.submitting = false;
                page.dismissDialog();
                if (success) {
                    PhotoSelectionStore.setPhotoPaths(null);
                    page.setResult(Activity.RESULT_OK);
                    page.finish();
                } else {
                    Toast.makeText(page, "提问失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onQuestionsLoaded(int mode, List questions) {
    }
}
