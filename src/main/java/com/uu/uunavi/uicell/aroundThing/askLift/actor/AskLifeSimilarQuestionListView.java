/*
 * Adds a header layout and a pull-up footer that loads more rows. Dragging upward at the last row
 * stretches the footer's bottom margin, and releasing past 50 pixels starts a load through
 * AskLiftDragListener.onLoadMore. Each constructor runs init, which creates the scroller,
 * registers the list as its own scroll listener and builds the header and footer; setAdapter
 * attaches the footer the first time it is called. The caller ends a load with stopLoadMore, which
 * animates the margin back to zero through the Scroller that computeScroll drives.
 */
package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.uu.lib.uiactor.DragListViewFooter;
import com.uu.uunavi.R;

public class AskLifeSimilarQuestionListView extends ListView implements OnScrollListener
{
	/**
	 * A value of -1 means no touch position is recorded yet.
	 */
	private float lastTouchY = -1;
	

	private RelativeLayout refreshLayout;
	private DragListViewFooter footer;
	public View headerView;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = true;
	private boolean footerAdded = false;
	private int totalItemCount;

	/**
	 * When nonzero, computeScroll copies the scroller's current value into the footer margin.
	 */
	private int scrolling;
	private boolean loadingMore;
	private View emptyView;

	private Scroller scroller;

	private AskLiftDragListener dragListener;

	public AskLifeSimilarQuestionListView(Context context)
	{
		super(context);
		init(context);
	}

	public AskLifeSimilarQuestionListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public AskLifeSimilarQuestionListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context)
	{
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Registering through super lets onScroll record totalItemCount for the last-row checks in
		// onTouchEvent.
		super.setOnScrollListener(this);
		headerView = LayoutInflater.from(context).inflate(R.layout.aroundaskliftmain_header, null);
		addHeaderView(headerView);
		footer = new DragListViewFooter(context);
	}

	public void stopLoadMore()
	{

		if (loadingMore)
		{
			loadingMore = false;
			scrollBackFooter();
		}
		footer.stopLoading();
		footer.hide();
	 
	}

	private void scrollBackFooter()
	{
		int bottomMargin = footer.getBottomMargin();
		if (bottomMargin > 0)
		{
			scrolling = 1;
			// Animates the margin from its current value to zero over 1000 ms; for example, 80
			// goes down to 0.
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 1000);
			invalidate();
		}
	}

	public void hideEmptyView()
	{
		if (emptyView != null)
		{
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void computeScroll()
	{
		if (scroller.computeScrollOffset())
		{
			if (scrolling != 0)
			{
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		switch (scrollState)
		{
		case OnScrollListener.SCROLL_STATE_FLING:
			dragListener.onScrollStarted();
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
		 dragListener.onScrollIdle();
				break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			dragListener.onScrollStarted();
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (lastTouchY == -1)
			lastTouchY = ev.getRawY();
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			lastTouchY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastTouchY;
			lastTouchY = ev.getRawY();
			// Only at the last row, and only while pulling up or while the footer is already
			// stretched; a 18 px upward move adds 10 px of margin (18 / 1.8).
			if (getLastVisiblePosition() == totalItemCount - 1
					&& (footer.getBottomMargin() > 0 || deltaY < 0) && pullLoadEnabled)
			{
				footer.show();
				footer.setAskLifeSearchState(2);
				updateFooterMargin(-deltaY / 1.8f);
			}
			break;
		default:
			lastTouchY = -1;
			// Any action other than down or move clears lastTouchY; at the last row a margin above
			// 50 starts a load and a smaller one hides the footer, and the margin animates back
			// either way.
			if (getLastVisiblePosition() == totalItemCount - 1 && pullLoadEnabled)
			{
				if (footer.getBottomMargin() > 50)
				{
					startLoading();
				}
				else
				{
					footer.hide();
				}
				scrollBackFooter();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void updateFooterMargin(float delta)
	{
		int margin = footer.getBottomMargin() + (int) delta;
		footer.setBottomMargin(margin);
		if (!loadingMore)
		{
			if (margin > 50)
			{
				footer.setAskLifeSearchState(1);
			}
			else
			{
				footer.setAskLifeSearchState(0);
			}
		}
		// Keeps the last row in view while the footer grows.
		setSelection(totalItemCount - 1);

	}

	private void startLoading()
	{
		// Prevents repeated onLoadMore calls until stopLoadMore clears the flag.
		if (loadingMore)
		{
			return;
		}
		loadingMore = true;
		footer.setAskLifeSearchState(2);
		if (dragListener != null)
		{
			dragListener.onLoadMore();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		// the footer should be added once
		if (!footerAdded)
		{
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	public void setDragListViewListener(AskLiftDragListener dragListener)
	{
		this.dragListener = dragListener;
	}

	/**
	 * enable or disable pull up load more feature.
	 */
	public void setPullLoadEnable(boolean enable)
	{
		pullLoadEnabled = enable;
		if (!pullLoadEnabled)
		{
			footer.hide();
		}
		else
		{
			loadingMore = false;
			footer.show();
			footer.setAskLifeSearchState(0);
		}
	}

	/**
	 * enable or disable pull down refresh feature.
	 */
	public void setPullRefreshEnable(boolean enable)
	{
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled)
		{
			// refreshLayout is never assigned here, so the call is skipped while it is null.
			if (refreshLayout != null)
				refreshLayout.setVisibility(View.INVISIBLE);
		}
		else if (refreshLayout != null)
		{
			refreshLayout.setVisibility(View.VISIBLE);
		}
	}

}
