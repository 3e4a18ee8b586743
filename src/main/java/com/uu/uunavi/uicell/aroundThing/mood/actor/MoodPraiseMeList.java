/*
 * A ListView with a pull-down refresh header and a pull-up or automatic load-more footer.
 * onTouchEvent divides finger movement by OFFSET_RADIO and applies it to the header's visible
 * height or the footer's bottom margin. On release it may start a refresh or load-more and tell
 * the DragListViewListener. It then animates the header or footer back with a Scroller, whose
 * progress computeScroll applies each frame. The refreshing/refreshAllowed and
 * loadingMore/loadMoreAvailable flags block new requests until the page calls stopRefresh or
 * stopLoadMore. Scrolling to rest on the last row also starts a load-more.
 */
package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.uu.lib.uiactor.DragListViewFooter;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.actor.IMRereshListViewHeader;

public class MoodPraiseMeList extends ListView implements AbsListView.OnScrollListener {
    private Context context;

    RelativeLayout headerContainer;

    /**
     * The row count last reported by onScroll, header and footer rows included; comparing it with
     * the last visible position detects the bottom of the list.
     */
    private int totalItemCount;

    private final static int SCROLLBACK_HEADER = 0;
    private final static int SCROLLBACK_FOOTER = 1;

    /**
     * The drag damping factor: a 90px finger move changes the header height or footer margin by
     * 50px.
     */
    private final static float OFFSET_RADIO = 1.8f;
    private final static int SCROLL_DURATION = 1000; // scroll back duration
    private final static int PULL_LOAD_MORE_DELTA = 50; // when pull up > 50px at bottom, trigger load more.
    private float lastTouchY = -1;
    /**
     * Both the header and the footer share one Scroller, and this field tells computeScroll which
     * of them the running animation drives.
     */
    private int scrollTarget;

    private Scroller scroller;

    private boolean pullRefreshEnabled = true;
    private IMRereshListViewHeader headerView;
    /**
     * A release with the header taller than this starts a refresh, and during a refresh the header
     * settles back to this height.
     */
    int refreshThreshold;
    private boolean refreshing = false;
    private DragListViewListener dragListener;

    private boolean pullLoadEnabled = true;
    private boolean footerAdded = false;
    private boolean loadingMore;
    /**
     * False from the start of a load-more until stopLoadMore, blocking both the footer drag and
     * the automatic load at the bottom.
     */
    private boolean loadMoreAvailable = true;
    private DragListViewFooter footerView;

    // -- header view
    private View headerHintView;
    /**
     * False from the start of a refresh until stopRefresh, blocking further header pulls and a
     * second refresh.
     */
    private boolean refreshAllowed = true;

    public MoodPraiseMeList(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    public MoodPraiseMeList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    public MoodPraiseMeList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews(context);
    }

    /**
     * Adds delta to the header height; a negative delta shrinks it. Unless a refresh is running,
     * the hint state becomes 1 past the threshold and 0 otherwise. Selecting row 0 keeps the
     * header on screen while it grows.
     */
    private void pullHeader(float delta) {
        headerView.setVisiableHeight(((int) delta + headerView.getVisiableHeight()));
        if (pullRefreshEnabled && !refreshing) {
            if (headerView.getVisiableHeight() > refreshThreshold) {
                headerView.setSnsDetailState(1);
            } else {
                headerView.setSnsDetailState(0);
            }
        }
        setSelection(0);
    }

    private void initViews(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // The list registers itself as its own scroll listener so that onScroll keeps
        // totalItemCount current.
        super.setOnScrollListener(this);
        headerView = new IMRereshListViewHeader(context);
        headerContainer = (RelativeLayout)headerView.findViewById(R.id.head_contentLayout);
        addHeaderView(headerView);
        headerHintView = headerView.findViewById(R.id.mood_pull_refresh_hint);
        footerView = new DragListViewFooter(context);
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
    }

    /**
     * Grows the footer's bottom margin by delta and selects the last row so the stretched footer
     * stays in view.
     */
    private void pullFooter(float delta) {
        int margin = footerView.getBottomMargin() + ((int) delta);
        footerView.setBottomMargin(margin);
        if (!loadingMore) {
            if (margin > PULL_LOAD_MORE_DELTA) {
                footerView.setSnsDetailState(2);
            } else {
                footerView.setSnsDetailState(2);
            }
        }
        setSelection(totalItemCount - 1);
    }

