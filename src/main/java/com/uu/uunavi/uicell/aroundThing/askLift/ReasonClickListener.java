/*
 * Handles a tap on one of five report-reason rows. It sets that row's radio and clears the rest,
 * then records a reason index on the page (0 to 3 for the fixed rows, 4 for other) along with the
 * reason text, and enables or greys the submit button. The other row opens the free-text panel and
 * the keyboard, and its reason is whatever that box already holds. Picking a fixed row afterwards
 * hides both again.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.View;

/**
 * A tap on a reason row checks its radio and unchecks the others. The fixed reasons take their
 * text and enable submit; "other" opens the free-text box, whose text becomes the reason.
 */
final class ReasonClickListener implements View.OnClickListener {

    private final CellAskLifeReport page;

    ReasonClickListener(CellAskLifeReport page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        // Each radio is set from an identity comparison with the tapped view, so exactly one ends
        // up checked when the view is one of the five rows.
        page.spamRadio.setChecked(view == page.spamRow);
        page.abuseRadio.setChecked(view == page.abuseRow);
        page.adultRadio.setChecked(view == page.adultRow);
        page.fraudRadio.setChecked(view == page.fraudRow);
        page.otherRadio.setChecked(view == page.otherRow);

        if (view == page.otherRow) {
            page.selectedReason = 4;
            page.otherReasonPanel.setVisibility(View.VISIBLE);
            page.reasonEdit.requestFocus();
            page.showKeyboard();
            String text = page.reasonEdit.getText().toString().trim();
            page.reasonText = text;
            // Submit stays off while the box is empty or blank; for example, text of two spaces
            // trims to length 0 and greys the button.
            setSubmitEnabled(text.length() > 0);
            return;
        }
        if (view == page.spamRow) {
            page.selectedReason = 0;
        } else if (view == page.abuseRow) {
            page.selectedReason = 1;
        } else if (view == page.adultRow) {
            page.selectedReason = 2;
        } else {
            page.selectedReason = 3;
        }
        // The keyboard is hidden only when leaving the other panel, so switching between fixed
        // rows leaves it untouched.
        if (page.otherReasonPanel.getVisibility() == View.VISIBLE) {
            page.hideKeyboard();
            page.otherReasonPanel.setVisibility(View.GONE);
        }
        // selectedReason indexes reasonTexts here, so that array needs entries for indices 0 to 3.
        page.reasonText = page.reasonTexts[page.selectedReason];
        setSubmitEnabled(true);
    }

    /**
     * Sets the text colour along with the enabled state: white when enabled, the disabled counter
     * colour otherwise.
     */
    private void setSubmitEnabled(boolean enabled) {
        page.submitButton.setEnabled(enabled);
        page.submitButton.setTextColor(page.getResources().getColor(
                enabled ? com.uu.uunavi.R.color.white : com.uu.uunavi.R.color.counter_disable_color));
    }
}
