/*
 * Extends ListView with pull-down refresh and pull-up load-more. onTouchEvent turns vertical
 * drags, damped by 1.8, into a taller refresh header at the top or a larger footer bottom margin
 * at the end. On release, the list either calls TopicPanelListener.onRefresh or onLoadMore, or a
 * Scroller animates the header or footer back, with computeScroll applying each step. Stopping at
 * the end of the list also starts a load. checked, canRefresh, loadingMore and loadMoreEnabled
 * hold the busy state until stopRefresh or setPullLoadEnable(true) reset it.
 */
package com.uu.uunavi.uicell.topic.actor;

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

public class TopicDetialListView extends ListView implements AbsListView.OnScrollListener {
	private float lastY = -1.0F;
	public View headerView;
	private TopicPanelListener dragListener;
	private boolean pullLoadEnabled = true;
	private boolean pullRefreshEnabled = true;
	// set once a pull-to-refresh has been triggered
	private boolean checked = false;
	private boolean loadingMore;
	private boolean footerAdded = false;
	private boolean loadMoreEnabled = true;
	private boolean canRefresh = true;
	/**
	 * The visible header height a pull must exceed to start a refresh, and the height a running
	 * refresh snaps back to.
	 */
	int headerHeight;
	RelativeLayout headerContent;
	public DragListViewFooter footerView;
	private View hintView;
	private IMRereshListViewHeader refreshHeader;
	private Scroller scroller;
	private Context context;
	// 0: scroller animates the header, otherwise the footer
	private int scrollMode;
	/**
	 * Item count last reported by onScroll, with headers and footer included; it is used to tell
	 * when the last row is visible.
	 */
	private int totalItemCount;

