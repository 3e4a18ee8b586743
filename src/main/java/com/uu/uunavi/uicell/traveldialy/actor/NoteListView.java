/*
 * A ListView for note lists. At construction it adds a header layout as a footer view and builds a
 * hidden load-more footer with a progress bar and text. It registers itself as its own scroll
 * listener and records the y position where each touch starts. The refresh, main-scroll and
 * adapter-scroll listeners and the pull-load flag are set through their setters.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.uu.uunavi.R;

public class NoteListView extends ListView implements AbsListView.OnScrollListener {
	private float lastTouchY;
	private View loadMoreView;
	private ProgressBar loadMoreProgress;
	private TextView loadMoreText;
	private boolean pullLoadEnabled;
	private Context context;
	private RefreshListener refreshListener;
	private MainScrollListener mainScrollListener;
	private AdapterScrollListener adapterScrollListener;
	/**
	 * Starts at -1 and is not changed by the code in this class.
	 */
	int selectedPosition = -1;
	private boolean hasMoreData = true;

	public NoteListView(Context context) {
		super(context);
		this.context = context;
		initFooter(context);
	}

	public NoteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initFooter(context);
	}

	public NoteListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initFooter(context);
	}

	private void initFooter(Context context) {
		View headerView = LayoutInflater.from(context).inflate(R.layout.calendar_note_list_header, null);
		// Although it is inflated from a header layout, it is added with addFooterView, so it
		// appears after the rows.
		this.addFooterView(headerView);
		loadMoreView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_footer, null);
		loadMoreProgress = (ProgressBar) loadMoreView.findViewById(R.id.pull_to_refresh_progress);
		loadMoreText = (TextView) loadMoreView.findViewById(R.id.refresh_text);
		loadMoreView.setVisibility(GONE);
		// Before layout, getHeight returns 0, so at this point this sets a bottom padding of 0.
		loadMoreView.setPadding(0, 0, 0, loadMoreView.getHeight() * -1);
		loadMoreView.invalidate();
		
		// The list receives its own onScroll and onScrollStateChanged callbacks.
		setOnScrollListener(this);
		
		// A ColorDrawable built from 0 is fully transparent, so pressed rows show no selector
		// highlight.
		setSelector(new ColorDrawable(0));
		// This lets focusable children inside rows take focus instead of the row alone.
		setItemsCanFocus(true);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch(ev.getAction()){
		
		case MotionEvent.ACTION_DOWN:
			// Only the press position is kept. Every event still goes on to the normal dispatch
			// below.
			lastTouchY = y;
			break;
		}
		
		return super.dispatchTouchEvent(ev);
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// do nothing

	}

	public void setAdapterScrollListener(AdapterScrollListener adapterScrollListener){
		this.adapterScrollListener=adapterScrollListener;
	}
	
	public void setMainOnScrollListener(MainScrollListener scrollListener){
		this.mainScrollListener=scrollListener;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public void setOnRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		// Disabling removes any click handler on the load-more view; enabling only sets the flag.
		if (!pullLoadEnabled) {
			loadMoreView.setOnClickListener(null);
		}
	}

}
