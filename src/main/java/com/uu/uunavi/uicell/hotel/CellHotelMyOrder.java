/*
 * Lists hotel orders one page of ten at a time in a drag list, where pulling down loads the
 * previous page and pulling up loads the next. onResume attaches the observer to the shared
 * HotelEngine and calls requestOrders, which shows a progress dialog and asks the engine for
 * currentPage. showOrders turns a returned list into rows, and updatePullState sets which pull
 * gestures are allowed from currentPage and totalPages. onGetPoiExactlyResult opens the detail
 * screen for selectedOrder using the first matching POI, and onPause detaches the observer.
 */
package com.uu.uunavi.uicell.hotel;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.poi.PoiExactlyRequire;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.user.hotel.HotelEngine;
import com.uu.engine.user.hotel.bean.HotelOrder;
import com.uu.lib.common.AccountSession;
import com.uu.lib.uiactor.DragListView;
import com.uu.lib.uiactor.DragListViewListener;
import com.uu.uunavi.R;
import com.uu.uunavi.ui.widget.LoadingDialog;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicell.user.HomePageClickListener;
import com.uu.uunavi.uicommon.CityManager;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.SearchArgsCache;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements DragListViewListener so the list's pull gestures call onPullRefresh and onLoadMore
 * here.
 */
public class CellHotelMyOrder extends UIActivity implements DragListViewListener{

	RelativeLayout headerLayout;
	RelativeLayout searchLayout;
	/**
	 * One-based page index sent to loadOrders; the pull handlers move it by one and undo the move
	 * when it would leave the range 1 to totalPages.
	 */
	int currentPage;
	/**
	 * Page count that bounds onLoadMore and chooses the pull states; it starts at 1, so a single
	 * page disables both gestures.
	 */
	int totalPages;
	private final int pageSize = 10;
	private RelativeLayout titleLayout;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private TextView searchText;
	/**
	 * Rows as ListGroupItem objects, rebuilt from scratch for each page shown rather than appended
	 * to.
	 */
	private List orders = new ArrayList();
	private SimpleModeAdapter adapter;
	/**
	 * Attached in onResume and detached in onPause, so it listens only while this screen is in the
	 * foreground.
	 */
	private OrderObserver observer = new OrderObserver(this);
	HotelEngine orderManager = HotelEngine.getInstance();
	List extraList = new ArrayList();
	DragListView orderListView;
	/**
	 * Order whose detail screen opens when an exact POI result arrives; while it is null, results
	 * only close the dialog.
	 */
	HotelOrder selectedOrder;
	/**
	 * Stays 0 when there is neither a city in slot 0 nor a current account city.
	 */
	int cityId;
	private AdapterView.OnItemClickListener itemClickListener = new OrderItemClickListener(this);
	private AdapterView.OnItemLongClickListener itemLongClickListener = new OrderItemLongClickListener(this);
	private LoadingDialog loadingDialog;

	private DialogInterface.OnCancelListener loadingCancelListener = new DetailLoadCancelListener(this);

	public CellHotelMyOrder()
	{
		super();
		this.currentPage = 1;
		this.totalPages = 1;
	}
	private DialogInterface.OnCancelListener dialogCancelListener = new LoadMoreCancelListener(this);
	