	public TopicDetialListView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(context);
	}

	public TopicDetialListView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}

	public TopicDetialListView(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	/**
	 * Adds delta to the header height; for example, height 40 with delta 18 gives 58, which with
	 * headerHeight 60 sets state 0, while 61 would set state 1. The state is left alone during a
	 * refresh, and setSelection(0) keeps the list at the top.
	 */
	private void moveHeader(float delta) {
		refreshHeader.setVisiableHeight((int) delta
				+ refreshHeader.getVisiableHeight());
		if ((pullRefreshEnabled) && (!checked)) {
			if (refreshHeader.getVisiableHeight() > headerHeight) {
				refreshHeader.setSnsDetailState(1);
			} else {
				refreshHeader.setSnsDetailState(0);
			}
		}
		setSelection(0);
	}

	/**
	 * Adds delta to the footer's bottom margin, and setSelection keeps the last row in view while
	 * the margin grows.
	 */
	private void moveFooter(float delta) {
		int i = (int) delta + footerView.getBottomMargin();
		footerView.setBottomMargin(i);
		if (!loadingMore) {
			if (i > 50) {
				footerView.setSnsDetailState(2);
			} else {
				footerView.setSnsDetailState(2);
			}
		}
		setSelection(totalItemCount - 1);
	}

	/**
	 * Animates the bottom margin from its current value to 0 over 1000 ms, with scrollMode 1
	 * routing computeScroll to the footer; a margin of 0 or less starts no animation.
	 */
	private void resetFooter() {
		int i = footerView.getBottomMargin();
		if (i > 0) {
			scrollMode = 1;
			scroller.startScroll(0, i, 0, -i, 1000);
			invalidate();
		}
	}

	/**
	 * A running refresh whose header is already at or below headerHeight is left where it is.
	 */
	private void resetHeader() {
		int visiableHeight = refreshHeader.getVisiableHeight();

		if ((checked) && (visiableHeight <= headerHeight)) {
			return;
		}

		// The target is 0 when no refresh runs, otherwise headerHeight: refreshing at 150 with
		// headerHeight 60 scrolls by -90 to 60, while an idle header at 150 scrolls by -150 to 0.
		int finalHeight;
		if ((!checked) || (visiableHeight <= headerHeight))
			finalHeight = 0;

		else
			finalHeight = headerHeight;

		scrollMode = 0;
		this.scroller.startScroll(0, visiableHeight, 0,
				finalHeight - visiableHeight, 1000);
		invalidate();
	}

	/**
	 * The refresh header is added before the topic header, so it comes first in the list; the
	 * footer is only created here and is added in setAdapter.
	 */
	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		super.setOnScrollListener(this);
		refreshHeader = new IMRereshListViewHeader(context);
		headerContent = ((RelativeLayout) refreshHeader
				.findViewById(R.id.topic_detail_head_content));
		addHeaderView(refreshHeader);
		this.hintView = this.refreshHeader
				.findViewById(R.id.topic_detail_head_hint);
		this.headerView = LayoutInflater.from(context).inflate(
				R.layout.topic_detial_header, null);
		addHeaderView(this.headerView);
		footerView = new DragListViewFooter(context);
		this.refreshHeader.getViewTreeObserver().addOnGlobalLayoutListener(
				new HeaderLayoutListener(this));
	}

	/**
	 * Marks the list as loading and notifies the listener if one is set; the caller then clears
	 * loadMoreEnabled, so no second load starts until setPullLoadEnable(true).
	 */
	private void startLoadMore() {
		loadingMore = true;
		footerView.setSnsDetailState(2);
		if (dragListener != null) {
			dragListener.onLoadMore();
		}
	}

	/**
	 * Shows the footer as loading without a drag; moveFooter(0) keeps the margin unchanged but
	 * scrolls to the last row.
	 */
	public void showLoadingFooter() {
		loadMoreEnabled = false;
		loadingMore = true;
		footerView.show();
		moveFooter(0);
		footerView.setSnsDetailState(2);
	}

	public void hideHeaderTip() {
		if (this.hintView != null) {
			this.hintView.setVisibility(View.GONE);
		}
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs, each frame writes its current Y into the header height or the
		// footer margin, depending on scrollMode, and requests another frame.
		if (this.scroller.computeScrollOffset()) {
			if (this.scrollMode == 0) {
				this.refreshHeader.setVisiableHeight(this.scroller.getCurrY());
			} else {
				this.footerView.setBottomMargin(this.scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 0 is SCROLL_STATE_IDLE, 1 is TOUCH_SCROLL and 2 is FLING; dragListener is used here
		// without a null check, so setDragListViewListener must be called before the list scrolls.
		switch (scrollState) {
		case 0:
			this.dragListener.onScrollStopped();
			// Stopping on the last position with loading allowed shows the loading footer, which
			// clears loadMoreEnabled, and then asks for more.
			if ((view == null)
					|| (view.getLastVisiblePosition() != view
							.getCount() - 1) || (!this.loadMoreEnabled)
					|| (!this.pullLoadEnabled))
				break;
			showLoadingFooter();
			if (this.dragListener == null) {
				break;
			}
			this.dragListener.onLoadMore();
			break;
		case 1:
			this.dragListener.onScrollStarted();
			break;
		case 2:
			this.dragListener.onScrollStarted();
			break;
		default:

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// -1 marks that no gesture is in progress, so the first event seen sets the reference Y.
		if (lastY == -1.0F)
			lastY = event.getRawY();
		// 0 is ACTION_DOWN and 2 is ACTION_MOVE; every other action, such as ACTION_UP or
		// ACTION_CANCEL, ends the drag in the default case.
		switch (event.getAction()) {
		case 0:
			lastY = event.getRawY();
			break;
		case 2:
			// A positive deltaY means the finger moved down; the header takes the drag when the
			// top row is shown and the header is open or being pulled down, and the break keeps
			// the footer from moving in the same event.
			float deltaY = event.getRawY() - lastY;
			lastY = event.getRawY();
			if ((getFirstVisiblePosition() == 0)
					&& ((refreshHeader.getVisiableHeight() > 0) || (deltaY > 0))
					&& (pullRefreshEnabled) && (canRefresh)) {
				moveHeader(deltaY / 1.8F);
				break;
			}
			if ((getLastVisiblePosition() == totalItemCount - 1)
					&& ((footerView.getBottomMargin() > 0) || (deltaY < 0))
					&& (loadMoreEnabled) && pullLoadEnabled) {
				footerView.show();
				footerView.setSnsDetailState(2);
				// The sign is flipped so an upward drag grows the margin; a 36px upward move adds
				// 20px.
				moveFooter(-deltaY / 1.8F);
			}
			break;
		default:
			lastY = -1.0F;
			if (getFirstVisiblePosition() == 0) {
				if ((pullRefreshEnabled) && (canRefresh)
						&& (refreshHeader.getVisiableHeight() > headerHeight)) {
					// Releasing a header taller than headerHeight starts a refresh; otherwise
					// resetHeader just closes it.
					this.checked = true;
					refreshHeader.setSnsDetailState(2);
					if (dragListener != null) {
						// canRefresh is cleared only when a listener receives onRefresh, so
						// further pulls do nothing until its stopRefresh sets it again.
						canRefresh = false;
						this.dragListener.onRefresh();
					}
				}
				resetHeader();
			}
			if ((getLastVisiblePosition() == totalItemCount - 1)
					&& (loadMoreEnabled) && (pullLoadEnabled)) {
				// A footer pulled more than 50px starts a load, while a shorter pull hides the
				// footer; either way the margin animates back to 0.
				if (footerView.getBottomMargin() > 50) {
					startLoadMore();
					this.loadMoreEnabled = false;
				} else {
					footerView.hide();
				}
				resetFooter();
			}
			break;
		}
		// Every path passes the event on to ListView, so normal scrolling and clicks still work.
		return super.onTouchEvent(event);

	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added once, before the first adapter is set, and not again when the
		// adapter is replaced.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	public void setDragListViewListener(
			TopicPanelListener listener) {
		dragListener = listener;
	}

	/** The refresh has ended: the header closes and the list can be pulled again. */
	public void stopRefresh() {
		// checked must be cleared before resetHeader runs, or a header taller than headerHeight
		// would snap to headerHeight instead of closing.
		checked = false;
		canRefresh = true;
		resetHeader();
	}

	/**
	 * Enabling re-arms load-more after a finished load; disabling only hides the footer.
	 */
	public void setPullLoadEnable(boolean enable) {
		this.pullLoadEnabled = enable;
		if (!this.pullLoadEnabled)
			footerView.hide();
		else {
			this.loadingMore = false;
			this.loadMoreEnabled = true;
		}
	}

	/**
	 * INVISIBLE hides the header content but keeps its space in the layout.
	 */
	public void setPullRefreshEnable(boolean enable) {
		this.pullRefreshEnabled = enable;
		if (!this.pullRefreshEnabled)
			this.headerContent.setVisibility(View.INVISIBLE);
		else
			this.headerContent.setVisibility(View.VISIBLE);
	}
}
