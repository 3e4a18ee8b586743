package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.View;

/**
 * Submit button of the report screen: sends the report with the chosen reason.
 */
final class ReportSubmitClickListener implements View.OnClickListener {

    private final CellAskLifeReport page;

    ReportSubmitClickListener(CellAskLifeReport page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.submitReport();
    }
}
