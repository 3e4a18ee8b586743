package com.uu.uunavi.uicell.aroundThing.askLift;

import android.text.TextUtils;
import android.view.View;

/**
 * Publish button: sends the question once it has text, unless a send is already under way.
 */
final class PublishSubmitClickListener implements View.OnClickListener {

    private final CellAskLifePublish page;

    PublishSubmitClickListener(CellAskLifePublish page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        if (page.submitting || TextUtils.isEmpty(page.contentEdit.getText().toString().trim())) {
            return;
        }
        page.submitQuestion();
    }
}