    private void resetHeader() {
        int height = headerView.getVisiableHeight();
        // Example with a threshold of 100: not refreshing at height 60 animates to 0. Refreshing
        // at height 160 animates to 100. Refreshing at height 80 starts no animation, so the
        // header stays at 80.
        if (!refreshing || height > refreshThreshold) {
            int finalHeight = refreshing && height > refreshThreshold ? refreshThreshold : 0;
            scrollTarget = SCROLLBACK_HEADER;
            scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);

            invalidate();
        }
    }

    /**
     * Animates the footer margin from its current value back to 0 over SCROLL_DURATION; a margin
     * of 0 or less starts nothing.
     */
    private void resetFooter() {
        int bottomMargin = footerView.getBottomMargin();
        if (bottomMargin > 0) {
            scrollTarget = SCROLLBACK_FOOTER;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);

            invalidate();
        }
    }

    /**
     * Callers also clear loadMoreAvailable, so no second load can start before stopLoadMore.
     */
    private void triggerLoadMore() {
        loadingMore = true;
        footerView.setSnsDetailState(2);
        if(dragListener != null) {
            dragListener.onLoadMore();
        }
    }

    /**
     * Re-enables refresh even when none was running. Because refreshing is cleared first,
     * resetHeader collapses the header to 0.
     */
    public void stopRefresh() {
        refreshAllowed = true;
        if (refreshing) {
            refreshing = false;
            resetHeader();
        }
    }

    /** 不用下拉，直接开始刷新：显示刷新中的列表头并通知页面 */
    public void startRefresh() {
        if (refreshing || !refreshAllowed) {
            return;
        }
        refreshing = true;
        refreshAllowed = false;
        headerView.setVisiableHeight(refreshThreshold);
        headerView.setSnsDetailState(2);
        if (dragListener != null) {
            dragListener.onRefresh();
        }
    }

    /**
     * Always stops and hides the footer, even if no load was in progress.
     */
    public void stopLoadMore() {
        loadMoreAvailable = true;
        if (loadingMore) {
            loadingMore = false;
            resetFooter();
        }
        footerView.stopLoading();
        footerView.hide();
    }

    /**
     * Does not notify the listener itself; onScrollStateChanged calls onLoadMore right after it.
     * pullFooter(0) only pins the selection to the last row.
     */
    public void startLoadMore() {
        loadMoreAvailable = false;
        loadingMore = true;
        footerView.show();
        pullFooter(0);
        footerView.setSnsDetailState(2);
    }

    @Override
    public void computeScroll() {
        // While the animation runs, each frame copies the scroller's current Y into the header
        // height or footer margin. It then requests another frame until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            if (scrollTarget == SCROLLBACK_HEADER) {
                headerView.setVisiableHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    public void hideHeaderHint() {
        if(headerHintView != null) {
            headerHintView.setVisibility(GONE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                dragListener.onScrollIdle();
                // Coming to rest with the last row visible starts a load-more by itself, with no
                // pull needed.
                if (view != null && view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (loadMoreAvailable && pullLoadEnabled) {
                        startLoadMore();
                        if (dragListener != null) {
                            dragListener.onLoadMore();
                        }
                    }
                }
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                dragListener.onScrollStart();
                break;
            case SCROLL_STATE_FLING:
                dragListener.onScrollStart();
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // A value of -1 means no gesture is being tracked. An event that arrives without a prior
        // ACTION_DOWN seeds it, so the first move has a delta of 0.
        if (lastTouchY == -1) {
            lastTouchY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:

                // A positive delta means the finger moved down since the last event.
                final float deltaY = e.getRawY() - lastTouchY;
                lastTouchY = e.getRawY();

                // The header is checked first. It grows or shrinks when the list is at the top and
                // either the header is already open or the finger moves down. For example, a 36px
                // pull adds 20px.
                if (getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() > 0 || deltaY > 0)
                        && pullRefreshEnabled && refreshAllowed) {
                    pullHeader(deltaY / OFFSET_RADIO);
                } else if (getLastVisiblePosition() == totalItemCount - 1
                        && (footerView.getBottomMargin() > 0 || deltaY < 0)
                        && loadMoreAvailable && pullLoadEnabled) {
                    // Pulling up gives a negative delta, which is negated so the footer margin
                    // grows.
                    footerView.show();
                    footerView.setSnsDetailState(2);
                    pullFooter(-deltaY / OFFSET_RADIO);
                }
                break;
            // UP, CANCEL and every other action end the gesture and decide the outcome.
            default:
                lastTouchY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // refreshAllowed is cleared only when a listener exists. resetHeader then
                    // holds a refreshing header at the threshold height or collapses it otherwise.
                    if (pullRefreshEnabled && refreshAllowed && headerView.getVisiableHeight() > refreshThreshold) {
                        refreshing = true;
                        headerView.setSnsDetailState(2);
                        if (dragListener != null) {
                            dragListener.onRefresh();
                            refreshAllowed = false;
                        }
                    }
                    resetHeader();
                }
                if (getLastVisiblePosition() == totalItemCount - 1) {
                    if (loadMoreAvailable && pullLoadEnabled) {
                        // A footer pulled past 50px loads more; a shorter pull only hides the
                        // footer. Either way the margin animates back to 0.
                        if (footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                            triggerLoadMore();
                            loadMoreAvailable = false;
                        } else {
                            footerView.hide();
                        }
                        resetFooter();
                    }
                }
                break;
        }
        // The event always reaches ListView as well, so normal scrolling and clicks keep working
        // while the header or footer stretches.
        return super.onTouchEvent(e);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added only on the first call, so setting a new adapter never adds it
        // twice.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    public void setDragListViewListener(DragListViewListener l) {
        dragListener = l;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (!pullLoadEnabled) {
            footerView.hide();
        } else {
            // Enabling clears loadingMore but does not show the footer; it appears on the next
            // pull or automatic load.
            loadingMore = false;
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!pullRefreshEnabled) {
            // Only the header's content is hidden; the header row itself stays in the list.
            headerContainer.setVisibility(INVISIBLE);
        } else {
            headerContainer.setVisibility(VISIBLE);
        }
    }
}
