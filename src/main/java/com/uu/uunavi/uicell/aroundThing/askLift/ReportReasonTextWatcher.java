package com.uu.uunavi.uicell.aroundThing.askLift;

import android.text.Editable;

import com.uu.uunavi.uicell.base.AfterTextWatcher;

/**
 * Watches the free-text reason: cuts it to the maximum length, shows the characters left, makes
 * the text the reason and enables submit only while it is not blank.
 */
final class ReportReasonTextWatcher extends AfterTextWatcher {

    private final CellAskLifeReport page;

    ReportReasonTextWatcher(CellAskLifeReport page) {
        this.page = page;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > page.maxReasonLength) {
            s.delete(page.maxReasonLength, s.length());
        }
        page.wordCount.setText(String.valueOf(page.maxReasonLength - s.length()));
        String text = s.toString().trim();
        page.reasonText = text;
        boolean enabled = text.length() > 0;
        page.submitButton.setEnabled(enabled);
        page.submitButton.setTextColor(page.getResources().getColor(
                enabled ? com.uu.uunavi.R.color.white : com.uu.uunavi.R.color.counter_disable_color));
    }
}
