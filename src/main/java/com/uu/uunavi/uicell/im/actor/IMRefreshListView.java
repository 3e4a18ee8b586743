/*
 * Turns pulls at the top of the list into height and state changes on the header, then decides on
 * release whether to start a refresh. lastY carries the previous raw Y between events, and
 * refreshing blocks further pulls until stopRefresh.
 */
package com.uu.uunavi.uicell.im.actor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 可下拉刷新的列表：顶部是 {@link IMRereshListViewHeader}，在列表顶端往下拉，头部随手指露出（拉动距离的一半），
 * 超过头部内容的高度时松手即刷新（回调 onRefresh，头部停在刷新状态，直到 stopRefresh）；按下一行时回调 onSelect。
 */
public class IMRefreshListView extends ListView {

	/**
	 * These values match the header's own pull, release and refreshing states.
	 */
	private static final int STATE_PULL = 0;
	private static final int STATE_RELEASE = 1;
	private static final int STATE_REFRESHING = 2;

	/** 头部内容的高度（dp），拉过它即可刷新 */
	private static final int HEADER_HEIGHT_DP = 60;

	private IMRereshListViewHeader header;

	private RefreshListViewListener listener;

	private int headerHeight;

	/**
	 * -1 means there is no previous point; it is reset on every event other than down and move.
	 */
	private float lastY = -1;

	private boolean refreshing;

	public IMRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public IMRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		header = new IMRereshListViewHeader(context);
		// Converts dp to pixels, rounded to the nearest pixel; for example, density 2 gives 120
		// px.
		headerHeight = (int) (HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
		addHeaderView(header, null, false);
	}

	public void setRefreshListViewListener(RefreshListViewListener listener) {
		this.listener = listener;
	}

	/** 由页面发起的刷新：头部显示刷新中（不再回调 onRefresh） */
	public void beginRefresh() {
		refreshing = true;
		header.setSnsDetailState(STATE_REFRESHING);
		header.setVisiableHeight(headerHeight);
	}

	/** 刷新结束：收起头部 */
	public void stopRefresh() {
		refreshing = false;
		header.setSnsDetailState(STATE_PULL);
		header.setVisiableHeight(0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			// Subtracting the header count makes 0 the first data row; a touch on the header or
			// off any row gives a negative value, and no onSelect is sent.
			int position = pointToPosition((int) ev.getX(), (int) ev.getY()) - getHeaderViewsCount();
			if (listener != null && position >= 0) {
				listener.onSelect(position);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (!refreshing && getFirstVisiblePosition() == 0
					&& (header.getVisiableHeight() > 0 || deltaY > 0)) {
				// Half the finger's travel is added, so an 80 px drag grows the header by 40;
				// setVisiableHeight clamps drags back up at 0.
				int height = header.getVisiableHeight() + (int) (deltaY / 2);
				header.setVisiableHeight(height);
				header.setSnsDetailState(height > headerHeight ? STATE_RELEASE : STATE_PULL);
				// Pinning the list to its top and consuming the event stops the list from
				// scrolling while the header moves.
				setSelection(0);
				return true;
			}
			break;
		default:
			lastY = -1;
			if (!refreshing && getFirstVisiblePosition() == 0) {
				// Only a pull past the threshold refreshes; anything shorter collapses the header
				// back to zero.
				if (header.getVisiableHeight() > headerHeight) {
					beginRefresh();
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					header.setVisiableHeight(0);
					header.setSnsDetailState(STATE_PULL);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
