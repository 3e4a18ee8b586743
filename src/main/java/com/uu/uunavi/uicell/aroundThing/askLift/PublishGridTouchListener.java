package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch outside the text box ends editing: the keyboard and the switch bar go away. The touch
 * is not consumed, so the view under it still gets it.
 */
final class PublishGridTouchListener implements View.OnTouchListener {

    private final CellAskLifePublish page;

    PublishGridTouchListener(CellAskLifePublish page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && page.isEditing) {
            page.isEditing = false;
            page.hideKeyboard();
            page.switchView.faceLayout.setVisibility(View.GONE);
            page.switchView.setShowState(false);
        }
        return false;
    }
}
