/*
 * Extends ListView with a pull-down refresh header and a pull-up load-more footer. Touch moves
 * change the header's visible height or the footer's bottom margin. On release, thresholds decide
 * whether to start a refresh or load through the listener, and a shared Scroller then animates the
 * view back, applied frame by frame in computeScroll. A refresh or load disables further gestures
 * until refreshComplete or loadComplete is called. Stopping at the last row also starts a load on
 * its own, and the footer joins the list only when setAdapter runs.
 */
package com.uu.uunavi.uicell.aroundThing.mood.actor;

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

public class MoodMainListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * -1 is a sentinel for "no gesture in progress"; onTouchEvent reseeds it from the next event.
	 */
	private float lastTouchY = -1.0f;
	private Scroller scroller;
	private boolean pullRefreshEnabled = true;
	/**
	 * True from a release past the threshold, or from startRefresh, until refreshComplete;
	 * moveHeader stops updating the arrow state while it is set.
	 */
	private boolean refreshing = false;
	private boolean pullLoadEnabled = true;
	private boolean footerAdded = false;
	/**
	 * Cleared when a load starts so that idle-at-bottom and pull-up cannot start a second one;
	 * loadComplete sets it again.
	 */
	private boolean loadMoreEnabled = true;
	/**
	 * Cleared while a refresh runs, which stops the header from being dragged during it.
	 */
	private boolean headerEnabled = true;
	public View headerView;
	private MoodListListener dragListener;
	private IMRereshListViewHeader refreshHeader;
	private View headerTip;
	private DragListViewFooter footer;
	private boolean isLoading;
	/**
	 * Cached from onScroll; it counts the headers and footer, so totalItemCount - 1 is the
	 * footer's position.
	 */
	private int totalItemCount;
	// 0 while the header is scrolling back, 1 while the footer is
	private int scrollMode;
	RelativeLayout refreshContainer;
	private Context context;
	/**
	 * Pull threshold in pixels: a header taller than this arms the refresh and is where an active
	 * refresh settles.
	 */
	int refreshHeight;

	public MoodMainListView(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	public MoodMainListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}

	public MoodMainListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(context);
	}

	private void init(Context context) {
		// One Scroller serves both snap-back animations, so starting one replaces the other;
		// scrollMode tells computeScroll which view gets the value.
		scroller = new Scroller(context, new DecelerateInterpolator());
		// The list listens to its own scrolling; totalItemCount stays current only through this
		// registration.
		super.setOnScrollListener(this);
		refreshHeader = new IMRereshListViewHeader(context);
		refreshContainer = (RelativeLayout) refreshHeader
				.findViewById(R.id.sns_header_layout);
		// The refresh header goes in first, so it is position 0, and the divider header follows
		// it.
		addHeaderView(refreshHeader);
		headerTip = refreshHeader.findViewById(R.id.arrow_imgview);
		headerView = LayoutInflater.from(context).inflate(R.layout.mood_item_divider, null);
		addHeaderView(headerView);
		// Created here but added only in setAdapter.
		footer = new DragListViewFooter(context);
		refreshHeader.getViewTreeObserver().addOnGlobalLayoutListener(
				new MoodMainLayoutListener(this));
	}

	/**
	 * Adds deltaY to the visible height; for example 40 px plus 15 px gives 55 px, and with
	 * refreshHeight 50 the state becomes 1 (release to refresh) instead of 0. setSelection(0)
	 * keeps the growing header pinned at the top.
	 */
	private void moveHeader(float deltaY) {
		refreshHeader
				.setVisiableHeight((int) deltaY + refreshHeader.getVisiableHeight());
		if (pullRefreshEnabled && !refreshing) {
			if (refreshHeader.getVisiableHeight() > refreshHeight) {
				refreshHeader.setSnsDetailState(1);
			} else {
				refreshHeader.setSnsDetailState(0);
			}
		}
		setSelection(0);
	}

	/**
	 * Grows the footer's bottom margin by deltaY and jumps to the last row so the stretched footer
	 * stays on screen.
	 */
	private void moveFooter(float deltaY) {
		int h = footer.getBottomMargin() + (int) deltaY;
		footer.setBottomMargin(h);
		if (!isLoading) {
			if (h > 50) {
				footer.setSnsDetailState(2);
			} else {
				footer.setSnsDetailState(2);
			}
		}
		setSelection(totalItemCount - 1);
	}

	/**
	 * Collapses to 0, or to refreshHeight while refreshing and pulled past it. If refreshing and h
	 * is 80 with refreshHeight 60, it scrolls from 80 by -20 over 1000 ms. A refreshing header at
	 * or below the threshold is left as it is.
	 */
	private void resetHeader() {
		int h = refreshHeader.getVisiableHeight();
		if (!refreshing || h > refreshHeight) {
			int finalHeight = 0;
			if (refreshing && h > refreshHeight) {
				finalHeight = refreshHeight;
			}
			scrollMode = 0;
			scroller.startScroll(0, h, 0, finalHeight - h, 1000);
			invalidate();
		}
	}

	private void resetFooter() {
		int bH = footer.getBottomMargin();
		if (bH > 0) {
			scrollMode = 1;
			scroller.startScroll(0, bH, 0, -bH, 1000);
			invalidate();
		}
	}

	private void triggerLoadMore() {
		isLoading = true;
		footer.setSnsDetailState(2);
		if (dragListener != null) {
			dragListener.onLoadMore();
		}
	}

	/**
	 * refreshing is cleared before resetHeader so the header collapses fully instead of settling
	 * at refreshHeight.
	 */
	public void refreshComplete() {
		headerEnabled = true;
		if (refreshing) {
			refreshing = false;
			resetHeader();
		}
	}

	public void loadComplete() {
		loadMoreEnabled = true;
		if (isLoading) {
			isLoading = false;
			resetFooter();
		}
		footer.reset();
		footer.hide();
	}
	
	public void hideHeaderTip(){
		if(headerTip != null) {
			headerTip.setVisibility(View.GONE);
		}
	}

	/**
	 * Each frame applies the scroller's current Y, then postInvalidate requests another frame
	 * until the scroll finishes.
	 */
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if (scrollMode == 0)
				refreshHeader.setVisiableHeight(scroller.getCurrY());
			else
				footer.setBottomMargin(scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The flag keeps a repeated setAdapter from adding the footer twice; adding it before
		// super.setAdapter puts it in the wrapped adapter.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	/**
	 * moveFooter(0) leaves the margin as it is but scrolls to the last row so the footer shows.
	 */
	public void startLoading() {
		loadMoreEnabled = false;
		isLoading = true;
		footer.show();
		moveFooter(0);
		footer.setSnsDetailState(2);
	}

	/**
	 * Opens the header by 50 dp without calling onRefresh. refreshing is set first, so moveHeader
	 * skips its threshold state and state 2 is applied afterwards.
	 */
	public void startRefresh() {
		headerEnabled = false;
		refreshing = true;
		moveHeader(DensityUtil.dipToPx(context, 50.0F));
		refreshHeader.setSnsDetailState(2);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			dragListener.onScrollStopped();
			// Stopping with the footer visible starts a load; startLoading clears loadMoreEnabled,
			// so the next idle does not repeat it.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				if (pullLoadEnabled && loadMoreEnabled) {
					startLoading();
					if (dragListener != null) {
						dragListener.onLoadMore();
					}
				}
			}
			if(dragListener!=null){
				dragListener.onIdleStateChanged(true);
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			dragListener.onScrollStarted();
			if (dragListener != null) {
				dragListener.onIdleStateChanged(false);
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			dragListener.onScrollStarted();
			if (dragListener != null) {
				dragListener.onIdleStateChanged(false);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If no DOWN was seen, the first event seeds lastTouchY so its delta is 0.
		if (lastTouchY == -1.0f) {
			lastTouchY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive deltaY means the finger moved down.
			final float deltaY = ev.getRawY() - lastTouchY;
			lastTouchY = ev.getRawY();
			// The header takes the drag at the top when pulling down, or when it is already open
			// so that pushing up shrinks it. The 1.8 divisor adds resistance: 18 px of finger
			// travel opens 10 px. The break keeps the footer from taking the same move.
			if (getFirstVisiblePosition() == 0
					&& (refreshHeader.getVisiableHeight() > 0 || deltaY > 0)
					&& pullRefreshEnabled && headerEnabled) {
				moveHeader(deltaY / 1.8f);
				break;
			}
			if (getLastVisiblePosition() == totalItemCount - 1
					&& (footer.getBottomMargin() > 0 || deltaY < 0)) {
				if (loadMoreEnabled && pullLoadEnabled) {
					footer.show();
					// The sign is flipped so that moving up, a negative delta, grows the margin: 9
					// px up adds 5 px.
					moveFooter(-deltaY / 1.8f);
					footer.setSnsDetailState(2);
				}
			}
			break;
		// Covers UP, CANCEL and every other action, and ends the gesture.
		default:
			lastTouchY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (pullRefreshEnabled && headerEnabled) {
					// headerEnabled is cleared only when a listener exists to receive onRefresh.
					if (refreshHeader.getVisiableHeight() > refreshHeight) {
						refreshing = true;
						refreshHeader.setSnsDetailState(2);
						if (dragListener != null) {
							dragListener.onRefresh();
							headerEnabled =false;
						}
					}
				}
				resetHeader();
			}
			if (getLastVisiblePosition() == totalItemCount - 1) {
				if (pullLoadEnabled && loadMoreEnabled) {
					// A margin over 50 px starts a load, and anything less hides the footer;
					// resetFooter animates the margin back in both cases.
					if (footer.getBottomMargin() > 50) {
						triggerLoadMore();
						loadMoreEnabled = false;
					} else {
						footer.hide();
					}
					resetFooter();
				}
			}
			break;
		}
		// Every event still reaches ListView, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	public void setDragListViewListener(MoodListListener listener) {
		this.dragListener = listener;
	}

	public void setPullLoadEnable(boolean enabled) {
		pullLoadEnabled = enabled;
		if (!pullLoadEnabled) {
			footer.hide();
		} else {
			// Enabling clears isLoading and puts the footer back in state 0.
			isLoading = false;
			footer.show();
			footer.setSnsDetailState(0);
		}
	}

	public void setPullRefreshEnable(boolean enabled) {
		pullRefreshEnabled = enabled;
		if (!pullRefreshEnabled) {
			// INVISIBLE keeps the container's space in the layout, unlike GONE.
			refreshContainer.setVisibility(View.INVISIBLE);
		} else {
			refreshContainer.setVisibility(View.VISIBLE);
		}
	}

}
