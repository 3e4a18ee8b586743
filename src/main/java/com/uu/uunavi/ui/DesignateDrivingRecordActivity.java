/*
 * Shows the user's designated-driving orders one page at a time, fetched through
 * DesignatedDrivingManager and kept in a per-page cache so that pulling down and up can move
 * between pages already loaded without asking again. onCreate registers the listener and requests
 * page 1. The listener's callbacks run their work on the UI thread, where they update currentPage,
 * maxPage, pageCache and the orders list behind the adapter. Tapping a row opens a cancel or
 * detail screen, chosen by order type, and the result patches that row in place. An action tap on
 * types 5 and 6 leads through an option dialog and a confirmation dialog to a delete request,
 * after which the current page is fetched again.
 */
package com.uu.uunavi.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.designatedriving.DesignatedDrivingManager;
import com.uu.uunavi.biz.designatedriving.DesignatedDrivingRequestListener;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedDriverDeleteOrderResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedDriverOrderListResult;
import com.uu.uunavi.biz.designatedriving.bean.OrderInfo;
import com.uu.uunavi.ui.adapter.DesignatedDriverRecordAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.helper.BaseHelper;
import com.uu.uunavi.ui.widget.DragListView;
import com.uu.uunavi.util.UICommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 代驾记录
 */
