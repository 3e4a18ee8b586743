/*
 * Turns a ListView into a message list with a clickable footer, which it inflates itself and
 * attaches exactly once when an adapter is first set. It also registers itself as its own scroll
 * listener. Its scroll callbacks are empty, and the scroller and drag listener are only stored.
 */
package com.uu.uunavi.uicell.sns.actor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.uu.uunavi.R;

public class SnsNewMessageListview extends ListView implements AbsListView.OnScrollListener
{

	private Scroller scroller;
	private View footerView;
	private boolean footerAdded = false;
	DragListViewListener dragListViewListener;
	public SnsNewMessageListview(Context context)
	{
		super(context);
		initView(context);
	}

	public SnsNewMessageListview(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context)
	{
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Goes through super so this view registers itself as the scroll listener.
		super.setOnScrollListener(this);
		// The footer is inflated without a parent and only added to the list in setAdapter. Its
		// clicks go to a FooterClickListener that holds this list.
		footerView = LayoutInflater.from(context).inflate(R.layout.sns_new_message_footer_content, null);
		footerView.setOnClickListener(new FooterClickListener(this));
	}

	public void setFooterVisible(boolean isVisible)
	{
		if(isVisible)
		{
			footerView.setVisibility(View.VISIBLE);
		}
		else
		{
			// GONE hides the footer's content, but the footer stays attached as a list row.
			footerView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	@Override
	public void setAdapter(ListAdapter adapter)
	{
		// The flag keeps repeated setAdapter calls from adding the footer again. Adding it before
		// super.setAdapter matters because older Android versions only accept footers added before
		// the adapter.
		if (!footerAdded)
		{
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	public void setDragListViewListener(DragListViewListener dragListViewListener)
	{
		this.dragListViewListener = dragListViewListener;
	}

}
