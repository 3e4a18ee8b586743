package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.View;

/**
 * Back button of the report screen: closes it without reporting.
 */
final class ReportBackClickListener implements View.OnClickListener {

    private final CellAskLifeReport page;

    ReportBackClickListener(CellAskLifeReport page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.hideKeyboard();
        page.finish();
    }
}
