/*
 * ListView for a moment's detail page with pull-down refresh and pull-up load-more. Finger moves
 * change the refresh header's visible height and the footer's bottom margin by the travel divided
 * by 1.8. On release, a header taller than refreshThreshold starts a refresh and a footer margin
 * above 50 starts a load, and both are then animated back by one Scroller through computeScroll,
 * with upwordMode choosing which one it drives. Settling idle on the last row also starts a load.
 * refreshing and loadingMore, together with refreshAllowed and loadAllowed, block repeats until
 * the owner calls refreshComplete or loadComplete.
 */
package com.uu.uunavi.uicell.sns.actor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
import com.uu.uunavi.uicell.im.actor.IMRereshListViewHeader;
import com.uu.uunavi.uicell.sns.widget.SnsListviewFooter;
import com.uu.uunavi.uicommon.DensityUtil;

/**
 * 动态-详情-下拉刷新
 */
public class SnsDetailListview extends ListView implements AbsListView.OnScrollListener {

	/**
	 * One Scroller animates both header and footer; upwordMode 0 drives the header height and 1
	 * drives the footer margin.
	 */
	private Scroller scroller;
	private Context context;
	public View extraHeaderView;
	/**
	 * -1 marks that no previous touch position exists; it is reset at the end of every gesture.
	 */
	private float lastTouchY = -1;
	private int totalItemCount;
	private int upwordMode;
	private SnsListviewFooter footer;
	private boolean loadingMore;
	private boolean pullRefreshEnabled = true;
	private boolean loadEnabled = true;
	private boolean refreshing = false;
	private boolean footerAdded = false;
	private boolean loadAllowed = true;
	private boolean refreshAllowed = true;
	private SnsDetailDragListener dragListener;
	private boolean headerReady = false;
	private int scrollState;
	private boolean touched = false;
	RelativeLayout refreshContainer;
	private IMRereshListViewHeader refreshHeader;
	/**
	 * Starts at 0; compared against the header's visible height to decide between
	 * release-to-refresh and snap-back.
	 */
	int refreshThreshold;
	private View headerEmptyView;

	public SnsDetailListview(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	public SnsDetailListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}

