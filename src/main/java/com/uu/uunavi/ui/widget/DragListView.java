/*
 * A ListView with pull-down refresh through a header and pull-up load-more through a footer.
 * onTouchEvent follows the vertical finger movement: at the top of the list it grows the header's
 * visible height, at the bottom it grows the footer's bottom margin, each by the movement divided
 * by 1.8. On release it starts a refresh or a load when the pull passed its threshold, calls the
 * IDragListViewListener, and animates the header or footer back with a Scroller that computeScroll
 * steps. The caller ends the busy state with stopRefresh or stopLoadMore; totalItemCount comes
 * from the scroll listener this view registers on itself.
 */
package com.uu.uunavi.ui.widget;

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

	private DragListViewHeaderLinearLayout		headerLayout;
	private DragListViewFooterLinearLayout		footerLayout;

	/**
	 * -1 means no previous y is stored, so the first event of a gesture seeds it instead of
	 * producing a jump.
	 */
	private float		  lastY         = -1;
	private Scroller	  scroller;

	/**
	 * Chooses what computeScroll animates: 0 for the header height, 1 for the footer margin.
	 */
	private int scrollTarget;
	private IDragListViewListener	listener;

	private boolean	pullDownEnabled	= true;
	private boolean	pullUpEnabled;
	private boolean	refreshing		= false;
	private boolean	loadingMore;
	private RelativeLayout		headerContent;
	/**
	 * Height of the header's inner content, captured after the first layout; pulling the header
	 * past it arms a refresh.
	 */
	private int				headerContentHeight;
	private int				totalItemCount;
	private boolean			footerAdded	= false;

	private int				pullThreshold	= 100 ;

	public DragListView(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * 为生成时使用
	 * @param context
	 * @param attrs
	 */
	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DragListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Registering itself as scroll listener is what keeps totalItemCount current for the
		// bottom-of-list checks.
		super.setOnScrollListener(this);

		headerLayout = new DragListViewHeaderLinearLayout(context);
		headerContent = (RelativeLayout) headerLayout.findViewById(R.id.xlistview_header_content);
		addHeaderView(headerLayout);

		footerLayout = new DragListViewFooterLinearLayout(context);
		headerLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						headerContentHeight = headerContent.getHeight();
						// The listener removes itself, so the content height is captured once.
						getViewTreeObserver().removeGlobalOnLayoutListener(
								this);
					}
				});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// footerAdded makes the footer get added only on the first setAdapter call.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerLayout);
		}
		super.setAdapter(adapter);
	}
	
	
	public final void setPullDownEnabled(boolean enabled) {
		this.pullDownEnabled = enabled;
		if (!pullDownEnabled) {
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	
	public final void setPullUpEnabled(boolean enabled) {
		this.pullUpEnabled = enabled;
		if (!pullUpEnabled) {
			footerLayout.hideContent();
		} else {
			this.loadingMore = false;
			footerLayout.showContent();
			footerLayout.setState(DragListViewFooterLinearLayout.STATE_NORMAL);
		}
	}

	
	public final boolean isPullUpEnabled() {
		return pullUpEnabled;
	}

	
	public final void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			resetHeaderHeight();
		}
		headerLayout.updateHintText();
	}

	
	public final void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footerLayout.setState(DragListViewFooterLinearLayout.STATE_NORMAL);
		}
		footerLayout.updateHintText();
	}

	private void resetHeaderHeight() {
		int height = headerLayout.getVisibleHeight();
		if (height == 0)
			return;
		// While refreshing, a header no taller than its content is left open as it is; a taller
		// one shrinks to headerContentHeight; otherwise it collapses to 0.
		if (refreshing && height <= headerContentHeight) {
			return;
		}
		int finalHeight = 0;
		if (refreshing && height > headerContentHeight) {
			finalHeight = headerContentHeight;
		}
		scrollTarget = 0;
		// Example: visible height 250 and content height 120 while refreshing starts a 400 ms
		// scroll from 250 by -130, ending at 120.
		scroller.startScroll(0, height, 0, finalHeight - height, 400);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		if (lastY == -1f) {
			// save event.
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// deltaY is positive when the finger moves down; at the top, a 90 px move adds
			// (int)(90 / 1.8) = 50 px to the header, and at the bottom an upward move adds to the
			// footer margin the same way.
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// 如果列表滚到顶部
			if ((getFirstVisiblePosition() == 0)
					&& (headerLayout.getVisibleHeight() > 0 || deltaY > 0)
					&& pullDownEnabled) {
				
				//显示下拉头
				headerLayout.setVisibleHeight((int) (deltaY / 1.8f)
						+ headerLayout.getVisibleHeight());

				if (pullDownEnabled && !refreshing) {
					// The header flips between ready and normal at headerContentHeight only while
					// no refresh is running.
					if (headerLayout.getVisibleHeight() > headerContentHeight) {
						headerLayout
								.setState(DragListViewHeaderLinearLayout.STATE_READY);
					} else {
						headerLayout
								.setState(DragListViewHeaderLinearLayout.STATE_NORMAL);
					}
				}
				// Keeps the list pinned to its first row while the header is being pulled.
				setSelection(0);
				
			}// 如果列表滚到底部
			else if ((getLastVisiblePosition() == totalItemCount - 1)
					&& (footerLayout.getBottomMargin() > 0 || deltaY < 0)
					&& pullUpEnabled) {
				int value = (int) (-deltaY / 1.8F) + footerLayout.getBottomMargin();
				footerLayout.setBottomMargin(value);

				if (pullUpEnabled && !loadingMore) {
					// A margin over 50 px arms load-more, the same limit checked on release.
					if (value > 50) {
						footerLayout
								.setState(DragListViewFooterLinearLayout.STATE_READY);
					} else {
						footerLayout
								.setState(DragListViewFooterLinearLayout.STATE_NORMAL);
					}
				}
				setSelection(totalItemCount - 1);
			}
			break;
		default:
			// Any action other than DOWN and MOVE, such as UP or CANCEL, ends the drag: a refresh
			// or load may start, and header and footer spring back.
			lastY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (pullDownEnabled
						&& headerLayout.getVisibleHeight() > headerContentHeight) {
					refreshing = true;
					headerLayout
							.setState(DragListViewHeaderLinearLayout.STATE_REFRESHING);
					if (listener != null) {
						listener.onRefresh();
					}
				}
				// Runs even after a refresh starts, so an over-pulled header settles at its
				// content height instead of collapsing.
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == totalItemCount - 1) {
				if (pullUpEnabled && !loadingMore && footerLayout.getBottomMargin() > 50) {
					loadingMore = true;
					footerLayout
							.setState(DragListViewFooterLinearLayout.STATE_LOADING);
					if (listener != null) {
						listener.onLoadMore();
					}
				}
				
				//恢复到原始位置
				final int value = footerLayout.getBottomMargin() ;
				if( value > 0){
					scrollTarget = 1;
					// The footer margin animates back to 0 whether or not loading started.
					scroller.startScroll(0, value, 0, -value, 400);
					invalidate();
				}
			}
			break;
		}
		// Every event is still passed to ListView for its own scrolling and clicks.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {

		// Each frame applies the Scroller's current y to the view chosen by scrollTarget and asks
		// for another frame until the animation ends.
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == 0) {
				headerLayout.setVisibleHeight(scroller.getCurrY());
			} else {
				footerLayout.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount ) {
		this.totalItemCount = totalItemCount;
	}

	
	public final void setListViewListener(IDragListViewListener l) {
		listener = l;
	}
	
	
	/**
	 * The header shows this page number in its hint and the footer shows it plus 2; for example
	 * page 3 gives 3 and 5.
	 */
	public final void setPageNumber(int pageNumber){
		headerLayout.setPageNumber(pageNumber);
		footerLayout.setPageNumber(pageNumber);
	}

	/**
	 * 下拉刷新与上拉加载更多的回调
	 */
	public static interface IDragListViewListener {
		public void onRefresh();
		public void onLoadMore();
	}
}
