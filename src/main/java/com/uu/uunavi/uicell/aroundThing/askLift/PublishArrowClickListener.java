package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.View;

import com.uu.uunavi.R;

/**
 * The arrow beside the address works like a photo's delete button: the first tap marks the
 * address for removal, the second removes it, so the question goes without a place.
 */
final class PublishArrowClickListener implements View.OnClickListener {

    private final CellAskLifePublish page;

    PublishArrowClickListener(CellAskLifePublish page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        if (page.mode == 0) {
            page.mode = 1;
            page.arrowIcon.setImageDrawable(page.getResources().getDrawable(R.drawable.btn_pic_del));
        } else {
            page.mode = 0;
            page.headerText.setText("");
            page.questionInfo.setLat(0);
            page.questionInfo.setLon(0);
            page.arrowIcon.setImageDrawable(page.getResources().getDrawable(R.drawable.btn_pic_del_n));
        }
    }
}