	public SnsDetailListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(context);
	}

	/**
	 * The refresh header is added first, so it is list position 0, and the extra header follows.
	 * The footer is only added in setAdapter.
	 */
	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		super.setOnScrollListener(this);
		refreshHeader = new IMRereshListViewHeader(context);
		refreshContainer = (RelativeLayout) refreshHeader
				.findViewById(R.id.listview_header_content);
		this.addHeaderView(refreshHeader); // 下拉刷新
		headerEmptyView = refreshHeader
				.findViewById(R.id.headerEmptyView);
		LayoutInflater inflater = LayoutInflater.from(context);
		extraHeaderView = inflater.inflate(R.layout.sns_detail_listview_header,
				null);
		this.addHeaderView(extraHeaderView);
		footer = new SnsListviewFooter(context);
		headerReady = true;
		final ViewTreeObserver vto = refreshHeader.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new RefreshThresholdLayoutListener(this));

	}

	/**
	 * Adds delta to the visible height; e.g. 40px plus 10 gives 50, which stays in state 0 if
	 * refreshThreshold is 60. setSelection(0) keeps the header in view while dragging.
	 */
	private void updateHeader(float delta) {
		refreshHeader.setVisiableHeight((int) delta
				+ refreshHeader.getVisiableHeight());
		if (pullRefreshEnabled && !refreshing) {
			if (refreshHeader.getVisiableHeight() > refreshThreshold) {
				refreshHeader.setSnsDetailState(1); // 释放刷新
			} else {
				refreshHeader.setSnsDetailState(0);
			}
		}
		this.setSelection(0);
	}

	/**
	 * Does nothing when the header is hidden, or when it is refreshing at or below the threshold.
	 * Otherwise it animates over 200ms to 0, or back to the threshold while refreshing: height 150
	 * with threshold 100 scrolls by -50.
	 */
	private void resetHeader() {
		int height = refreshHeader.getVisiableHeight();
		if (height == 0 || (refreshing && height <= refreshThreshold)) {
			return;
		}
		// default: scroll back to dismiss header.
		int finalHeight = 0;
		// is refreshing, just scroll back to show all the header.
		if (refreshing && height > refreshThreshold) {
			finalHeight = refreshThreshold;
		}
		upwordMode = 0;
		scroller.startScroll(0, height, 0, finalHeight - height, 200);
		invalidate();
	}

	/**
	 * Adds delta to the bottom margin, then selects the last row so the footer stays on screen.
	 */
	private void updateFooter(float delta) {
		int bottomMargin = footer.getBottomMargin() + (int) delta;
		footer.setBottomMargin(bottomMargin);
		if (!loadingMore) {
			if (bottomMargin > 50) {
				footer.setSnsDetailState(2);
			} else {
				footer.setSnsDetailState(2);
			}
		}
		this.setSelection(totalItemCount - 1);
	}

	private void resetFooter() {
		int bottomMargin = footer.getBottomMargin();
		if (bottomMargin > 0) {
			upwordMode = 1;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 200);
			invalidate();
		}
	}

	private void startLoadMore() {
		loadingMore = true;
		footer.setSnsDetailState(2);
		if (dragListener != null) {
			dragListener.onLoadMore();
		}
	}

	/**
	 * refreshAllowed is cleared only when a listener exists, since only then is a refresh actually
	 * requested.
	 */
	public void startRefresh() {
		refreshing = true;
		refreshHeader.setSnsDetailState(2);
		if (dragListener != null) {
			dragListener.onRefresh();
			refreshAllowed = false;
		}
	}
	
	/**
	 * Programmatic refresh: grows the header by 50dp and marks it refreshing, without calling
	 * onRefresh on the listener.
	 */
	public void refresh() {
		if (headerReady) {
			updateHeader(DensityUtil.dip2px(context, 50.0f));
			refreshing = true;
			refreshHeader.setSnsDetailState(2);
			refreshAllowed = false;
		}

	}

	public void refreshComplete() {
		refreshAllowed = true;
		if (refreshing) {
			refreshing = false;
			resetHeader();
		}
	}

	/**
	 * The footer is set to state 0 and hidden even when no load was pending.
	 */
	public void loadComplete() {
		loadAllowed = true;
		if (loadingMore) {
			loadingMore = false;
			resetFooter();
		}
		footer.setSnsDetailState(0);
		footer.hideContent();
	}

	@Override
	public void computeScroll() {
		// Applies the current scroll position each frame; postInvalidate keeps frames coming until
		// the Scroller finishes.
		if (scroller.computeScrollOffset()) {
			if (upwordMode == 0) {
				refreshHeader.setVisiableHeight(scroller.getCurrY());
			} else if (upwordMode == 1) {
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	public void triggerLoadMore() {
		// updateFooter(0) leaves the margin unchanged and only jumps the selection to the last
		// row.
		loadAllowed = false;
		footer.showContent();
		updateFooter(0);
		startLoadMore();
	}

	/** Shows the moment header (the extra header view) above the comments. */
	public void initHeaderView() {
		extraHeaderView.setVisibility(View.VISIBLE);
	}

	public void hideHeaderEmptyView() {
		if (headerEmptyView != null) {
			headerEmptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) { // 滚动时一直回调，直到停止滚动时才停止回调。单击时回调一次
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) { // 当滚动状态改变时回调
		this.scrollState = scrollState;
		// Panels are dismissed on every scroll-state change, not only when scrolling starts.
		if (dragListener != null){
			dragListener.onDismissPanels();
		}
		if (view != null && view.getLastVisiblePosition() == view.getCount() - 1
				&& loadAllowed && loadEnabled) {
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) { // 滚动停止时
				triggerLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastTouchY == -1) {
			lastTouchY = ev.getRawY();
		}
		touched = true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: // 按下
			lastTouchY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE: // 移动
			// Positive deltaY means the finger moved down. A 90px move changes the header or
			// footer by 50px.
			final float deltaY = ev.getRawY() - lastTouchY;
			lastTouchY = ev.getRawY();
			if (getFirstVisiblePosition() == 0
					&& (refreshHeader.getVisiableHeight() > 0 || deltaY > 0)
					&& pullRefreshEnabled && refreshAllowed) {
				updateHeader(deltaY / 1.8f);
			}
			if (getLastVisiblePosition() == totalItemCount - 1 && loadAllowed
					&& loadEnabled) {
				if (footer.getBottomMargin() > 50 || deltaY < 0) {
					footer.showContent();
					footer.setSnsDetailState(2);
					updateFooter(-deltaY / 1.8f);
				}
			}
			break;
		// Any other action, such as up or cancel, ends the gesture: it may start a refresh or
		// load, then snaps the header and footer back.
		default:
			lastTouchY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (pullRefreshEnabled
						&& refreshHeader.getVisiableHeight() > refreshThreshold) {
					startRefresh();
				}
				resetHeader();
			}
			if (getLastVisiblePosition() == totalItemCount - 1 && loadEnabled
					&& loadAllowed) {
				if (footer.getBottomMargin() > 50) {
					startLoadMore();
					loadAllowed = false;
				}
				resetFooter();
			}
			break;
		}
		// The event is always passed on, so normal list scrolling continues alongside the pull
		// effects.
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added only once, before the first adapter is set.
		if (!footerAdded) {
			footerAdded = true;
			this.addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	public void setDragListViewListener(SnsDetailDragListener listener) {
		dragListener = listener;
	}

	/**
	 * Only stores the flag; unlike setPullLoadEnable it leaves the footer as it is.
	 */
	public void setFirstPullLoadEnable(boolean enable) {
		loadEnabled = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnabled = enable;
		if (!loadEnabled) {
			footer.hideContent();
		} else {
			loadingMore = false;
			footer.showContent();
		}
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) {
			// INVISIBLE keeps the header content's space while hiding it.
			refreshContainer.setVisibility(View.INVISIBLE);
		} else {
			refreshContainer.setVisibility(View.VISIBLE);
		}
	}
}
