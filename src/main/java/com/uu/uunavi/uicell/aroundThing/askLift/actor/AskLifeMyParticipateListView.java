/*
 * Turns a ListView into a pull-up-to-load list: dragging past the last row grows the footer's
 * bottom margin, releasing beyond 50 pixels starts a load, and a Scroller animates the margin back
 * to zero. onScroll stores the total item count, which onTouchEvent and moveFooter use to tell
 * whether the last row is showing. A load also starts when scrolling comes to rest with the last
 * position visible. canLoad is cleared whenever a load starts and is set again by finishLoading,
 * which the owner calls once the data has arrived.
 */
package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.uu.uunavi.uicell.sns.widget.SnsListviewFooter;

public class AskLifeMyParticipateListView extends ListView implements
		AbsListView.OnScrollListener {

	/**
	 * Footer row appended after the adapter's rows; its bottom margin holds how far the user has
	 * pulled.
	 */
	private SnsListviewFooter footer;
	private DragListViewListener dragListener;
	/**
	 * 1 means the scroller is animating the footer margin; set in resetFooter and read in
	 * computeScroll.
	 */
	private int scrollMode;
	private Scroller scroller;
	
	/**
	 * True from the start of a load until finishLoading; while set, moveFooter leaves the footer
	 * state alone.
	 */
	private boolean loading;
	private int itemCount;
	/**
	 * -1 means no gesture is being tracked; the default branch of onTouchEvent puts it back to -1.
	 */
	private float lastY = -1;
	private boolean canLoad = true;
	private boolean loadEnabled = true;
	/**
	 * Keeps the footer from being added a second time when setAdapter is called again.
	 */
	private boolean footerAdded = false;


	public AskLifeMyParticipateListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	/**
	 * Adds y to the current margin, so a margin of 20 and y of 15 gives 35.
	 */
	private void moveFooter(float y) {
		int bm = footer.getBottomMargin() + (int) y;
		footer.setBottomMargin(bm);
		if (!loading) {
			if (bm > 50) {
				footer.setSnsDetailState(2);
			} else {
				footer.setSnsDetailState(2);
			}
		}
		// Jumps to the last row so the growing footer stays on screen.
		setSelection(itemCount - 1);
	}
	
	private void initView(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// The list listens to its own scroll events to track itemCount; AbsListView holds one
		// scroll listener, so a later setOnScrollListener call replaces this one.
		super.setOnScrollListener(this);
		footer = new SnsListviewFooter(context);
	}
	
	/**
	 * Animates the margin from its current value down to 0 over 1000 ms. For example, a margin of
	 * 80 gives startScroll(0, 80, 0, -80). A margin of 0 or less starts nothing.
	 */
	private void resetFooter() {
		int bm = footer.getBottomMargin();
		if (bm > 0) {
			scrollMode = 1;
			scroller.startScroll(0, bm, 0, -bm, 1000);
			invalidate();
		}
	}
	
	private void triggerLoad() {
		loading = true;
		footer.setSnsDetailState(2);
		if (dragListener != null) {
			dragListener.onRefresh();
		}
	}
	
	public void beginLoading() {
		this.canLoad = false;
		loading = true;
		footer.showContent();
		// A delta of 0 keeps the margin and only scrolls to the last row.
		moveFooter(0);
		footer.setSnsDetailState(2);
	}
	
	public void finishLoading() {
		this.canLoad = true;
		// The margin is animated back only if a load was actually running.
		if (loading) {
			loading = false;
			resetFooter();
		}
		footer.setLoadingText();
		footer.hideContent();
	}
	
	@Override
	public void computeScroll() {
		// On each frame the scroller's current Y becomes the footer margin, and postInvalidate
		// requests the next frame until the scroller finishes.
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
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			// dragListener is called here without a null check, so setDragListViewListener must
			// run before the first scroll.
			dragListener.onScrollStop();
			if (view != null
					&& view.getLastVisiblePosition() == view.getCount() - 1) {
				if (canLoad && loadEnabled) {
					// beginLoading clears canLoad, so later idle events start no new load until
					// finishLoading.
					beginLoading();
					if (dragListener != null) {
						dragListener.onRefresh();
					}
				}
				
			}
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			dragListener.onScrollStart();
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			dragListener.onScrollStart();
			break;
		}		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Seeds lastY when a gesture reaches this view without a preceding ACTION_DOWN.
		if (lastY == -1) {
			lastY = event.getRawY();
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger up gives a negative delta. For example, raw Y going from 500 to
			// 480 gives -20, and moveFooter(20) grows the margin.
			final float deltaY = event.getRawY() - lastY;
			lastY = event.getRawY();
			// Pulling continues while the footer already has a margin, so the user can also push
			// it back down.
			if (getLastVisiblePosition() == itemCount - 1
					&& (footer.getBottomMargin() > 0 || deltaY < 0)) {
				if (canLoad && loadEnabled) {
					footer.showContent();
					footer.setSnsDetailState(2);
					moveFooter(-deltaY);
				}
			}
			break;
		// Handles ACTION_UP, ACTION_CANCEL and every other action, ending the pull.
		default:
			lastY = -1; // reset			
			if (getLastVisiblePosition() == itemCount - 1) {
				if (canLoad && loadEnabled) {
					if (footer.getBottomMargin() > 50) {
						triggerLoad();
						this.canLoad = false;
					} else {
						footer.hideContent();
					}
					// Runs in both branches so the footer always springs back after release.
					resetFooter();
				}
			}
			break;
		}
		// Always passes the event on, so normal list scrolling still happens.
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
	
	public void setDragListViewListener(DragListViewListener listener) {
		this.dragListener = listener;
	}
	
	public void setLoadEnable(boolean loadEnabled) {
		this.loadEnabled = loadEnabled;
	}

	/**
	 * true shows the footer and clears canLoad, so no load starts until finishLoading. false only
	 * hides the footer and leaves canLoad as it is.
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
