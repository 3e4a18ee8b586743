/*
 * ListView for the user's moment history with load-more only. It has a fixed header inflated from
 * sns_myhistory_listview_empty and a footer added with the first adapter. A load starts when the
 * list settles idle on the last row, or when a touch ends at the bottom with the footer margin
 * above 50. loadAllowed and loadingMore block repeats until loadComplete. Scroll-state changes go
 * to an AdapterScrollListener and to the DragListViewListener, which also receives whether the
 * first visible row is past the top.
 */
package com.uu.uunavi.uicell.sns.actor;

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

/**
 * 动态-历史-上拉加载
 */
public class SnsMyhistoryListView extends ListView implements AbsListView.OnScrollListener {

	private Scroller scroller;
	public View headerView;
	private float lastTouchY = -1;
	private int totalItemCount;
	/**
	 * Only value 1, footer animation, is ever set here.
	 */
	private int upwordMode;
	private SnsListviewFooter footer;
	private boolean loadingMore;
	private boolean pullLoadEnabled = true;
	private boolean footerAdded = false;
	private boolean loadAllowed = true;
	private DragListViewListener dragListener;
	/**
	 * False while the first visible position is 0, the header row; true otherwise.
	 */
	private boolean notAtTop = false;
	private AdapterScrollListener adapterScrollListener;
	private Context context;

	public SnsMyhistoryListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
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

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		super.setOnScrollListener(this);
		LayoutInflater inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.sns_myhistory_listview_empty,
				null);
		this.addHeaderView(headerView);
		footer = new SnsListviewFooter(context);
	}

	/**
	 * Animates the footer margin back to 0 over 500ms, only when it is positive.
	 */
	private void resetFooter() {
		int bottomMargin = footer.getBottomMargin();
		if (bottomMargin > 0) {
			upwordMode = 1;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 500);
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

	public void triggerLoadMore() {
		loadAllowed = false;
		footer.showContent();
		updateFooter(0);
		startLoadMore();
	}

	public void loadComplete() {
		loadAllowed = true;
		if (loadingMore) {
			loadingMore = false;
			resetFooter();
		}
		// The footer text is reset to its loading text before hiding, so it is ready for the next
		// load.
		footer.setLoadingText();
		footer.hideContent();

	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if (upwordMode == 1) {
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		if (firstVisibleItem == 0) {
			notAtTop = false;
		} else {
			notAtTop = true;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Both listeners are notified before the load check below.
		if (adapterScrollListener != null) {
			adapterScrollListener.onScrollStateChanged(scrollState);
		}
		if (dragListener != null) {
			dragListener.onScrollStateChanged(scrollState, view, notAtTop);
		}
		// A load starts only when the list comes to rest with its last row, the footer, visible
		// and loading is allowed.
		if (view != null && view.getLastVisiblePosition() == view.getCount() - 1
				&& loadAllowed && pullLoadEnabled) {
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				triggerLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastTouchY == -1) {
			lastTouchY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = ev.getRawY();
			break;
		// At the bottom, moving up or having a positive margin shows the footer content. The
		// margin itself is not changed during the move.
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastTouchY;
			lastTouchY = ev.getRawY();

			if (getLastVisiblePosition() == totalItemCount - 1) {
				if ((footer.getBottomMargin() > 0 || deltaY < 0) && loadAllowed
						&& pullLoadEnabled) {
					footer.showContent();
					footer.setSnsDetailState(2);
				}
			}
			break;
		// Any action other than down or move ends the gesture. At the bottom, a margin above 50
		// starts a load; otherwise the footer is hidden. Either way the margin is animated back.
		default:
			lastTouchY = -1;
			if (getLastVisiblePosition() == totalItemCount - 1 && loadAllowed
					&& pullLoadEnabled) {
				if (footer.getBottomMargin() > 50) {
					startLoadMore();
					loadAllowed = false;
				} else {
					footer.hideContent();
				}
				resetFooter();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!footerAdded) {
			footerAdded = true;
			this.addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	public void setAdapterScrollListener(AdapterScrollListener listener) {
		adapterScrollListener = listener;
	}

	public void setDragListViewListener(DragListViewListener listener) {
		dragListener = listener;
	}

	/**
	 * Changes only footer visibility; unlike setPullLoadEnable it does not store the flag that
	 * gates loading.
	 */
	public void setFirstPullLoadEnable(boolean enable) {
		if (enable) {
			footer.showContent();
			footer.setSnsDetailState(2);
		} else {
			footer.hideContent();
		}
	}
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (pullLoadEnabled) {
			footer.showContent();
			footer.setSnsDetailState(2);
		} else {
			footer.hideContent();
		}
	}

}
