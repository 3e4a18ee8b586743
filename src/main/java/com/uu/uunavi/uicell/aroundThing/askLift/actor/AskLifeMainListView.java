/*
 * A ListView with pull-to-refresh at the top and load-more at the bottom. onTouchEvent tracks
 * finger movement: at the top it grows the refresh header by a damped amount, and at the bottom it
 * shows the footer. On release it may start a refresh or a load through the AskLifeListCallback,
 * then animates the header or footer back with the Scroller; computeScroll applies each step to
 * whichever part scrollTarget names. canPullRefresh and loadMoreAllowed stay false while a refresh
 * or load runs, so the owner must call finishRefresh or finishLoadMore before another can start.
 * Coming to rest with the last item visible also starts a load-more.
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

public class AskLifeMainListView extends ListView implements AbsListView.OnScrollListener {

	
	private float lastTouchY = -1f;
	/**
	 * Finger movement is divided by this, so a 90px pull grows the header by 50px.
	 */
	private final static float OFFSET_RADIO = 1.8f;
	private boolean pullRefreshEnabled = true;
	private boolean refreshing = false;
	private IMRereshListViewHeader refreshHeader;
	RelativeLayout headerContent;
	private boolean pullLoadEnabled = true;
	private boolean footerAdded = false;
	private Scroller scroller;
	private boolean loadingMore;
	/**
	 * A header pulled taller than this starts a refresh on release, and a refreshing header
	 * settles back to this height.
	 */
	int refreshHeight;
	/**
	 * 0 sends Scroller values to the header's visible height; 1 sends them to the footer's bottom
	 * margin.
	 */
	private int scrollTarget;
	private View hintView;
	public View headerView;
	private DragListViewFooter footer;
	private int totalItemCount;
	private AskLifeListCallback dragListener;
	/**
	 * Cleared while a load-more runs so a second one cannot start; finishLoadMore sets it back.
	 */
	private boolean loadMoreAllowed = true;
	/**
	 * Cleared while a refresh runs; finishRefresh sets it back.
	 */
	private boolean canPullRefresh = true;
	private Context context;
	
	public AskLifeMainListView(Context context){
		super(context);
		this.context = context;
		init(context);
		
	}
	
	public AskLifeMainListView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		init(context);
	}
	
	public AskLifeMainListView(Context context, AttributeSet attrs, int defStyle){
		super(context,attrs,defStyle);
		this.context = context;
		init(context);
		
	}
	
	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// 通过super调用父类的setOnScrollListener()方法(ListView继承了AbsListView)，获取ListView滚动状态
		super.setOnScrollListener(this);
		refreshHeader = new IMRereshListViewHeader(context);
		headerContent = (RelativeLayout) refreshHeader.findViewById(R.id.ui_friendzoom_rereshlistview_headercontainer);
		// The refresh header is added before the top layout, so it is list position 0 and
		// getFirstVisiblePosition() == 0 means it is on screen.
		addHeaderView(refreshHeader);
		
		hintView = refreshHeader.findViewById(R.id.im_voice_hint_view);
		
		headerView = LayoutInflater.from(context).inflate(R.layout.aroundthing_ask_life_listview_top, null);
		addHeaderView(headerView);
		
		// Only created here; setAdapter adds it to the list once.
		footer = new DragListViewFooter(context);
		// 为header添加OnGlobalLayoutListener监听
		refreshHeader.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
	}
	
	/**
	 * Changes the header's visible height by deltaY. Unless a refresh is running, it sets state 1
	 * above refreshHeight and state 0 otherwise. setSelection(0) keeps the list pinned to the top
	 * while pulling.
	 */
	private void moveHeader(float deltaY) {
		
		refreshHeader.setVisiableHeight((int) deltaY + refreshHeader.getVisiableHeight());
		if (pullRefreshEnabled && !refreshing) {
			if (refreshHeader.getVisiableHeight() > refreshHeight) {
				refreshHeader.setSnsDetailState(1);
			} else {
				refreshHeader.setSnsDetailState(0);
			}
		}
		setSelection(0);
	}
	
	private void moveFooter(float deltaY) {
		
		int height = footer.getBottomMargin() + (int) deltaY;
		footer.setBottomMargin(height);
		if (!loadingMore) {
			if (height > 50) {
				footer.setSnsDetailState(2);
			} else {
				footer.setSnsDetailState(2);
			}
		}
		// Keeps the last item in view while the footer margin changes.
		setSelection(totalItemCount - 1);
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		// Repeated setAdapter calls add the footer only once.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}
	
	/**
	 * Animates the header over 1000ms: to 0 when not refreshing, or down to refreshHeight when
	 * refreshing and taller. For example, refreshing at 180 with refreshHeight 120 scrolls by -60.
	 * A refreshing header at or below the threshold is left as it is.
	 */
	private void resetHeader() {
		
		int height = refreshHeader.getVisiableHeight();
		if (!refreshing || height > refreshHeight) {
			int finalHeight = 0;
			if (refreshing && height > refreshHeight) {
				finalHeight = refreshHeight;
			}
			scrollTarget = 0;
			scroller.startScroll(0, height, 0, finalHeight - height, 1000);
			invalidate();
		}
	}
	
	/**
	 * Animates the footer's bottom margin back to 0, but only when it is positive.
	 */
	private void resetFooter() {
		
		int bottomMargin = footer.getBottomMargin();
		if (bottomMargin > 0) {
			scrollTarget = 1;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 1000);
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
	 * Re-enables pulling and, if a refresh was running, collapses the header.
	 */
	public void finishRefresh() {

		canPullRefresh = true;
		if (refreshing) {
			refreshing = false;
			resetHeader();
		}
	}
	
	public void finishLoadMore() {
		
		loadMoreAllowed = true;
		if (loadingMore) {
			loadingMore = false;
			resetFooter();
		}
		footer.reset();
		footer.hide();
	}
	
	public void hideHint() {
		if (hintView != null) {
			hintView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void computeScroll() {
		// Each frame applies the scroller's current value and asks for another frame until the
		// animation ends.
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == 0) {
				// 设置header的可见高度
				refreshHeader.setVisiableHeight(scroller.getCurrY());
			} else {
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}
	
	/**
	 * Blocks further load-more until finishLoadMore, marks loading and shows the footer without
	 * changing its margin.
	 */
	public void showLoadMoreFooter() {
		
		loadMoreAllowed = false;
		loadingMore = true;
		footer.show();
		moveFooter(0);
		footer.setSnsDetailState(2);
	}
	
	/**
	 * Starts a refresh from code by revealing 50dp of header. Unlike a pull release, it does not
	 * call onRefresh.
	 */
	public void triggerRefresh() {
		
		canPullRefresh = false;
		refreshing = true;
		int moveHeight = DensityUtil.dip2px(context, 50);
		moveHeader(moveHeight);
		refreshHeader.setSnsDetailState(2);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Kept for the bottom checks in onTouchEvent and moveFooter.
		this.totalItemCount = totalItemCount;
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE: // 静止
			dragListener.onScrollIdle();
			// Resting with the last item visible starts a load-more. showLoadMoreFooter clears
			// loadMoreAllowed first, so the next idle state does not repeat the call.
			if (view.getLastVisiblePosition() == view.getCount() - 1 && pullLoadEnabled && loadMoreAllowed) {
				showLoadMoreFooter();
				if (dragListener != null) {
					dragListener.onLoadMore();
				}
			}
			if(dragListener != null) {
				dragListener.onScrollIdleChanged(true);
			}
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // Touch
			dragListener.onScrollMoving();
			if(dragListener != null) {
				dragListener.onScrollIdleChanged(false);
			}
			break;
		case OnScrollListener.SCROLL_STATE_FLING: // fling
			dragListener.onScrollMoving();
			if(dragListener != null) {
				dragListener.onScrollIdleChanged(false);
			}
			break;
		default:
			break;

		}
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		
		// -1 means there is no reference point, as after a gesture ends, so the first event sets
		// one.
		if (lastTouchY == -1f){
			lastTouchY = e.getRawY();
		}
		
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = e.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive deltaY means the finger moved down.
			final float deltaY = e.getRawY() - lastTouchY;
			lastTouchY = e.getRawY();
			// 如果滚动到顶部
			if (getFirstVisiblePosition() == 0 && (refreshHeader.getVisiableHeight() > 0 || deltaY > 0) && pullRefreshEnabled
					&& canPullRefresh) {
				moveHeader(deltaY / OFFSET_RADIO);
			} else if (getLastVisiblePosition() == totalItemCount - 1 && (footer.getBottomMargin() > 0 || deltaY < 0)
					&& loadMoreAllowed && pullLoadEnabled) {
				footer.show();
				footer.setSnsDetailState(2);
			}
			break;
		default:
			// Any other action, such as up or cancel, ends the gesture.
			lastTouchY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				// Releasing past the threshold starts a refresh, and canPullRefresh is cleared
				// only when a callback is set.
				if (pullRefreshEnabled && canPullRefresh && refreshHeader.getVisiableHeight() > refreshHeight) {
					refreshing = true;
					refreshHeader.setSnsDetailState(2);
					if (dragListener != null) {
						dragListener.onRefresh();
						canPullRefresh = false;
					}
				}
				resetHeader();
			}
			if (getLastVisiblePosition() == totalItemCount - 1) {
				if (loadMoreAllowed && pullLoadEnabled) {
					// A margin over 50 starts a load and otherwise hides the footer; in both cases
					// the margin animates back.
					if (footer.getBottomMargin() > 50 ) {
						startLoadMore();
						loadMoreAllowed = false;
					} else {
						footer.hide();
					}
					resetFooter();
				}
			}
			break;
		}
		return super.onTouchEvent(e);
	}
	
	public void setDragListViewListener(AskLifeListCallback listener) {
		dragListener = listener;
	}
	
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footer.hide();
		} else {
			// Enabling also clears loadingMore and resets the footer to state 0.
			loadingMore = false;
			footer.show();
			footer.setSnsDetailState(0);
		}
	}
	
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) {
			// INVISIBLE hides the header's content but keeps its space.
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}


}
