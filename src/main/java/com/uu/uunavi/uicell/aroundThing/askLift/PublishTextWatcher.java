package com.uu.uunavi.uicell.aroundThing.askLift;

import android.text.Editable;

import com.uu.uunavi.uicell.base.AfterTextWatcher;

/**
 * Keeps the question within its length: longer text is cut, the characters left are shown, and
 * the publish button follows whether there is text.
 */
final class PublishTextWatcher extends AfterTextWatcher {

    private final CellAskLifePublish page;

    PublishTextWatcher(CellAskLifePublish page) {
        this.page = page;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > page.maxTextLength) {
            s.delete(page.maxTextLength, s.length());
        }
        page.countText.setText(String.valueOf(page.maxTextLength - s.length()));
        page.updatePublishButton();
    }
}
