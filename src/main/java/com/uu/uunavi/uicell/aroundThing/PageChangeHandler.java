package com.uu.uunavi.uicell.aroundThing;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * A swipe to another page selects its tab, as a tap on the tab header would.
 */
final class PageChangeHandler implements OnPageChangeListener {

    private final CellArroundThingActor actor;

    PageChangeHandler(CellArroundThingActor actor) {
        this.actor = actor;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position != CellArroundThingActor.selectedTab) {
            actor.selectTab(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
