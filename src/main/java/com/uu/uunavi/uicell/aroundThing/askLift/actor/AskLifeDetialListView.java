/*
 * A ListView with drag-to-refresh and drag-to-load-more. onTouchEvent grows the refresh header or
 * the footer's bottom margin as the finger moves. On release it either starts a refresh or a load,
 * calling the drag listener, or springs back. One Scroller animates both springs, and scrollTarget
 * tells computeScroll which one to update. Callers drive the states through startRefreshing,
 * stopRefresh, setPullLoadEnable and stopLoadMore, and scroll-state changes reach the listener as
 * panel ready or panel reset.
 */
package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
import com.uu.uunavi.uicommon.DensityUtil;

/**
 * The answer list of the ask-life detail: a pull-to-refresh header, the question itself as the
 * second header (initHeader), and a footer that loads the next page of answers.
 */
public class AskLifeDetialListView extends ListView implements AbsListView.OnScrollListener {

	/** The header grows slower than the finger moves: a 90px drag opens it 50px. */
	private static final float OFFSET_RATIO = 1.8f;

	/**
	 * -1 means no gesture is being tracked; the next event re-seeds it from its own raw Y.
	 */
	private float lastTouchY = -1f;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = true;
	private boolean refreshing;
	private boolean loadingMore;
	private boolean footerAdded;
	private IMRereshListViewHeader refreshHeader;
	private RelativeLayout headerContent;
	private DragListViewFooter footer;
	private Scroller scroller;
	/** 0: the scroller drives the header height; 1: the footer margin. */
	private int scrollTarget;
	/**
	 * Count from the last onScroll, headers and footer included, used to tell when the last row is
	 * visible.
	 */
	private int totalItemCount;
	private AskLifeDetialDragListener dragListener;
	private final Context context;
	/** The question shown above the answers. */
	public View headerView;
	/** The "loading more" row under the answers. */
	public View footerView;

