/*
 * A ListView with pull-to-refresh at the top and pull-to-load-more at the bottom. Finger moves
 * grow the header's visible height or the footer's bottom margin at a damped rate. On release,
 * passing a threshold sets a refreshing or loading flag and calls the DragListListener, then a
 * Scroller animates the header or footer back, applied frame by frame in computeScroll. The host
 * calls stopRefresh and stopLoadMore when its work ends, which clear the flags and restore the
 * hints. States passed to header and footer are 0 normal, 1 ready, 2 loading.
 */
package com.uu.uunavi.ui.widget.draglist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.uu.uunavi.R;

public class DragListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * -1 means no gesture is in progress; onTouchEvent seeds it from the first event it sees, so a
     * move without a prior down gives a zero delta.
     */
    private float lastY = -1; // save event y
    private Scroller scroller; // used for scroll back

    private DragListViewHeaderLinearLayout headerView;
    private RelativeLayout headerContent;

    private DragListViewFooterLinearLayout footerView;

    /** 是否可下拉刷新 */
    private boolean pullRefreshEnable = true;

    /** 是否可上拉加载 */
    private boolean pullLoadEnable;

    private boolean refreshing = false; // is refreashing.
    private boolean loadingMore;

    /**
     * Until the first layout pass this is 0, so any pull counts as past the refresh threshold.
     */
    private int headerContentHeight; // header view content, use it to calculate
    // the Header's height. And hide it when disable
    // pull refresh.

    private DragListListener listener;

    /**
     * Guards setAdapter so that repeated calls add the footer only once.
     */
    private boolean footerAdded = false;

    // total list items, used to detect is at the bottom of listview.
    private int totalItemCount;

    // for scroller, scroll back from header (0) or footer (1).
    private int scrollTarget;

    /** 加载方式：1 时隐藏箭头和进度条 */
    private int loadType = 0;

    public DragListView(Context context) {
        super(context);
        initView(context);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DragListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // The list listens to its own scrolling so onScroll keeps totalItemCount current for the
        // bottom-of-list checks.
        super.setOnScrollListener(this);

        // init header view
        headerView = new DragListViewHeaderLinearLayout(context);
        headerContent = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);
        // Added in the constructor, ahead of any setAdapter call.
        addHeaderView(headerView);

        // footer view
        footerView = new DragListViewFooterLinearLayout(context);

        // init header height
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // Read once on the first layout pass; the listener then removes itself so
                        // later layouts leave the value alone.
                        headerContentHeight = headerContent.getHeight();
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // make sure the footer view is added only once.
        if (footerAdded == false) {
            footerAdded = true;
            // Added before the adapter is set, so it sits after the list rows.
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    /**
     * 设置是否可下拉刷新
     *
     * @param enable
     *            true可以，false不可以
     */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!pullRefreshEnable) { // disable, hide the content
            // Only the content is hidden; onTouchEvent also checks the flag, so no pull is tracked
            // while refresh is off.
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置是否可上拉加载
     *
     * @param enable
     *            true可以，false不可以
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (!pullLoadEnable) {
            footerView.hideContent();
        } else {
            // Enabling clears any pending load flag and puts the footer back to the normal hint.
            loadingMore = false;
            footerView.showContent();
            setFooterState(0);
        }
    }

    /**
     * 获取上拉加载状态
     *
     * @return boolean true可以上拉加载，false不行
     */
    public boolean getPullLoadEnable() {
        return pullLoadEnable;
    }

    /**
     * 停止下拉刷新并恢复提示
     */
    public void stopRefresh() {
        if (refreshing == true) {
            refreshing = false;
            // With refreshing now false, resetHeaderHeight animates the header all the way back to
            // zero.
            resetHeaderHeight();
        }
        headerView.updateHint();
    }

    /**
     * 停止加载更多
     */
    public void stopLoadMore() {
        if (loadingMore == true) {
            loadingMore = false;
            setFooterState(0);
        }

        /** 跳转页处理 */
        if (loadType == 1) {
            // With loadType 1 the footer shows the plain load-more text with arrow and spinner
            // hidden; otherwise it shows the next-page hint.
            footerView.resetHint();
        } else {
            footerView.updateHint();
        }
    }

    private void updateHeaderHeight(float delta) {
        // The cast truncates toward zero, so a damped delta under one pixel changes nothing;
        // negative totals are clamped to zero by the header.
        headerView.setVisiableHeight((int) delta
                + headerView.getVisiableHeight());
        // The arrow only flips between ready and normal while not refreshing, so the loading state
        // is kept during a refresh.
        if (pullRefreshEnable && !refreshing) { // 未处于刷新状态，更新箭头
            if (headerView.getVisiableHeight() > headerContentHeight) {
                headerView.setState(1);
            } else {
                headerView.setState(0);
            }
        }
        // Keeps the header row in view while it grows.
        setSelection(0); // scroll to top each time
    }

    /**
     * 更新脚部状态
     *
     * @param status
     *            状态
     */
    private void setFooterState(int status) {
        // loadType 1 ignores the requested status and always shows the plain hint.
        if (loadType == 1) {
            footerView.resetHint();
        } else {
            footerView.setState(status);
        }
    }

    public void resetFooter() {
        footerView.resetHint();
    }

    private void resetHeaderHeight() {
        int height = headerView.getVisiableHeight();
        // Three cases: a hidden header stays; a refreshing header no taller than its content
        // stays; otherwise it animates to the content height if refreshing, else to zero.
        if (height == 0) // not visible.
            return;
        // refreshing and header isn't shown fully. do nothing.
        if (refreshing && height <= headerContentHeight) {
            return;
        }
        int finalHeight = 0; // default: scroll back to dismiss header.
        // is refreshing, just scroll back to show all the header.
        if (refreshing && height > headerContentHeight) {
            finalHeight = headerContentHeight;
        }
        scrollTarget = 0;
        // Example: released at 180 px while refreshing with content 120 px, the scroller runs from
        // 180 by -60 over 400 ms. scrollTarget 0 makes computeScroll apply the values to the
        // header.
        scroller.startScroll(0, height, 0, finalHeight - height, 400);
        // trigger computeScroll
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // The bottom margin is the footer's pull distance; negative totals are dropped by
        // setBottomMargin, leaving the margin unchanged.
        int height = footerView.getBottomMargin() + (int) delta;
        footerView.setBottomMargin(height);

        if (pullLoadEnable && !loadingMore) { // 未处于加载更多状态
            // 50 px is the same threshold the release check uses to start loading.
            if (height > 50) { // 高于自动触发的标准
                if (loadType == 1) {
                    footerView.resetHint();
                } else {
                    setFooterState(1);
                }
            } else {
                setFooterState(0);
            }
        }
        // totalItemCount comes from onScroll and counts header and footer rows, so this index is
        // the footer.
        setSelection(totalItemCount - 1); // scroll to bottom
    }

    private void resetFooterMargin() {
        int bottomMargin = footerView.getBottomMargin();
        // Nothing to animate at margin 0; scrollTarget 1 makes computeScroll write into the footer
        // margin.
        if (bottomMargin > 0) {
            scrollTarget = 1;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
            invalidate();
        }
    }

    private void startLoadMore() {
        // The flag is set before the callback, so further releases start no new load until
        // stopLoadMore or setPullLoadEnable clears it.
        loadingMore = true;
        setFooterState(2);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down.
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header grows only when the first row, the header itself, is visible and
                // either it is already open or the finger moves down; dividing by 1.8 damps the
                // pull, so a 90 px move opens 50 px.
                if (getFirstVisiblePosition() == 0
                        && (headerView.getVisiableHeight() > 0 || deltaY > 0)
                        && pullRefreshEnable) { // first item
                    updateHeaderHeight(deltaY / 1.8F);
                } else if (getLastVisiblePosition() == totalItemCount - 1
                        && (footerView.getBottomMargin() > 0 || deltaY < 0)
                        && pullLoadEnable) {
                    // Mirror case for the footer: upward moves give a negative deltaY, negated so
                    // the margin grows, 90 px up adding 50 px.
                    updateFooterHeight(-deltaY / 1.8F);
                }

                break;
            default:
                // Any action other than down or move, up and cancel included, ends the gesture.
                lastY = -1; // reset
                if (getFirstVisiblePosition() == 0) {
                    // invoke refresh
                    if (pullRefreshEnable
                            && headerView.getVisiableHeight() > headerContentHeight) {
                        refreshing = true;
                        headerView.setState(2);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                    // Called after the flag is set, so a started refresh settles at the content
                    // height rather than closing.
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == totalItemCount - 1) {
                    // invoke load more.
                    if (pullLoadEnable && !loadingMore
                            && footerView.getBottomMargin() > 50) {
                        startLoadMore();
                    }
                    // The margin always springs back, even while a load runs; the footer state
                    // shows the loading.
                    resetFooterMargin();
                }
                break;
        }
        // Passing the event on lets the list still scroll normally.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // True while the animation runs; each frame writes the current value and postInvalidate
        // asks for the next frame.
        if (scroller.computeScrollOffset()) {
            if (scrollTarget == 0) {
                headerView.setVisiableHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Only the total is kept, for the last-row checks in onTouchEvent and updateFooterHeight.
        this.totalItemCount = totalItemCount;
    }

    public void setDragListViewListener(DragListListener l) {
        listener = l;
    }

    /**
     * 设置跳转页处理
     */
    public void setLoadType(int type) {
        // Any value other than 1 behaves as the default.
        this.loadType = type;
    }

    /**
     * 下拉刷新和上拉加载更多的监听器
     */
    public interface DragListListener {
        /**
         * 用户下刷新
         */
        public void onRefresh();

        /**
         * 用户上拉加载更多
         */
        public void onLoadMore();
    }

    public void setHeaderPage(int page) {
        // The header's hint shows this number as given.
        headerView.setPageNumber(page);
    }

    public void setFooterPage(int page) {
        // The footer's hint shows this number plus one.
        footerView.setPageNumber(page);
    }
}
