/*
 * Pages two fixed views in a ViewPager: position 0 shows secondView and position 1 shows
 * firstView, and each view is added to or removed from the pager itself as the pager creates or
 * drops that page.
 */
package com.uu.uunavi.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class DualViewPagerAdapter extends PagerAdapter {

    private ViewPager viewPager;
    private View firstView;
    private View secondView;

    public DualViewPagerAdapter(ViewPager viewPager, View firstView, View secondView) {
        this.viewPager = viewPager;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so a page matches only its own
        // view.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removal uses the same mapping as instantiateItem, so position 0 removes secondView.
        if(position == 0)
            viewPager.removeView(secondView);
        else
            viewPager.removeView(firstView);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        if(position == 0) {
            viewPager.addView(secondView);
            view = secondView;
        } else {
            viewPager.addView(firstView);
            view = firstView;
        }

        return view;
    }
}