	public AskLifeDetialListView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public AskLifeDetialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// The list is its own scroll listener: onScroll records totalItemCount, and
		// onScrollStateChanged reports idle or moving to the drag listener.
		super.setOnScrollListener(this);
		refreshHeader = new IMRereshListViewHeader(context);
		headerContent = (RelativeLayout) refreshHeader.findViewById(R.id.ui_friendzoom_rereshlistview_headercontainer);
		// The refresh header is added first, so it sits at position 0 and initHeader's question
		// header follows it.
		addHeaderView(refreshHeader);
		footer = new DragListViewFooter(context);
		footerView = footer;
	}

	/** Adds the question header under the refresh header; called once, before the adapter is set. */
	public void initHeader() {
		headerView = LayoutInflater.from(context).inflate(R.layout.asklife_detail_header, null);
		addHeaderView(headerView);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added only on the first setAdapter, so setting another adapter does not
		// add it twice.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	public void setDragListViewListener(AskLifeDetialDragListener listener) {
		dragListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (!enable) {
			footer.hide();
		} else {
			// Turning load on also clears loadingMore and returns the footer to its normal state,
			// so a new pull can start.
			loadingMore = false;
			footer.show();
			footer.setSnsDetailState(0);
		}
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/** Opens the header by 50dp from code, as if pulled, while the answers are fetched. */
	public void startRefreshing() {
		refreshing = true;
		refreshHeader.setVisiableHeight(DensityUtil.dip2px(context, 50));
		refreshHeader.setSnsDetailState(2);
		setSelection(0);
	}

	/** The answers have come: the header closes. */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			resetHeader();
		}
	}

	/** The next page has come (or there is none): the footer goes away. */
	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			resetFooter();
		}
		// The footer is reset and hidden even when no load was running.
		footer.reset();
		footer.hide();
	}

	private void moveHeader(float deltaY) {
		// The header height changes by the damped delta; a negative delta shrinks it when the
		// finger pushes back up.
		refreshHeader.setVisiableHeight((int) deltaY + refreshHeader.getVisiableHeight());
		if (pullRefreshEnabled && !refreshing) {
			// State 1 means the header is taller than its content and a release would refresh;
			// state 0 means it is below. During a refresh the state is left alone.
			refreshHeader.setSnsDetailState(refreshHeader.getVisiableHeight() > headerContent.getHeight() ? 1 : 0);
		}
		setSelection(0);
	}

	private void resetHeader() {
		int height = refreshHeader.getVisiableHeight();
		int refreshHeight = headerContent.getHeight();
		// During a refresh the header springs back only to its content height, and only if it was
		// pulled beyond it; otherwise it closes to 0. For example, height 180 with content 120
		// during a refresh animates by -60 to 120 over 400 ms.
		if (!refreshing || height > refreshHeight) {
			int finalHeight = refreshing ? refreshHeight : 0;
			scrollTarget = 0;
			scroller.startScroll(0, height, 0, finalHeight - height, 400);
			invalidate();
		}
	}

	private void resetFooter() {
		int bottomMargin = footer.getBottomMargin();
		// Only a positive margin needs animating back to 0.
		if (bottomMargin > 0) {
			scrollTarget = 1;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		// Each frame applies the scroller's current Y to the target of the last startScroll, then
		// asks for another frame until the scroll finishes.
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == 0) {
				refreshHeader.setVisiableHeight(scroller.getCurrY());
			} else {
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (dragListener == null) {
			return;
		}
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			dragListener.onPanelReady();
		} else {
			dragListener.onPanelReset();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Seeds the last position in case no ACTION_DOWN reached this view before the move.
		if (lastTouchY == -1f) {
			lastTouchY = e.getRawY();
		}
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = e.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A positive delta means the finger moved down the screen.
			float deltaY = e.getRawY() - lastTouchY;
			lastTouchY = e.getRawY();
			// The header moves when the list is at its top and the header is either already open
			// or being pulled down, so pushing up shrinks an open header.
			if (getFirstVisiblePosition() == 0 && (refreshHeader.getVisiableHeight() > 0 || deltaY > 0)
					&& pullRefreshEnabled && !refreshing) {
				// Damped by OFFSET_RATIO: a 90px finger move grows the header by 50px.
				moveHeader(deltaY / OFFSET_RATIO);
			} else if (getLastVisiblePosition() == totalItemCount - 1 && deltaY < 0 && pullLoadEnabled
					&& !loadingMore) {
				// Pushing up at the bottom grows the footer margin, e.g. a deltaY of -90 adds
				// 50px.
				footer.setBottomMargin(footer.getBottomMargin() - (int) (deltaY / OFFSET_RATIO));
			}
			break;
		default:
			// Any other action, such as up or cancel, ends the gesture and decides between
			// starting an action and springing back.
			lastTouchY = -1f;
			if (getFirstVisiblePosition() == 0) {
				// Releasing with the header past its content height starts a refresh; stopRefresh
				// closes it later.
				if (pullRefreshEnabled && !refreshing && refreshHeader.getVisiableHeight() > headerContent.getHeight()) {
					refreshing = true;
					refreshHeader.setSnsDetailState(2);
					if (dragListener != null) {
						dragListener.onRefresh();
					}
				}
				resetHeader();
			}
			if (getLastVisiblePosition() == totalItemCount - 1 && pullLoadEnabled && !loadingMore) {
				// A margin over 50px at release starts a load; smaller pulls only spring back.
				if (footer.getBottomMargin() > 50) {
					loadingMore = true;
					footer.show();
					footer.setSnsDetailState(2);
					if (dragListener != null) {
						dragListener.onLoadMore();
					}
				}
				resetFooter();
			}
			break;
		}
		// The event is always passed on, so normal list scrolling and clicks keep working during a
		// pull.
		return super.onTouchEvent(e);
	}
}
