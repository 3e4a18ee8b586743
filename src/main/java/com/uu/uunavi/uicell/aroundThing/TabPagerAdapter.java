/*
 * Serves the actor's pages list to a ViewPager, with each page view serving as its own key object,
 * so isViewFromObject is a plain identity check. getCount reads the list on each call, so a null
 * list gives an empty pager.
 */
package com.uu.uunavi.uicell.aroundThing;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of the around-thing pager: the views the actor put in its pages list (mood, ask-life).
 */
final class TabPagerAdapter extends PagerAdapter {

    private final CellArroundThingActor actor;

    TabPagerAdapter(CellArroundThingActor actor) {
        this.actor = actor;
    }

    @Override
    public int getCount() {
        return actor.pages == null ? 0 : actor.pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = (View) actor.pages.get(position);
        // A view that still has a parent is not added again, since addView throws for a child that
        // is already attached.
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
