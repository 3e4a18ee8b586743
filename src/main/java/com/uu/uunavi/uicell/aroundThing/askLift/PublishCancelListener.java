package com.uu.uunavi.uicell.aroundThing.askLift;

import android.content.DialogInterface;

/**
 * The wait dialog of a send was cancelled: the page no longer waits for the answer, so a late
 * result closes nothing.
 */
final class PublishCancelListener implements DialogInterface.OnCancelListener {

    private final CellAskLifePublish page;

    PublishCancelListener(CellAskLifePublish page) {
        this.page = page;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        page.submitting = false;
        page.dialogShowing = false;
    }
}
