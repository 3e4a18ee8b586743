/*
 * Feeds a ViewPager with page views built by a PopupAdapter. When a LoadingPopupAdapter shows a
 * header or footer, an extra page from createLoadingView sits before or after the items, and page
 * numbers are shifted to item indexes. Each created page is cached in a SparseArray shared with
 * the PopupPageChangeListener. pendingPosition lets a selection requested before its page exists
 * fire once that page is built. Because getItemPosition answers POSITION_NONE, each
 * notifyDataSetChanged drops and rebuilds all pages.
 */
package com.uu.uunavi.ui.widget.popup;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

class PopupPagerAdapter extends PagerAdapter
{
    /**
     * 待显示的索引，-1表示无效
     */
    int pendingPosition;
    /**
     * SparseArray<View>类型的对象，主要功能是解决View缓存的问题
     */
    private SparseArray<View> views = new SparseArray<View>();

    /**
     * PopupPageChangeListener对象的引用
     */
    PopupPageChangeListener pageChangeListener;
    
    /**
     * PopupAdapter对象的引用
     */
    private PopupAdapter adapter;

    /**
     * 构造方法
     */
    public PopupPagerAdapter()
    {
        // The listener gets the same array instance, so it sees views as they are added and
        // removed here.
        pageChangeListener = new PopupPageChangeListener(views);
    }

    /**
     * 设置Adapter,即设置PopupAdapter的引用
     * 
     * @param adapter
     */
    public final void setAdapter(PopupAdapter adapter)
    {
        this.adapter = adapter;
        pageChangeListener.setAdapter(adapter);
    }

    /**
     * 清理View缓存，主要用于在变更整个内容时激活重绘
     */
    public final void clearViews()
    {
        // Emptying the cache first means no stale view is scaled or selected while ViewPager
        // rebuilds the pages.
        views.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        int count = 0;
        if(adapter != null) {
            count = adapter.getCount();
            if(adapter instanceof LoadingPopupAdapter) {
                if(((LoadingPopupAdapter) adapter).isHeaderShown()) {
                    count ++;
                }
                
                if(((LoadingPopupAdapter) adapter).isFooterShown()) {
                    count ++;
                }
            }
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        if(adapter instanceof LoadingPopupAdapter && ((LoadingPopupAdapter) adapter).isFooterShown()) {
            adapter.getCount();
        }
        // The view is also dropped from the cache, so the listener never touches a page that has
        // left the container.
        container.removeView((View) object);
        // 清理资源
        views.remove(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View view = null;
        if(adapter instanceof LoadingPopupAdapter) {
            int pagePosition;
            // With a header shown, page 0 is the loading view and page n shows item n-1; for
            // example, page 3 shows item 2.
            if(((LoadingPopupAdapter) adapter).isHeaderShown()) {
                if(position == 0) {
                    // 第一页，说明需要加载上一页
                    view = ((LoadingPopupAdapter)adapter).createLoadingView();
                    pagePosition = position;
                } else {
                    pagePosition = position - 1;
                }

            } else {
                pagePosition = position;
            }
            
            // 最后一页，逻辑如上
            if(view == null && ((LoadingPopupAdapter) adapter).isFooterShown()) {
                // The footer is the page one past the last item: with a header and 3 items, page 4
                // gives pagePosition 3, which equals the count.
                if(pagePosition == adapter.getCount()) {
                    view = ((LoadingPopupAdapter) adapter).createLoadingView();
                }
            }
            
            if(view == null) {
                view = adapter.getView(pagePosition);
            }
        } else {
            view = adapter.getView(position);
        }
        
        // 在这里设置scaleX/Y是为了应对当前的列表项未绘制及再次进入时
        view.setScaleX(0.98f);
        view.setScaleY(0.85f);

        container.addView(view);
        views.put(position, view);
        // 当前有预定参数，加载完毕通知
        if (position == pendingPosition && position != pageChangeListener.currentPage)
        {
            // 清除
            pendingPosition = -1;
            pageChangeListener.onPageSelected(position);
        }
        return view;
    }

    @Override
    public int getItemPosition(Object object)
    {
        return PagerAdapter.POSITION_NONE;
    }
}
