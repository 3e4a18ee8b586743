/*
 * Turns ViewPager page events into the popup's scaling and selection behaviour. While pages
 * scroll, it scales the leaving page and the arriving page between a resting size and full size.
 * When a page is selected, it restores full size and tells the PopupAdapter which content item is
 * selected, translating page numbers when a LoadingPopupAdapter adds header or footer loading
 * pages. It reads views from the SparseArray that PopupPagerAdapter fills, and that adapter reads
 * currentPage to decide whether a pending selection still has to fire.
 */
package com.uu.uunavi.ui.widget.popup;

import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;

class PopupPageChangeListener implements ViewPager.OnPageChangeListener
{
    /**
     * 表示页面对应的View元素的SparseArray对象的引用
     */
    private SparseArray<View> views;

    /**
     * 当前的选中项位置，如果是高亮的弹出框才有效
     */
    private int highlightedPosition = -1;

    /**
     * 当前显示页 初始化为-1表示无效
     */
    int currentPage = -1;

    /**
     * 内容的Adapter用于展示高亮View内容
     */
    private PopupAdapter adapter;

    /**
     * 构造函数
     * 
     * @param views 页面对应View元素的SparseArray对象
     */
    public PopupPageChangeListener(SparseArray<View> views)
    {
        this.views = views;
    }

    /**
     * 设置显示内容的Adapter，可以实现Popup类型的扩展
     * 
     * @param adapter 内容的适配器
     */
    public final void setAdapter(PopupAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels)
    {
        if (adapter == null)
        {
            // 什么也不做
            return;
        }
        // The page count is rebuilt as the item count plus one for each shown loading page,
        // matching PopupPagerAdapter.getCount.
        int count = adapter.getCount();
        if(adapter instanceof LoadingPopupAdapter) {
            if(((LoadingPopupAdapter) adapter).isHeaderShown()) {
                count ++;
            }
            
            if(((LoadingPopupAdapter) adapter).isFooterShown()) {
                count ++;
            }
        }
        // 判断当前的position对应的View对象
        if (position < count)
        {
            // 取当前对象
            View currentView = views.get(position);
            // Pages that have not been instantiated are absent from the array and are skipped.
            if (currentView != null)
            {
                // 实现与选中动画相反的方式
                currentView
                        .setScaleX(0.98f + (1 - positionOffset) * 0.01999998f);
                currentView
                        .setScaleY(0.85f + (1 - positionOffset) * 0.14999998f);
                // 当前页不是最后一页
                if (position < count - 1)
                {
                    // 在这里才更新position + 1对象的效果
                    View nextView = views.get(position + 1);
                    if (nextView != null)
                    {
                        nextView.setScaleX(0.98f + positionOffset * 0.01999998f);
                        nextView.setScaleY(0.85f + positionOffset * 0.14999998f);
                    }
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position)
    {
        // If the selected page has no view yet, nothing happens here. PopupPagerAdapter calls this
        // method again for its pending position once that view is created.
        View selectedView = views.get(position);
        if (selectedView != null)
        {
            // 当前View元素对象存在
            // 缩放效果恢复
            selectedView.setScaleX(1);
            selectedView.setScaleY(1);
            PopupAdapter targetAdapter = this.adapter;
            // 需要高亮的页，-1表示无效
            int highlightPage;
            if(targetAdapter instanceof LoadingPopupAdapter) {
                // 如果此为LoadingPopupAdapter，页码与内容索引不一致
                int newCheckPosition;
                // Example with a header, a footer and 3 items: the pages are 0 to 4. Page 0 calls
                // setLoading(false), and pages 1 to 3 select items 0 to 2. Page 4 maps to 3, which
                // equals the count, so it calls setLoading(true). Loading pages select nothing and
                // give a highlight of -1.
                if(((LoadingPopupAdapter) targetAdapter).isHeaderShown() && position == 0) {
                    // 是第一页，不需要设置选中
                    ((LoadingPopupAdapter) targetAdapter).setLoading(false);
                    newCheckPosition = -1;
                } else {
                    if(((LoadingPopupAdapter) targetAdapter).isHeaderShown()) {
                        // 不是第一页，需要调整位置
                        newCheckPosition = position - 1;
                    } else {
                        newCheckPosition = position;
                    }
                    // 是最后一页，不需要设置选中
                    if(((LoadingPopupAdapter) targetAdapter).isFooterShown()
                            && newCheckPosition == targetAdapter.getCount()) {
                        ((LoadingPopupAdapter) targetAdapter).setLoading(true);
                        newCheckPosition = -1;
                    }
                }
                
                // 如果需要，更新adapter的选中
                if(newCheckPosition >=0) {
                    targetAdapter.onItemSelected(newCheckPosition);
                    highlightPage = position;
                } else {
                    highlightPage = -1;
                }
            } else {
                targetAdapter.onItemSelected(position);
                highlightPage = position;
            }
            
            if(currentPage >= 0 && currentPage != position) {
                views.get(currentPage);
            }
            
            // 仅当内容需要高亮时才记录高亮位置
            if(targetAdapter instanceof IHighlightablePopup) {
                // The highlight is recorded only for adapters that also implement
                // IHighlightablePopup.
                highlightedPosition = highlightPage;
            }
            
            // currentPage is updated last, and only when the view existed, so PopupPagerAdapter
            // can tell whether a pending page has already been handled.
            currentPage = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {
    }

}