public class DesignateDrivingRecordActivity extends BaseActivity implements
        DragListView.IDragListViewListener {

	private RelativeLayout titleLayout;
	private ImageButton backButton, rightButton;
	private TextView titleView;
	private DragListView listView;
	private DesignatedDriverRecordAdapter adapter;
	private LinearLayout noResultLayout;
	private LinearLayout listLayout;
	/**
	 * currentPage is the 1-based number of the page now shown, 0 before any page has arrived;
	 * maxPage is the highest page number stored in pageCache.
	 */
	private int currentPage = 0;
	private int maxPage = 0;
	/**
	 * Sent with every request; a page with fewer rows than this is treated as the last one and
	 * turns pull-up off.
	 */
	private int pageSize = 10;
	private DesignatedDriverRecord requestListener = new DesignatedDriverRecord();
	private DesignatedDrivingManager manager = DesignatedDrivingManager.getInstance();
	/**
	 * Holds only the rows of the page now shown and is cleared and refilled on every page change,
	 * so adapter positions index straight into it.
	 */
	private List<OrderInfo> orders = new ArrayList<OrderInfo>();
	/**
	 * Page number to the rows received for it; onRefresh and onLoadMore read from here instead of
	 * requesting the page again.
	 */
	private HashMap<Integer, List<OrderInfo>> pageCache = new HashMap<Integer, List<OrderInfo>>();
	/**
	 * Set in DeleteDialog.onCreate and cleared in its dismiss, so picking the option again does
	 * not stack a second confirmation.
	 */
	private boolean deleteDialogShowing;
	private BaseHelper<DesignateDrivingRecordActivity> helper = new BaseHelper<DesignateDrivingRecordActivity>(
	        this);

	private DesignatedDriverRecordAdapter.ContentOnClickListener contentListener = new DesignatedDriverRecordAdapter.ContentOnClickListener() {

		@Override
		public void onContentClick(View view, int position) {

			// Types 0, 1 and 2 open the cancel screen with request code 2 and type 5 opens the
			// detail screen with request code 1; other types do nothing. The position is passed
			// along so onActivityResult can find the row again.
			switch (view.getId()) {
				case R.id.designate_drive_record :
					if (orders.get(position).getOrderType() == 0
					        || orders.get(position).getOrderType() == 1
					        || orders.get(position).getOrderType() == 2) {
						Intent intentCancelDriver = new Intent();
						intentCancelDriver.setClass(
						        DesignateDrivingRecordActivity.this,
						        DesignateDriverCancleOrderActivity.class);
						intentCancelDriver.putExtra("order_id",
						        orders.get(position).getOrderNo());
						intentCancelDriver.putExtra("position", position);
						startActivityForResult(intentCancelDriver, 2);
					} else if (orders.get(position).getOrderType() == 5) {
						Intent intent = new Intent();
						intent.setClass(DesignateDrivingRecordActivity.this,
						        DesignatedDriverDetialActivity.class);
						intent.putExtra("order_id",
						        orders.get(position).getOrderNo());
						intent.putExtra("driver_name",
						        orders.get(position).getEndAddress());
						intent.putExtra("position", position);
						startActivityForResult(intent, 1);
					}
					break;
				case R.id.driver_phone_layout :
					// ACTION_DIAL only opens the dialer with the number filled in; the number is
					// built from the order's getDriverName value.
					Intent intent = new Intent(
					        Intent.ACTION_DIAL,
					        Uri.parse("tel:"
					                + orders.get(position).getDriverName()));
					startActivity(intent);
					break;
				default :
					break;
			}
		}

		@Override
		public void onActionClick(View view, int position) {
			int id = view.getId();
			// Only order types 5 and 6 offer the option dialog; for other types the action tap is
			// ignored.
			if (orders.get(position).getOrderType() == 5
			        || orders.get(position).getOrderType() == 6) {
				switch (id) {
					case R.id.designate_drive_record :
						SelectOptionDialog selectOptionDialog = new SelectOptionDialog(
						        DesignateDrivingRecordActivity.this, position);
						selectOptionDialog.show();
						break;

					default :
						break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.designate_driver_record);
		// Added before the first request so its reply reaches this listener; onDestroy removes it.
		manager.addListener(requestListener);
		titleLayout = (RelativeLayout) findViewById(R.id.designated_record_title);
		backButton = (ImageButton) titleLayout
		        .findViewById(R.id.common_title_back);
		rightButton = (ImageButton) titleLayout
		        .findViewById(R.id.common_title_right_btn);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.home);
		titleView = (TextView) titleLayout
		        .findViewById(R.id.common_title_name);
		titleView.setText("代驾记录");
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DesignateDrivingRecordActivity.this.finish();
			}
		});

		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearAppState();
			}
		});
		listView = (DragListView) findViewById(R.id.designate_listview);
		noResultLayout = (LinearLayout) findViewById(R.id.designated_record_no_result);
		listLayout = (LinearLayout) findViewById(R.id.designate_drive_list_layout);
		listView.setDrawingCacheEnabled(false);
		listView.setScrollingCacheEnabled(false);
		listView.setListViewListener(this);
		// Pull-down steps back one page, so it stays off until a second page exists.
		listView.setPullDownEnabled(false);
		listView.setPullUpEnabled(true);
		BaseHelper.showProgressDialog(this, "请稍后", "正在获取代驾信息", true, null);
		// maxPage is still 0, so this asks for page 1; the reply arrives in
		// DesignatedDriverRecord.onOrderList.
		manager.requestOrderList(pageSize, maxPage + 1);

	}

	/**
	 * Builds a new adapter over orders on each page change instead of notifying the old one.
	 */
	private void updateAdapter() {
		adapter = new DesignatedDriverRecordAdapter(this, orders,
		        contentListener);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, and then data and its extras are read without null checks, so
		// the called screens must return them with "position". Code 1 writes the boolean "status"
		// as the paid flag; code 2 writes the int "isCancle" as the new order type.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1 :
					Bundle bundle = data.getExtras();
					boolean payStatus = bundle.getBoolean("status");
					int index = bundle.getInt("position");
					orders.get(index).reset();
					orders.get(index).setPaid(payStatus);
					adapter.notifyDataSetChanged();
					break;
				case 2 :
					Bundle b = data.getExtras();
					int status = b.getInt("isCancle");
					int index2 = b.getInt("position");
					OrderInfo info = orders.get(index2);
					info.reset();
					info.setOrderType(status);
					adapter.notifyDataSetChanged();
					break;
				default :
					break;
			}
		}
	}

	/**
	 * Offers a single delete option for the row at position; choosing it opens DeleteDialog and
	 * this dialog dismisses itself either way.
	 */
	class SelectOptionDialog extends Dialog {

		private ListView optionList;
		private int position;
		private Activity activity;
		private ArrayAdapter<String> optionAdapter;

		public SelectOptionDialog(Activity context, int position) {
			super(context, R.style.DeleteDialog);
			this.position = position;
			this.setCanceledOnTouchOutside(true);
			this.activity = context;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.common_dialog_listview);
			TextView tv = (TextView) findViewById(R.id.dialogTitle);
			tv.setText(activity.getResources()
			        .getString(R.string.select_option));
			optionList = (ListView) findViewById(R.id.listView);

			List<String> optionItems = new ArrayList<String>();
			optionItems.clear();
			optionItems.add(activity.getResources()
			        .getString(R.string.delete));
			// optionAdapter is null on the first onCreate, so the adapter is created and attached
			// here.
			if (optionAdapter == null) {
				optionAdapter = new ArrayAdapter<String>(activity,
				        R.layout.common_dialog_listview_item_textview,
				        R.id.itemtext, optionItems);
				optionList.setAdapter(optionAdapter);
			} else {
				optionAdapter.notifyDataSetChanged();
			}

			optionList.setOnItemClickListener(itemClickListener);
			UICommonUtil.limitListViewHeight(activity, optionList,
			        (int) activity.getResources().getDimension(
			                R.dimen.dialog_top_title_height));
		}

		AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			        int position, long id) {
				if (!deleteDialogShowing) {
					DeleteDialog alert = new DeleteDialog(
					        SelectOptionDialog.this.activity,
					        SelectOptionDialog.this.position);
					alert.show();
				}
				SelectOptionDialog.this.dismiss();
			}
		};
	}

	/**
	 * Confirmation for deleting one order. The sure button shows a progress dialog and asks the
	 * manager to delete; the outcome comes back in onDeleteOrder.
	 */
	class DeleteDialog extends Dialog {

		private int position;
		protected Context context;

		public DeleteDialog(Context context, int position) {
			super(context, R.style.DeleteDialog);
			this.position = position;
			this.context = context;
			this.setCanceledOnTouchOutside(true);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.common_dialog_textview);
			deleteDialogShowing = true;
			TextView content = (TextView) findViewById(R.id.contentTip);
			content.setText(R.string.sure_delete_data);
			UICommonUtil.limitTextViewHeight(context, content);
			Button bt1 = (Button) findViewById(R.id.sureBtn);
			Button bt2 = (Button) findViewById(R.id.cancelBtn);
			bt1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					BaseHelper.showProgressDialog(DesignateDrivingRecordActivity.this, "请稍后",
					        "正在删除", true, null);
					// The order number is looked up in orders only when the button is pressed, so
					// position must still refer to the same row of the page now shown.
					manager.deleteOrder(
					        orders.get(DeleteDialog.this.position).getOrderNo());
					DeleteDialog.this.dismiss();
				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DeleteDialog.this.dismiss();
				}
			});

		}

		@Override
		public void dismiss() {
			super.dismiss();
			deleteDialogShowing = false;
		}

	}

	class DesignatedDriverRecord extends DesignatedDrivingRequestListener {

		@Override
		public void onOrderList(
		        final DesignatedDriverOrderListResult ret, final int status) {
			super.onOrderList(ret, status);
			// The result is handled inside runOnUiThread so list and view changes happen on the UI
			// thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					BaseHelper.dismissProgressDialog();
					if (status == 0) {
						// A non-empty page raises currentPage by one and makes it the new maxPage.
						// For example, on page 2 with maxPage 2, a reply makes both 3 and caches
						// its rows under 3; setPageNumber gets the zero-based 2.
						if (ret.getOrderList().size() != 0) {
							maxPage = ++currentPage;
							orders.clear();
							orders.addAll(ret.getOrderList());
							pageCache.put(maxPage, ret.getOrderList());
							if (orders.size() < pageSize) {
								listView.setPullUpEnabled(false);
							} else {
								listView.setPullUpEnabled(true);
							}
							listView.setPageNumber(currentPage - 1);
							updateAdapter();
						} else {
							// An empty reply with no page loaded yet means there are no orders at
							// all, so the no-result layout replaces the list.
							if (currentPage == 0) {
								orders.clear();
								currentPage = 0;
								maxPage = 0;
								if (currentPage == 0) {
									noResultLayout.setVisibility(View.VISIBLE);
									listLayout.setVisibility(View.GONE);
								} else {
									noResultLayout.setVisibility(View.GONE);
									listLayout.setVisibility(View.VISIBLE);
								}
							} else {
								// An empty reply after pages exist keeps the cached rows of
								// currentPage and marks it as the last page. For example, loading
								// past page 2 of 2 gets nothing back, stays on page 2 and turns
								// pull-up off.
								orders.clear();
								orders.addAll(pageCache.get(currentPage));
								maxPage = currentPage;
							}
							listView.stopRefresh();
							listView.stopLoadMore();
							listView.setPullUpEnabled(false);
							updateAdapter();
						}
						// Pull-down is only useful once more than one page is known.
						if (maxPage > 1) {
							listView.setPullDownEnabled(true);
						} else {
							listView.setPullDownEnabled(false);
						}
						listView.stopRefresh();
						listView.stopLoadMore();
					} else {
						// A failed request leaves the shown rows as they were and only resets the
						// pull controls and shows a toast.
						if (maxPage > 1) {
							listView.setPullDownEnabled(true);
						} else {
							listView.setPullDownEnabled(false);
						}
						listView.stopRefresh();
						listView.stopLoadMore();
						helper.showToast("获取代驾订单失败");
					}
				}
			});

		}

		@Override
		public void onDeleteOrder(DesignatedDriverDeleteOrderResult ret,
		        final int status) {
			super.onDeleteOrder(ret, status);

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					BaseHelper.dismissProgressDialog();
					// Rows after a deleted one shift forward, so cached pages from currentPage up
					// are dropped. currentPage is stepped back and currentPage + 1 is requested,
					// so the reply raises it to the same page again. For example, deleting on page
					// 3 of 3 removes cache 3, sets currentPage to 2 and requests page 3; if page 3
					// comes back empty, page 2 is shown again from the cache and maxPage becomes
					// 2.
					if (status == 0) {// 删除成功
						helper.showToast("删除成功");
						for (int i = currentPage; i <= maxPage; i++) {
							pageCache.remove(i);
						}
						if (currentPage > 0) {
							currentPage--;
						}
						manager.requestOrderList(pageSize, currentPage + 1);
						if (maxPage > 1) {
							listView.setPullDownEnabled(true);
						} else {
							listView.setPullDownEnabled(false);
						}
						listView.stopRefresh();
						listView.stopLoadMore();
					} else if (status == 4) {// 订单不存在
						if (maxPage > 1) {
							listView.setPullDownEnabled(true);
						} else {
							listView.setPullDownEnabled(false);
						}
						listView.stopRefresh();
						listView.stopLoadMore();
						helper.showToast("订单不存在");
					}
				}
			});
		}
	}

	@Override
	public void onRefresh() {
		// With more than one page known, shows the previous page from the cache. From page 3 this
		// gives currentPage 2 and a zero-based page number of 1, with both pulls on. Reaching page
		// 1 turns pull-down off.
		try { // 掉上一页
			if (maxPage > 1) {
				currentPage--;
				listView.setPageNumber(currentPage - 1);
				if (currentPage == 1) {
					listView.setPullDownEnabled(false);
					listView.setPullUpEnabled(true);
				} else {// 都可用
					listView.setPullDownEnabled(true);
					listView.setPullUpEnabled(true);
				}
				orders.clear();
				orders.addAll(pageCache.get(currentPage));
				updateAdapter();
			}
			if (currentPage > 1) {
				listView.setPullDownEnabled(true);
			} else {
				listView.setPullDownEnabled(false);
			}
			listView.stopRefresh();
			listView.stopLoadMore();
		} catch (Exception e) {
			e.printStackTrace();
			listView.stopRefresh();
			listView.stopLoadMore();
		}

	}

	@Override
	public void onLoadMore() {
		// While a later page is already cached, it is shown without a request. For example, after
		// stepping back to page 1 of 3, pulling up shows cached page 2. At maxPage, page
		// currentPage + 1 is requested from the server instead.
		if (currentPage < maxPage) {// 加载本地分页
			currentPage++;
			listView.setPageNumber(currentPage - 1);
			orders.clear();
			orders.addAll(pageCache.get(currentPage));

			if (orders.size() < pageSize) { // 显示的数据不够一页，就不允许上拉更新
				listView.setPullUpEnabled(false);
				listView.setPullDownEnabled(true);// 可以掉前一页
			} else {
				listView.setPullUpEnabled(true);
				listView.setPullDownEnabled(true);
			}
			updateAdapter();
		} else { // 发起新请求
			BaseHelper.showProgressDialog(this, getResources().getString(R.string.pleawse_wait),
			        getResources().getString(R.string.data_downloading), true,
			        null);
			manager.requestOrderList(pageSize, currentPage + 1);
			listView.setPullDownEnabled(true);// 可以掉前一页
			listView.setPullUpEnabled(true);
		}

		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Stops any pull indicator still running when the screen comes back to the front.
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the addListener in onCreate so no further callbacks reach this listener after
		// the activity is destroyed.
		manager.removeListener(requestListener);
	}
}
