package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.View;

/**
 * A tap on the page's empty area unmarks any photo or address marked for deletion and puts the
 * keyboard away.
 */
final class PublishLayoutClickListener implements View.OnClickListener {

    private final CellAskLifePublish page;

    PublishLayoutClickListener(CellAskLifePublish page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.resetSelection();
        page.hideKeyboard();
    }
}
