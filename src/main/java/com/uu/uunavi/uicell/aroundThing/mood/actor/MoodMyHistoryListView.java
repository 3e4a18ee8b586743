/*
 * Extends ListView with pull-up loading only: one divider header and a footer whose bottom margin
 * stretches as the user drags up at the last row. Releasing past 50 px, or stopping at the last
 * row, starts a load through the listener. A Scroller then eases the margin back, applied in
 * computeScroll. pullLoadEnabled stays false while a load runs, until loadComplete, and
 * setLoadEnable is a second, caller-owned switch. onScroll also records whether the list has left
 * its first row and passes that with each idle-state change.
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
import android.widget.Scroller;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.sns.widget.SnsListviewFooter;

public class MoodMyHistoryListView extends ListView implements
		AbsListView.OnScrollListener {
	private Scroller scroller;
    /**
     * -1 means no gesture in progress; the next event reseeds it.
     */
    private float lastTouchY = -1.0f;
    /**
     * Cleared by startLoading, by a release that starts a load, and by setPullLoadEnable(false);
     * loadComplete and setPullLoadEnable(true) restore it.
     */
    private boolean pullLoadEnabled = true;
    /**
     * Changed only by setLoadEnable, and checked together with pullLoadEnabled before any load
     * starts.
     */
    private boolean loadEnabled = true;
    private boolean footerAdded = false;
    public View headerView;
    private MoodHistoryDragListener dragListener;
    private SnsListviewFooter footer;
    private boolean isLoading;
    private int totalItemCount;
    private int scrollMode;
    /**
     * True once the first visible item is past position 0, the divider header.
     */
    private boolean scrolled=false;

	public MoodMyHistoryListView(Context context, AttributeSet attrs){
		super(context,attrs);
		init(context);
	}
	/**
	 * Only the XML-inflation constructor exists, so the list is built from a layout.
	 */
	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		super.setOnScrollListener(this);
		headerView = LayoutInflater.from(context).inflate(R.layout.mood_divider_item, null);
		addHeaderView(headerView);
		footer = new SnsListviewFooter(context);
	}
	
	/**
	 * Adds deltaY to the footer margin and jumps to the last row so the stretched footer stays
	 * visible.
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
     * Animates a positive margin to 0 over 1000 ms; at 0 or below nothing runs.
     */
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
	 * moveFooter(0) keeps the margin but scrolls to the last row; pullLoadEnabled stays false
	 * until loadComplete.
	 */
	public void startLoading() {
		pullLoadEnabled = false;
		isLoading = true;
		footer.showContent();
		moveFooter(0);
		footer.setSnsDetailState(2);
	}

	/**
	 * pullLoadEnabled comes back even if no load was running, and the footer text resets before
	 * the footer is hidden.
	 */
	public void loadComplete() {
		pullLoadEnabled = true;
		if (isLoading) {
			isLoading = false;
			resetFooter();
		}
		footer.setLoadingText();
		footer.hideContent();
	}
	
	
	@Override
    public void computeScroll() {
        // Only scrollMode 1 writes the value anywhere, because this list has no header animation.
        if (scroller.computeScrollOffset()) {
            if (scrollMode == 1)
                footer.setBottomMargin(scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }
	

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		 // totalItemCount includes the header and footer, so totalItemCount - 1 is the footer row.
		 this.totalItemCount = totalItemCount;
		 if(firstVisibleItem==0){
			 scrolled=false;
		 }
		 else{
			 scrolled=true;
		 }
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
        	dragListener.onScrollStopped();
            if (view != null) {
            	dragListener.onIdleStateChanged(true,scrolled);
            }
            // Reaching the last row while idle starts a load, and startLoading clears
            // pullLoadEnabled, so a repeat idle does not start another.
            if (view != null)
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                if (pullLoadEnabled && loadEnabled) {
                    startLoading();
                    if (dragListener != null) {
                        dragListener.onLoadMore();
                    }
                }
            }
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: 
        	dragListener.onScrollStarted();
        	dragListener.onIdleStateChanged(false,scrolled);
			break;
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
        	dragListener.onScrollStarted();
        	dragListener.onIdleStateChanged(false,scrolled);
            break;
		}
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastTouchY == -1.0f) {
			lastTouchY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastTouchY;
			lastTouchY = ev.getRawY();
			// A pull up at the last row shows the footer and, as in MoodMainListView, grows its margin.
			if (getLastVisiblePosition() == totalItemCount - 1 && (footer.getBottomMargin() > 0 || deltaY < 0)) {
				if (pullLoadEnabled && loadEnabled) {
                    footer.showContent();
                    footer.setSnsDetailState(2);
                    moveFooter(-deltaY / 1.8f);
                }
			}
			break;
		// UP, CANCEL and every other action end the gesture.
		default:
			lastTouchY = -1;
			if (getLastVisiblePosition() == totalItemCount - 1) {
				if (pullLoadEnabled && loadEnabled) {
					// Over 50 px starts a load; otherwise the footer is hidden. Either way
					// resetFooter then eases the margin back.
					if (footer.getBottomMargin() > 50) {
						triggerLoadMore();
						pullLoadEnabled = false;
					} else {
						footer.hideContent();
					}
					resetFooter();
				}
			}
			break;
		}
		// Events always reach ListView, so scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}
	@Override
	public void setAdapter(ListAdapter adapter) {
		// The flag adds the footer only once; adding it before super.setAdapter puts it in the
		// wrapped adapter.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}
	
	public void setDragListViewListener(MoodHistoryDragListener listener){
		this.dragListener=listener;
	}
	
	/**
	 * Changes only the flag; the footer's visibility is untouched.
	 */
	public void setLoadEnable(boolean enabled) {
		loadEnabled = enabled;
	}


	/**
	 * Enabling shows the footer and sets pullLoadEnabled to true; disabling hides the footer and
	 * sets it to false.
	 */
	public void setPullLoadEnable(boolean enabled) {
        if (enabled) {
			pullLoadEnabled = true;
			footer.showContent();
			footer.setSnsDetailState(2);
		} else {
			pullLoadEnabled = false;
			footer.hideContent();
		}
	}
}