	final void showOrders(List list) {
		// A null or empty list returns early and leaves the previous rows and pull state as they
		// were.
		if(list != null && list.size() != 0) {
			this.orders.clear();

			for(int i = 0; i < list.size(); ++i) {
				HotelOrder order = (HotelOrder)list.get(i);
				ListGroupItem groupItem = new ListGroupItem();
				// Each order becomes one group item of seven text cells, in this order: name,
				// price, currency sign, order id, status, order date and check-in date.
				groupItem.setLayoutId(2130903223);
				groupItem.setItemType(2);
				ArrayList cells = new ArrayList();
				ListCell cell = new ListCell();
				cell.setViewId(2131559463);
				cell.setViewType(0);
				cell.setText(order.getHotelName());
				cells.add(cell);
				cell = new ListCell();
				cell.setViewId(2131559461);
				cell.setViewType(0);
				cell.setText(DensityUtil.formatPrice(order.getPrice()));
				cells.add(cell);
				cell = new ListCell();
				cell.setViewId(2131559462);
				cell.setViewType(0);
				cell.setText("￥");
				cells.add(cell);
				cell = new ListCell();
				cell.setViewId(2131559466);
				cell.setViewType(0);
				cell.setText("订单编号:" + order.getOrderId());
				cells.add(cell);
				cell = new ListCell();
				cell.setViewId(2131559465);
				cell.setViewType(0);
				cell.setText(order.getStatus());
				// Three literal status values each pick a text color, and any other status keeps
				// the layout default; getStatus() is dereferenced, so a null status would throw.
				if(order.getStatus().equals("确认中")) {
					cell.setTextColor(this.getResources().getColor(2131230786));
				} else if(order.getStatus().equals("已取消")) {
					cell.setTextColor(this.getResources().getColor(2131230784));
				} else if(order.getStatus().equals("已确定")) {
					cell.setTextColor(this.getResources().getColor(2131230767));
				}

				cells.add(cell);
				cell = new ListCell();
				cell.setViewId(2131559469);
				cell.setViewType(0);
				// Reformats the stored full timestamp pattern to a date-only one, dropping the
				// time of day.
				cell.setText("下单日期:" + DensityUtil.formatDate(order.getOrderDate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
				cells.add(cell);
				cell = new ListCell();
				cell.setViewId(2131559468);
				cell.setViewType(0);
				cell.setText("入住日期:" + DensityUtil.formatDate(order.getCheckInDate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
				cells.add(cell);
				groupItem.setCells(cells);
				this.orders.add(groupItem);
			}

			this.adapter = new SimpleModeAdapter(this, this.orders);
			this.orderListView.setAdapter(this.adapter);
			this.updatePullState();
		}
	}
	final void requestOrders() {
		  // The dialog is shown before the engine call; on each resume this reloads whichever page
		  // was last shown, not page one.
		  UIActivity.showDialog(this, this.getResources().getString(2131428189), this.getResources().getString(2131427501), true, true, this.cancelListener);
		  this.orderManager.loadOrders(this.pageSize, this.currentPage);
		 }
	private void initViews(){
		this.headerLayout = (RelativeLayout)findViewById(2131559457);
		headerLayout.setOnClickListener(new HeaderClickListener(this));
		this.searchLayout = (RelativeLayout)findViewById(2131559458);
		this.searchText = (TextView)this.searchLayout.findViewById(2131559470);
		this.searchText.setOnClickListener(new HeaderClickListener(this));
		
		titleLayout = (RelativeLayout)findViewById(2131559455);
		((TextView)this.titleLayout.findViewById(2131558921)).setText(2131427658);
		leftButton = (ImageButton)titleLayout.findViewById(2131558918);
		this.leftButton.setOnClickListener(new FinishActivityClickListener(this));
		this.rightButton = (ImageButton)this.titleLayout.findViewById(2131558919);
		this.rightButton.setImageDrawable(this.getResources().getDrawable(2130838676));
		this.rightButton.setOnClickListener(new HomePageClickListener(this));
		this.orderListView = (DragListView)findViewById(2131559456);
		this.orderListView.setOnItemLongClickListener(itemLongClickListener);
		this.orderListView.setOnItemClickListener(itemClickListener);
		this.orderListView.setDrawingCacheEnabled(false);
		this.orderListView.setScrollingCacheEnabled(false);
		this.orderListView.setDragListViewListener(CellHotelMyOrder.this);
		// Both pull gestures start off and stay off until updatePullState runs after a page is
		// shown.
		this.orderListView.setPullRefreshEnable(false);
		this.orderListView.setPullLoadEnable(false);

		// Prefers the city held in CityManager slot 0 and falls back to the account's current
		// city.
		if(CityManager.hasCity(0)) {
			this.cityId = CityManager.getCity(0).getCityId();
		} else if(AccountSession.getCurrentCity() != null) {
			this.cityId = AccountSession.getCurrentCity().getCityId();
		}
	}
	
	final void showLoadingDialog() {
		  try {
		   this.loadingDialog = UIActivity.getDialog(this, this.getResources().getString(2131428189), this.getResources().getString(2131427502), true, true, this.loadingCancelListener);
		   // Touching outside won't dismiss the dialog; DetailLoadTask then runs on a new thread
		   // rather than the UI thread.
		   this.loadingDialog.setCanceledOnTouchOutside(false);
		   (new Thread(new DetailLoadTask(this))).start();
		  } catch (Exception e) {
		   // A failure while creating the dialog or starting the thread is only printed, so
		   // nothing loads and no error is shown.
		   e.printStackTrace();
		  }
		 }
	final void updatePullState(){
		this.adapter = new SimpleModeAdapter(this, this.orders);
		this.orderListView.setAdapter(this.adapter);
		// Passes the page to the list as a zero-based index.
		this.orderListView.setPageIndex(this.currentPage - 1);
		this.orderListView.stopRefresh();
		this.orderListView.stopLoadMore();
		// Gestures follow the position: a single page gets none, the first of several gets
		// load-more only, the last gets refresh only, and pages in between get both. For example,
		// totalPages 3 with currentPage 2 reaches the last branch and enables both; that last test
		// is always true when reached.
		if(this.totalPages == 1) {
			this.orderListView.setPullRefreshEnable(false);
			this.orderListView.setPullLoadEnable(false);
		} else if(this.currentPage == 1) {
			this.orderListView.setPullRefreshEnable(false);
			this.orderListView.setPullLoadEnable(true);
		} else if(this.currentPage == this.totalPages) {
			this.orderListView.setPullRefreshEnable(true);
			this.orderListView.setPullLoadEnable(false);
		} else if(this.currentPage != this.totalPages) {
			this.orderListView.setPullRefreshEnable(true);
			this.orderListView.setPullLoadEnable(true);
		}
	}
	final void openSearchResult() {
		// If the result screen is already open, ExitToActivityBefore is called for it first; a new
		// one is then started by name search with the cached location name set.
		if(UIActivity.IsActivityOpened(CellHotelSearchListResult.class)) {
			UIActivity.ExitToActivityBefore(CellHotelSearchListResult.class);
		}

		Intent intent = new Intent(this, CellHotelSearchListResult.class);
		intent.putExtra("searchType", "name");
		SearchArgsCache.setLocationName("当前位置");
		this.startActivity(intent);
	}

	DialogInterface.OnCancelListener cancelListener = new OrderLoadCancelListener(this);

	@Override
	public void onPullRefresh() {
		// pulling down goes back to the previous page
		--CellHotelMyOrder.this.currentPage;
		// For example, on page 1 the index drops to 0, is restored to 1 and nothing loads; unlike
		// onLoadMore, no dialog is shown here.
		if(CellHotelMyOrder.this.currentPage < 1) {
			++CellHotelMyOrder.this.currentPage;
		} else {
			CellHotelMyOrder.this.orderManager.loadOrders(CellHotelMyOrder.this.pageSize, CellHotelMyOrder.this.currentPage);
		}
	}

	@Override
	public void onLoadMore() {
		// pulling up goes on to the next page
		 UIActivity.showDialog(CellHotelMyOrder.this, CellHotelMyOrder.this.getResources().getString(2131428189), CellHotelMyOrder.this.getResources().getString(2131427501), true, true, CellHotelMyOrder.this.dialogCancelListener);
		 // The dialog appears before the bound check. On page 3 of 3 the index goes to 4, is
		 // restored to 3, and the dialog is closed without loading.
		 ++CellHotelMyOrder.this.currentPage;
		 if(CellHotelMyOrder.this.currentPage > CellHotelMyOrder.this.totalPages) {
		   --CellHotelMyOrder.this.currentPage;
		   UIActivity.closeDialog();
		  } else {
		   CellHotelMyOrder.this.orderManager.loadOrders(CellHotelMyOrder.this.pageSize, CellHotelMyOrder.this.currentPage);
		  }
	}
    /**
     * Dismisses the dialog only if it is showing, but clears the reference in every case so the
     * next showLoadingDialog starts fresh.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            loadingDialog = null;
        }
    }
	@Override
	protected void onActivityFinished() {
		  // Releases the engine before the base class finishes.
		  this.orderManager.release();
		  super.onActivityFinished();
		 }
	/** Called when the activity is first created. */
	   @Override
	   public void onCreate(Bundle savedInstanceState) {
	       super.onCreate(savedInstanceState);
	       setContentView(R.layout.cell_hotel_myorder);
	       initViews();
	   }
        @Override
        public void onGetPoiExactlyResult(PoiExactlyRequire request, PoiResult r, SearchStatus status) { 
        	super.onGetPoiExactlyResult(request, r, status);
          	// Acts only with a selectedOrder, a successful status and at least one POI, and uses
          	// only the first POI; the dialog is closed on every path.
          	if (selectedOrder != null) {
	        	if (status.isSuccess()) {
	        		List<PoiInfo> lst = r.asNormalResult().getPoiInfoList();
	        		if(lst != null && !lst.isEmpty()) {
	        		PoiInfo poi = lst.get(0);
	        		Intent intent = new Intent();
	        	    intent.setClass(CellHotelMyOrder.this, CellHotelMyOrderDetialInfo.class);
	        	    // These extra keys match the ones CellHotelMyOrderDetialInfo.onCreate reads;
	        	    // the id is sent as a string.
	        	    intent.putExtra("id", poi.getId()+"");
	                intent.putExtra("name", poi.getName());
	                intent.putExtra("address", poi.getAddress());
	                intent.putExtra("lon", poi.getLon());
	                intent.putExtra("lat", poi.getLat());
	                List<String> phoneList = poi.getPhoneNum();
	                String phone = "";
	                // Phone numbers are joined with ';', so "a" and "b" give "a;b"; the extra is
	                // left out when the list is null or empty.
	                if(phoneList != null && !phoneList.isEmpty()){
		                for(int i=0;i<phoneList.size();i++)
		                {
		                	phone+=phoneList.get(i);
		                  if(i < phoneList.size()-1)
		                	 phone+=";";
		                }
	                 
	                  if(phone != null && !"".equals(phone)){
	                	  intent.putExtra("phone", phone);
	                  }
	                }
	                     
	                 
	                Bundle b = new Bundle();
        	        // The order travels serialized under "hotelOrder" so the detail screen can
        	        // show its fields.
        	        b.putSerializable("hotelOrder", selectedOrder);
        	        intent.putExtras(b);
        	        startActivity(intent);
	        		}
        	    }
        	}
        	UIActivity.closeDialog();
        }
        
	   @Override
	   protected void onPause() {
	       orderManager.removeObserver(observer);
	       super.onPause();
	   }
	   @Override
	   protected void onResume() {
	       // The observer is attached before requestOrders so it is registered when loading
	       // starts.
	       orderManager.addObserver(observer);
	       requestOrders();
	       super.onResume();
	   }
	
}
