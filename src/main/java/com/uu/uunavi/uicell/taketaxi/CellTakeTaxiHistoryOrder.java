/*
 * Shows the user's taxi order history as a paged list, fetched 10 orders per page through the
 * shared TaxiManager. Each query registers a new OrderQueryCallback and asks for the page held in
 * currentPage. refreshList rebuilds the adapter from orders and opens pull directions according to
 * currentPage and totalPages. Pulling down steps back one page and load-more steps forward one,
 * both through the same query call. When logged out, the empty layout replaces the list and no
 * query is made.
 */
package com.uu.uunavi.uicell.taketaxi;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.taxi.TaxiManager;
import com.uu.lib.uiactor.DragListView;
import com.uu.lib.uiactor.DragListViewListener;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/** 
 * @ClassName: CellTakeTaxiHistoryOrder 
 * @Description: History Order Record
 * 
 */
public class CellTakeTaxiHistoryOrder extends UIActivity implements
		DragListViewListener
{
	RelativeLayout emptyLayout, listLayout;
	
	DragListView orderListView;
	com.uu.uunavi.uicell.base.OrderListAdapter orderAdapter;
	/**
	 * Page counters start at 1; refreshList converts currentPage to the 0-based index the list
	 * view takes.
	 */
	int currentPage = 1, totalPages = 1;
	private final int pageSize = 10;
	List orders = new ArrayList();
	private Button emptyButton;
	
	TaxiManager taxiManager = TaxiManager.getInstance();
	
	OrderQueryCallback orderQueryCallback;
	
	private void initViews()
	{
		initTitleBar();
		
		emptyLayout = (RelativeLayout) findViewById(R.id.cell_taxi_order_record_empty);
		emptyButton = (Button) findViewById(R.id.cell_taxi_order_record_btn);
		listLayout = (RelativeLayout) findViewById(R.id.cell_taxi_order_record_text_layout);
		listLayout.setOnClickListener(new TextBlockClickListener(this));
		emptyButton.setOnClickListener(loadClickListener);

		orderListView = (DragListView) findViewById(R.id.cell_taxi_order_record_list_view);
		orderListView.setOnItemLongClickListener(itemLongClickListener);
		// no drawing cache
		orderListView.setDrawingCacheEnabled(false);
		// no scrolling cache
		orderListView.setScrollingCacheEnabled(false);
		// for pull to refresh
		orderListView.setDragListViewListener(this);
		// Both pull directions start closed until refreshList opens them.
		orderListView.setPullRefreshEnable(false);
		orderListView.setPullLoadEnable(false);
	}
	
	final void loadFirstPage()
	{
		// Any login state other than logged out counts as logged in here. The query is for the
		// page in currentPage, not always page 1, since onRefresh lowers currentPage before
		// calling this.
		if (AccountManager.getInstance().getLoginState() != AccountManager.STATE_LOGGED_OUT)
		{
			Resources resources = getResources();
			UIActivity.showDialog(this, 
					resources.getString(R.string.cell_app_name), 
					resources.getString(R.string.cell_dlg_message_wait), 
					true, 
					true, 
					dialogCancelListener);
			orderQueryCallback = new OrderQueryCallback(this);
			taxiManager.addListener(orderQueryCallback);
			taxiManager.queryOrders(pageSize, currentPage);
			
		}
		else
		{
			listLayout.setVisibility(View.GONE);
			orderListView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void initTitleBar()
	{
		RelativeLayout bar = (RelativeLayout) findViewById(R.id.cell_title_bar);
		TextView title = (TextView) bar.findViewById(R.id.cell_topbar_txt_title);
		title.setText("打车记录");
		
		ImageButton mapIcon = (ImageButton) bar.findViewById(R.id.cell_topbar_btn_myuu);
		mapIcon.setOnClickListener(new MyUUClickListener(this));
		
		ImageButton backButton = (ImageButton) findViewById(R.id.cell_topbar_btn_return);
		backButton.setImageDrawable(getResources().getDrawable(R.drawable.cell_return_button));
		backButton.setOnClickListener(new FinishActivityClickListener(this));
	}

	final void refreshList()
	{
		orderAdapter = new com.uu.uunavi.uicell.base.OrderListAdapter(this, orders);
		orderListView.setAdapter(orderAdapter);
		 // Current Page, 0-base
		 orderListView.setPageIndex(currentPage - 1);
		orderListView.stopRefresh();
		orderListView.stopLoadMore();
		// Pull directions follow the position: with 3 pages, page 1 allows only load-more, page 2
		// both, page 3 only refresh, and a single page allows neither.
		if (totalPages == 1)
		{
			orderListView.setPullRefreshEnable(false);
			orderListView.setPullLoadEnable(false);
		}
		else if (currentPage == 1)
		{
			orderListView.setPullRefreshEnable(false);
			orderListView.setPullLoadEnable(true);
		}
		else if (currentPage == totalPages)
		{
			orderListView.setPullRefreshEnable(true);
			orderListView.setPullLoadEnable(false);
		}
		else if (currentPage != totalPages)
		{
			orderListView.setPullRefreshEnable(true);
			orderListView.setPullLoadEnable(true);
		}
	}
	
	@Override
	public void onRefresh()
	{
		// Pull-to-refresh moves to the previous page; on page 1 the decrement is undone and no
		// query is sent.
		--currentPage;
		if (currentPage < 1)
		{
			++currentPage;
		}
		else
		{
			loadFirstPage();
		}
		
	}
	
	@Override
	public void onLoadMore()
	{
		Resources resources = getResources();
		UIActivity.showDialog(this, 
				resources.getString(R.string.cell_app_name), 
				resources.getString(R.string.cell_dlg_message_wait), 
				true, 
				true, 
				loadMoreCancelListener);
		// The dialog is already up before the bound check, so it is closed again when there is no
		// next page.
		++currentPage;
		if (currentPage > totalPages)
		{
			--currentPage;
			UIActivity.closeDialog();
		}
		else
		{
			orderQueryCallback = new OrderQueryCallback(this);
			taxiManager.addListener(orderQueryCallback);
			taxiManager.queryOrders(pageSize, currentPage);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cell_taxi_order_record);
		initViews();
		loadFirstPage();
	}
	
	@Override
	protected void onDestroy()
	{
		if (orderAdapter != null)
		{
			orderAdapter.cache.clear();
		}
		
		// Removes the last registered query callback, then calls release on the shared manager.
		taxiManager.removeListener(orderQueryCallback);
		taxiManager.release();
		super.onDestroy();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	private View.OnClickListener loadClickListener = new EmptyPageClickListener(this);
	
	DialogInterface.OnCancelListener dialogCancelListener = new RefreshCancelListener(this);
	
	private DialogInterface.OnCancelListener loadMoreCancelListener = new LoadMoreCancelListener(this);
	
	private AdapterView.OnItemLongClickListener itemLongClickListener = new DeleteOrderLongClickListener(this);
}
