package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch in the text box starts editing: the face/keyboard switch bar shows with the keyboard,
 * and any photo or address marked for deletion is unmarked.
 */
final class PublishEditTouchListener implements View.OnTouchListener {

    private final CellAskLifePublish page;

    PublishEditTouchListener(CellAskLifePublish page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            page.isEditing = true;
            page.resetSelection();
            page.switchView.faceLayout.setVisibility(View.GONE);
            page.switchView.setShowState(true);
        }
        return false;
    }
}
