/*
 * Pull-up-to-load ListView with two inflated header rows, driving a HistoryDragListener. A drag
 * past the last row grows the footer's bottom margin; releasing beyond 50 pixels, or coming to
 * rest with the last position visible, calls onLoadMore, and a Scroller animates the margin back
 * to zero. onScroll records the total item count for the bottom checks and whether the first
 * visible position is past 0. onScrollStateChanged passes that flag to onScrollIdleChanged.
 * canLoad is cleared when a load starts and set again only by finishLoading.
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
import android.widget.Scroller;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.sns.widget.SnsListviewFooter;

public class AskLifeMyQuestionHistoryListView extends ListView implements
		AbsListView.OnScrollListener {

	/**
	 * Footer row whose bottom margin holds the current pull distance.
	 */
	private SnsListviewFooter footer;
	private HistoryDragListener listener;
	/**
	 * 1 while the scroller animates the footer margin back.
	 */
	private int scrollMode;
	private Scroller scroller;

	private boolean loading;
	/**
	 * Total count from the last onScroll, header and footer rows included.
	 */
	private int itemCount;
	/**
	 * -1 means no touch gesture is being tracked.
	 */
	private float lastY = -1;
	private boolean canLoad = true;
	private boolean loadEnabled = true;
	/**
	 * Guards against adding the footer again on repeated setAdapter calls.
	 */
	private boolean footerAdded = false;

	/**
	 * Both header rows are public so the owner can fill them; subHeaderView is a child found
	 * inside the second inflated header, not the header itself.
	 */
	public View headerView;
	public View subHeaderView;
	
	/**
	 * False when position 0, the first header, is the first visible item.
	 */
	private boolean notAtTop = false;

	public AskLifeMyQuestionHistoryListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Grows the margin by y and jumps to the last row so the footer stays visible.
	 */
	private void moveFooter(float y) {
		final int bm = footer.getBottomMargin() + (int) y;
		footer.setBottomMargin(bm);
		if (!loading) {
			if (bm > 50) {
				footer.setSnsDetailState(2);
			} else {
				footer.setSnsDetailState(2);
			}
		}
		setSelection(itemCount - 1);
	}

	private void initView(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Registers the list as its own scroll listener so itemCount and notAtTop stay current.
		super.setOnScrollListener(this);
		headerView = LayoutInflater.from(context).inflate(R.layout.askquestion_header, null);
		// Headers are added here in the constructor, before any adapter is set.
		this.addHeaderView(headerView);
		View subHeader = LayoutInflater.from(context).inflate(R.layout.common_history_sub_header, null);
		this.addHeaderView(subHeader);
		subHeaderView = subHeader.findViewById(R.id.history_sub_header_all);
		footer = new SnsListviewFooter(context);

	}

	/**
	 * Animates a positive margin to 0 over 1000 ms. For example, 60 goes to 0 with dy -60.
	 */
	private void resetFooter() {
		final int bm = footer.getBottomMargin();
		if (bm > 0) {
			scrollMode = 1;
			scroller.startScroll(0, bm, 0, -bm, 1000);
			invalidate();
		}
	}

	private void triggerLoad() {
		loading = true;
		footer.setSnsDetailState(2);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	/**
	 * Used for the automatic load at rest; moveFooter(0) only scrolls to the last row.
	 */
	public void beginLoading() {
		this.canLoad = false;
		loading = true;
		footer.showContent();
		moveFooter(0);
		footer.setSnsDetailState(2);
	}

	public void finishLoading() {
		this.canLoad = true;
		// The margin is only animated back if a load was running.
		if (loading) {
			loading = false;
			resetFooter();
		}
		footer.setLoadingText();
		footer.hideContent();
	}

	@Override
	public void computeScroll() {
		// Copies the scroller's position into the footer margin each frame until the animation
		// ends.
		if (scroller.computeScrollOffset()) {
			if (scrollMode == 1) {
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		itemCount = totalItemCount;
		
		if (firstVisibleItem == 0) {
			notAtTop = false;
		} else {
			notAtTop = true;
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			// listener is used without a null check in these cases, so setDragListViewListener
			// must be called before any scrolling.
			listener.onScrollStop();
			if (view != null) {
				// true means the list is idle; notAtTop tells the listener whether it rests away
				// from the first row.
				listener.onScrollIdleChanged(true, notAtTop);
			}
			if (view != null
					&& view.getLastVisiblePosition() == view.getCount() - 1) {
				if (canLoad && loadEnabled) {
					beginLoading();
					if (listener != null) {
						listener.onLoadMore();
					}
				}
			}
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			listener.onScrollStart();
			// false is reported for both touch scrolling and flinging.
			listener.onScrollIdleChanged(false, notAtTop);
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			listener.onScrollStart();
			listener.onScrollIdleChanged(false, notAtTop);
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Seeds lastY when no ACTION_DOWN was seen for this gesture.
		if (lastY == -1) {
			lastY = event.getRawY();
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// An upward finger move gives a negative delta, which becomes a positive margin change
			// through -deltaY.
			final float deltaY = event.getRawY() - lastY;
			lastY = event.getRawY();
			if (getLastVisiblePosition() == itemCount - 1
					&& (footer.getBottomMargin() > 0 || deltaY < 0)) {
				if (canLoad && loadEnabled) {
					footer.showContent();
					footer.setSnsDetailState(2);
					moveFooter(-deltaY);
				}
			}
			break;
		// Up, cancel and any other action end the drag.
		default:
			lastY = -1; // reset
			if (getLastVisiblePosition() == itemCount - 1) {
				if (canLoad && loadEnabled) {
					// Only a pull of more than 50 pixels of margin loads. At 50 or less the footer
					// just hides.
					if (footer.getBottomMargin() > 50) {
						triggerLoad();
						canLoad = false;
					} else {
						footer.hideContent();
					}
					// Always springs the footer back, whether or not a load started.
					resetFooter();
				}
			}
			break;
		}
		// The event still reaches ListView so normal scrolling works.
		return super.onTouchEvent(event);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	public void setDragListViewListener(HistoryDragListener listener) {
		this.listener = listener;
	}

	public void setLoadEnable(boolean loadEnabled) {
		this.loadEnabled = loadEnabled;
	}

	/**
	 * true shows the footer and clears canLoad until finishLoading; false only hides it.
	 */
	public void setPullLoadEnable(boolean enabled) {
		if (enabled) {
			this.canLoad = false;
			footer.showContent();
			footer.setSnsDetailState(2);
		} else {
			footer.hideContent();
		}
	}
}
