/*
 * Adds optional extra pages before and after the data pages; the pager classes read the two flags
 * to shift positions, and they call createExtraView and the change hooks for those pages.
 */
package com.uu.uunavi.ui.adapter.bubble;

import android.view.View;
import android.view.ViewGroup;

/**
 * 有前后添加页
 */
public abstract class ExtraPageAdapter<T> extends BasePageAdapter<T> {
    private boolean trailingExtra;
    private boolean leadingExtra;

    public ExtraPageAdapter(BubbleDataSet<T> dataSet, boolean startWithTail, boolean endWithTail) {
        super(dataSet);
        setExtras(startWithTail, endWithTail);
    }

    public abstract View createExtraView(boolean isEndExtra, ViewGroup container);

    /**
     * The flags change the pager count, and ViewPager requires notifyDataSetChanged when the count
     * changes, so the pager needs a refresh after calling this.
     */
    public void setExtras(boolean startWithTail, boolean endWithTail) {
        this.leadingExtra = startWithTail;
        this.trailingExtra = endWithTail;
    }

    boolean hasLeadingExtra() {
        return leadingExtra;
    }

    boolean hasTrailingExtra() {
        return trailingExtra;
    }

    public void onTrailingChanged(boolean currentVisible) {
    }

    public void onLeadingChanged(boolean currentVisible) {
    }
}
