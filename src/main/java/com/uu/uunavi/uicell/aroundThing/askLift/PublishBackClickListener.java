package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.View;

/**
 * Back button of the publish page: with text or photos written, asks before leaving; otherwise
 * leaves.
 */
final class PublishBackClickListener implements View.OnClickListener {

    private final CellAskLifePublish page;

    PublishBackClickListener(CellAskLifePublish page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.hideKeyboard();
        if (page.hasContent()) {
            new PublishExitDialog(page, page, com.uu.uunavi.R.style.TipDialog).show();
        } else {
            page.discardDraft();
            page.finish();
        }
    }
}
