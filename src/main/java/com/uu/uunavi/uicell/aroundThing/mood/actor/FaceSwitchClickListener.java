package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.view.View;

/**
 * Switches the input between the face panel and the soft keyboard: an open face panel hides and
 * the keyboard comes up; otherwise the keyboard goes down and the face panel shows.
 */
final class FaceSwitchClickListener implements View.OnClickListener {

    private final MoodPublishTextSwitchActor actor;

    FaceSwitchClickListener(MoodPublishTextSwitchActor actor) {
        this.actor = actor;
    }

    @Override
    public void onClick(View view) {
        if (actor.faceLayout.getVisibility() == View.VISIBLE) {
            actor.faceLayout.setVisibility(View.INVISIBLE);
            actor.showSoftInput();
        } else {
            if (actor.contentEditText != null) {
                actor.hideSoftInput();
            }
            actor.faceLayout.setVisibility(View.VISIBLE);
        }
    }
}
