/*
 * Animates bubble pages during ViewPager paging. While scrolling it interpolates the scale of the
 * current and next page between the resting 0.98 by 0.85 and full size; on selection it sets the
 * page to full size and reports the data index. It reads views from the SparseArray owned by
 * BubblePagerAdapter, so it only sees pages that are currently instantiated. currentPage holds the
 * last selected pager position, while previousSelected holds the last data index sent to a
 * PageSelectionListener.
 */
package com.uu.uunavi.ui.adapter.bubble;

import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;

/**
 * 用于结合view pager，当前页变大
 */
class PageScaleListener implements ViewPager.OnPageChangeListener {
    private SparseArray<View> views;
    private BasePageAdapter adapter;
    private int previousSelected = -1;
    int currentPage = -1;

    public PageScaleListener(SparseArray<View> views) {
        this.views = views;
    }

    public void setAdapter(BasePageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (null != adapter) {
            // Same page count as BubblePagerAdapter.getCount, extras included.
            int count = adapter.getCount();
            if (adapter instanceof ExtraPageAdapter) {
                if (((ExtraPageAdapter) adapter).hasLeadingExtra()) {
                    count += 1;
                }
                if (((ExtraPageAdapter) adapter).hasTrailingExtra()) {
                    count += 1;
                }
            }
            if (position < count) {
                View view = views.get(position);
                if (view != null) {
                    //当前页变大
                    view.setScaleX((1 - positionOffset) * (1 - 0.98f) + 0.98f);
                    view.setScaleY((1 - positionOffset) * (1 - 0.85f) + 0.85f);
                    //变大滑动覆盖的下一页
                    if (position < count - 1) {
                        View right = views.get(position + 1);
                        if (right != null) {
                            right.setScaleX(positionOffset * (1 - 0.98f) + 0.98f);
                            right.setScaleY(positionOffset * (1 - 0.85f) + 0.85f);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // If the view isn't instantiated yet, nothing happens and currentPage stays unchanged;
        // BubblePagerAdapter.instantiateItem replays the selection when pendingPosition matches.
        View view = views.get(position);
        if (view != null) {
            view.setScaleX(1);
            view.setScaleY(1);
            int selectedPosition = position;
            if (adapter instanceof ExtraPageAdapter) {
                int adapterPosition = toAdapterPosition(position);
                if (adapterPosition >= 0) {
                    adapter.onItemSelected(adapterPosition);
                    selectedPosition = adapterPosition;
                } else {
                    selectedPosition = -1;
                }
            } else {
                adapter.onItemSelected(selectedPosition);
            }
            if (currentPage >= 0 && currentPage != position) {
                View view2 = views.get(currentPage);
                if (view2 != null) {

                }
            }

            if (adapter instanceof PageSelectionListener) {
                dispatchSelection((PageSelectionListener) adapter, selectedPosition);
            }

            currentPage = position;
        }
    }

    /**
     * Deselects the previous data index before selecting the new one; an extra page arrives as -1,
     * so it only deselects. Example with a leading extra: moving from pager page 1 to 0 sends
     * onPageDeselected(0) and leaves previousSelected at -1.
     */
    private void dispatchSelection(PageSelectionListener listener, int position) {
        if (previousSelected >= 0) {
            listener.onPageDeselected(previousSelected);
        }
        if (position >= 0) {
            listener.onPageSelected(position);
        }
        previousSelected = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Converts a pager position to a data index and returns -1 for either extra page after calling
     * onLeadingChanged. Example with both extras and 3 items: 2 maps to 1, while 0 and 4 map to
     * -1.
     */
    private int toAdapterPosition(int position) {
        if (((ExtraPageAdapter) adapter).hasLeadingExtra()) {
            if (position == 0) {
                ((ExtraPageAdapter) adapter).onLeadingChanged(false);
                return -1;
            } else {
                position -= 1;
            }
        }
        if (((ExtraPageAdapter) adapter).hasTrailingExtra()) {
            if (position == adapter.getCount()) {
                ((ExtraPageAdapter) adapter).onLeadingChanged(true);
                return -1;
            }
        }
        return position;
    }
}
