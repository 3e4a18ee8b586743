package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.view.View;

/**
 * Switches the input between the face panel and the soft keyboard: an open face panel closes and
 * the keyboard comes up; otherwise the keyboard goes down and the face panel opens.
 */
final class SwitchClickListener implements View.OnClickListener {

    private final AskLifePublishTextSwitchActor actor;

    SwitchClickListener(AskLifePublishTextSwitchActor actor) {
        this.actor = actor;
    }

    @Override
    public void onClick(View view) {
        if (actor.faceLayout.getVisibility() == View.VISIBLE) {
            actor.faceLayout.setVisibility(View.GONE);
            actor.toggleKeyboard();
        } else {
            if (actor.editText != null) {
                actor.hideKeyboard();
            }
            actor.faceLayout.setVisibility(View.VISIBLE);
        }
    }
}
