/*
 * A ViewPager that shows bubble pages from a BasePageAdapter through its own BubblePagerAdapter
 * and sets its height to fit the tallest child. attachAdapter hands the page adapter to the pager
 * adapter and subscribes to its data changes, so each change triggers notifyDataSetChanged. It
 * then selects a starting page. When the adapter is an ExtraPageAdapter with a leading extra page,
 * outside indices are shifted by one, so callers keep counting from their first real page.
 */
package com.uu.uunavi.ui.adapter.bubble;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PopupView extends ViewPager {

    /**
     * Last pager index requested through selectPage, already shifted for a leading extra page; -1
     * makes the next selection always move.
     */
    private int currentIndex;

    private com.uu.uunavi.ui.adapter.bubble.BasePageAdapter popupAdapter;
    private com.uu.uunavi.ui.adapter.bubble.BubblePagerAdapter pagerAdapter;

    /**
     * Forwards touches to the pager's own onTouchEvent.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return onTouchEvent(motionEvent);
        }
    };

    private com.uu.uunavi.ui.adapter.bubble.BubbleDataSet.DataChangeListener pageListener = new com.uu.uunavi.ui.adapter.bubble.BubbleDataSet.DataChangeListener() {
        @Override
        public void onDataChanged() {
            pagerAdapter.notifyDataSetChanged();
        }
    };

    public PopupView(Context context) {
        super(context);
        initView();
    }

    public PopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured with unbounded height and the pager is then fixed at the tallest
        // result; for example, children of 120 and 180 px give an exact height of 180. With no
        // children the height becomes 0.
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > maxHeight) maxHeight = h;
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setPopupAdapter(com.uu.uunavi.ui.adapter.bubble.BasePageAdapter popupAdapter) {
        attachAdapter(popupAdapter, -1);
    }

    public void attachAdapter(com.uu.uunavi.ui.adapter.bubble.BasePageAdapter adapter, int displayOffset) {
        // Shifted for a leading extra page only when a real offset is given, so -1 stays -1 while
        // an offset of 2 becomes 3.
        pagerAdapter.pendingPosition = displayOffset;
        if (adapter instanceof com.uu.uunavi.ui.adapter.bubble.ExtraPageAdapter) {
            if (displayOffset >= 0 && ((com.uu.uunavi.ui.adapter.bubble.ExtraPageAdapter) adapter).hasLeadingExtra()) {
                pagerAdapter.pendingPosition += 1;
            }
        }
        this.popupAdapter = adapter;
        this.popupAdapter.bindChangeListener(pageListener);
        pagerAdapter.setPageAdapter(adapter);
        refreshPopups();
        // Negative offsets select page 0. selectPage applies the leading-extra shift itself, so it
        // gets the unshifted value.
        int selection = displayOffset < 0 ? 0 : displayOffset;
        // Reset so a newly attached adapter always reaches setCurrentItem instead of only
        // notifying the scale listener.
        currentIndex = -1;
        selectPage(selection, false);
    }

    public void setCurrentPopup(int index) {
        selectPage(index, true);
    }

    public void setInitializePosition(int index) {
        pagerAdapter.pendingPosition = index;
    }

    public void selectPage(int index, boolean smoothScroll) {
        if (popupAdapter instanceof com.uu.uunavi.ui.adapter.bubble.ExtraPageAdapter && ((com.uu.uunavi.ui.adapter.bubble.ExtraPageAdapter) popupAdapter).hasLeadingExtra()) {
            index += 1;
        }
        // Reselecting the current index does not call setCurrentItem, so the scale listener is
        // notified directly instead.
        if (currentIndex == index) {
            pagerAdapter.scaleListener.onPageSelected(index);
        } else {
            currentIndex = index;
            setCurrentItem(index, smoothScroll);
        }
    }

    public void refreshPopups() {
        pagerAdapter.refresh();
    }


    /**
     * Runs from both constructors, so pagerAdapter exists before attachAdapter or
     * setInitializePosition touch it.
     */
    private void initView() {
        pagerAdapter = new com.uu.uunavi.ui.adapter.bubble.BubblePagerAdapter();
        // Keeps up to two pages on each side of the current one, and onMeasure also measures those
        // pages.
        setOffscreenPageLimit(2);

        setOverScrollMode(OVER_SCROLL_NEVER);
        setOnPageChangeListener(pagerAdapter.scaleListener);
        setOnTouchListener(touchListener);
        setAdapter(pagerAdapter);
    }
}
