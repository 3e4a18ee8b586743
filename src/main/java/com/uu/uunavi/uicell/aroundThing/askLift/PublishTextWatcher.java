package com.uu.uunavi.uicell.aroundThing.askLift;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the question within its length: longer text is cut, the characters left are shown, and
 * the publish button follows whether there is text.
 */
final class PublishTextWatcher implements TextWatcher {

    private final CellAskLifePublish page;

    PublishTextWatcher(CellAskLifePublish page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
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
