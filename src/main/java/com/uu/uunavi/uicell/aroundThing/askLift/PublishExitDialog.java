package com.uu.uunavi.uicell.aroundThing.askLift;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.askLift.model.PhotoSelectionStore;

/**
 * Asks before leaving a question that has text or photos: leaving drops the draft and its photo
 * choice and closes the page; staying closes only the dialog.
 */
final class PublishExitDialog extends Dialog {

    private final CellAskLifePublish page;

    PublishExitDialog(CellAskLifePublish page, Context context, int theme) {
        super(context, theme);
        this.page = page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.asklife_publish_exit_dialog);
        findViewById(R.id.publish_exit_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                page.discardDraft();
                PhotoSelectionStore.setPhotoPaths(null);
                page.finish();
            }
        });
        findViewById(R.id.publish_exit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
