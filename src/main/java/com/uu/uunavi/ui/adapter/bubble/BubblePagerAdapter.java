/*
 * Bridges a BasePageAdapter to a ViewPager, mapping pager positions to data positions and adding a
 * leading and/or trailing extra page when the adapter is an ExtraPageAdapter. Each live page view
 * is kept in activeViews, keyed by pager position. That same SparseArray is handed to
 * scaleListener, which scales the views while scrolling, so views are stored in instantiateItem
 * and removed in destroyItem.
 */
package com.uu.uunavi.ui.adapter.bubble;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

class BubblePagerAdapter extends PagerAdapter {
    private BasePageAdapter pageAdapter;
    private SparseArray<View> activeViews = new SparseArray<>();
    PageScaleListener scaleListener = new PageScaleListener(activeViews);
    /**
     * Pager position whose selection is replayed when its view is created, then set to -1. It
     * starts at 0, so the first creation of page 0 fires onPageSelected(0) while currentPage is
     * still -1.
     */
    int pendingPosition;

    public BubblePagerAdapter() {
    }

    public void setPageAdapter(BasePageAdapter pageAdapter) {
        this.pageAdapter = pageAdapter;
        scaleListener.setAdapter(pageAdapter);
    }

    /**
     * 清空缓存的页面并刷新
     */
    public void refresh() {
        // Clearing first means scaleListener finds no old view under a position until
        // instantiateItem stores the new one; getItemPosition returning POSITION_NONE makes the
        // pager destroy and re-create every page.
        activeViews.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Example: 3 data items with both extras give 5 pages; a null adapter gives 0.
        int count = 0;
        if (null != pageAdapter) {
            count = pageAdapter.getCount();
            if (pageAdapter instanceof ExtraPageAdapter) {
                if (((ExtraPageAdapter) pageAdapter).hasLeadingExtra()) {
                    count += 1;
                }
                if (((ExtraPageAdapter) pageAdapter).hasTrailingExtra()) {
                    count += 1;
                }
            }
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (pageAdapter instanceof ExtraPageAdapter) {
            updateExtraVisibility(position);
        } else {
            pageAdapter.onItemDestroyed(position);
        }
        container.removeView((View) object);
        activeViews.remove(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pageAdapter instanceof ExtraPageAdapter ?
                createItemView(position, container) : pageAdapter.createItemView(position, container);
        // Pages rest at 0.98 by 0.85; PageScaleListener grows the selected page and the page being
        // scrolled to up to full size.
        view.setScaleX(0.98f);
        view.setScaleY(0.85f);
        container.addView(view);
        activeViews.put(position, view);
        //页面创建后补发待定的选中回调
        if (position == pendingPosition && position != scaleListener.currentPage) {
            pendingPosition = -1;
            scaleListener.onPageSelected(position);
        }

        return view;
    }

    /**
     * Example with both extras and 3 items: pager position 0 gives the leading extra, 4 shifts to
     * 3, which equals getCount and gives the trailing extra, and 2 shifts to data index 1.
     */
    private View createItemView(int position, ViewGroup container) {
        View view = null;
        if (((ExtraPageAdapter) pageAdapter).hasLeadingExtra()) {
            if (position == 0) {
                view = ((ExtraPageAdapter) pageAdapter).createExtraView(false, container);
            } else {
                position -= 1;
            }
        }
        if (view == null && ((ExtraPageAdapter) pageAdapter).hasTrailingExtra()) {
            if (position == pageAdapter.getCount()) {
                view = ((ExtraPageAdapter) pageAdapter).createExtraView(true, container);
            }
        }
        if (view == null) {
            view = pageAdapter.createItemView(position, container);
        }
        return view;
    }

    /**
     * Uses the same position shift as createItemView; data pages get onItemDestroyed with the
     * shifted index, while extra pages get the onTrailingChanged hook instead.
     */
    private void updateExtraVisibility(int position) {
        boolean updated = false;
        if (((ExtraPageAdapter) pageAdapter).hasLeadingExtra()) {
            if (position == 0) {
                updated = true;
                ((ExtraPageAdapter) pageAdapter).onTrailingChanged(false);
            } else {
                position -= 1;
            }
        }
        if (updated == false && ((ExtraPageAdapter) pageAdapter).hasTrailingExtra()) {
            if (position == pageAdapter.getCount()) {
                updated = true;
                ((ExtraPageAdapter) pageAdapter).onTrailingChanged(true);
            }
        }
        if (updated == false) {
            pageAdapter.onItemDestroyed(position);
        }
    }


    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


}
