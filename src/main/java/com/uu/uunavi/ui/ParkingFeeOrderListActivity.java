/*
 * Lists the user's parking exit fee orders one page at a time. onCreate shows a blocking progress
 * dialog and requests the first page with a null cursor. Each success dismisses the dialog,
 * creates the adapter or appends to it, and stores the returned cursor for the next load-more
 * request. An empty first page shows the empty view instead of the list, and an empty returned
 * cursor turns load-more off. Errors dismiss the dialog, end the load-more state and show a toast.
 */
package com.uu.uunavi.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.fee.FeeOrder;
import com.uu.uunavi.biz.vehicle.ParkingRecordRequests;
import com.uu.uunavi.databinding.ParkingFeeOrdersBinding;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.ui.adapter.ParkingFeeOrderAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.widget.draglist.DragListView;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;
import com.uu.uunavi.util.net.NetErrorUtil;
import com.uu.uunavi.util.net.ResponseWrapper;
import com.uu.uunavi.util.net.SessionInfo;

import java.util.ArrayList;

public class ParkingFeeOrderListActivity extends BaseActivity {
    private DragListView orderListView;

    private ParkingFeeOrderAdapter orderAdapter;

    private ParkingRecordRequests orderService;

    /**
     * Null until the first response arrives; loadFeeOrders relies on that to recognise the first
     * page.
     */
    private String nextCursor;

    private ParkingFeeOrdersBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_parking_fee_orders);
        initViews(binding);
        orderService = new ParkingRecordRequests();
        ProgressDialogUtils.showDialog(this, getResources().getString(R.string.pleawse_wait),
                getResources().getString(R.string.data_downloading), true, false, null);
        loadFeeOrders();
    }

    private void initViews(ParkingFeeOrdersBinding binding) {
        binding.titleBar.commonTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.titleBar.commonTitleName.setText("出场缴费记录");
        orderListView = (DragListView) findViewById(R.id.parking_record_list_view);
        // Only load-more paging is used; pull-to-refresh is off and its callback is empty.
        orderListView.setPullRefreshEnable(false);
        orderListView.setPullLoadEnable(true);
        orderListView.setLoadType(1);
        orderListView.stopLoadMore();
        orderListView.setDragListViewListener(new DragListView.DragListListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadFeeOrders();
            }
        });
    }

    private void loadFeeOrders() {
        orderService.requestVehicleOutRecords(nextCursor, new ResponseWrapper.ResponseCallback<ArrayList<FeeOrder>>() {
            @Override
            public void onResponse(ResponseWrapper<ArrayList<FeeOrder>> response) {
                ProgressDialogUtils.dismissDialog();

                ArrayList<FeeOrder> orders = response.getData();
                // The empty view appears only for an empty first page; an empty later page appends
                // nothing.
                if (nextCursor == null && orders.size() == 0) {
                    binding.emptyView.setVisibility(View.VISIBLE);
                    orderListView.setVisibility(View.GONE);
                } else {
                    if (orderAdapter == null) {
                        orderAdapter = new ParkingFeeOrderAdapter(orders);
                        orderListView.setAdapter(orderAdapter);
                    } else {
                        // Later pages are appended to the adapter's own item list, and the list is
                        // then redrawn.
                        orderAdapter.getItems().addAll(orders);
                        orderAdapter.notifyDataSetChanged();
                    }

                    orderListView.stopLoadMore();
                    // 没有下一页数据了
                    SessionInfo sessionInfo = response.getSessionInfo();
                    // A response cursor of "" or null ends paging; any other value is sent with
                    // the next request.
                    if (TextUtils.isEmpty(sessionInfo.getCursor())) {
                        orderListView.setPullLoadEnable(false);
                    }
                    nextCursor = sessionInfo.getCursor();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.dismissDialog();
                orderListView.stopLoadMore();
                NetworkResponse networkResponse = error.networkResponse;
                // A 404 gets a fixed "order does not exist" toast; other errors use the text from
                // NetErrorUtil.
                if (networkResponse != null && networkResponse.statusCode == 404) {
                    ToastUtils.showMessage(ParkingFeeOrderListActivity.this, "订单不存在");
                } else {
                    ToastUtils.showMessage(ParkingFeeOrderListActivity.this,
                            NetErrorUtil.getErrorMessage(error, null));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests in the shared queue that carry this tag when the screen closes.
        RequestQueueManager.getInstance().cancelAll("VehicleOutRecordTag");
    }
}
