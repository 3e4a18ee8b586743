/*
 * Lists the user's reservations page by page in a DragListView bound through data binding. The
 * first request builds a query with page size, section and the user id; each reply may carry a
 * next-page URL in its session info, which is then requested verbatim for the following page while
 * pull-to-load stays on. Items accumulate in reservations, which the adapter is built on, so after
 * the first page updateAdapter only notifies. Tapping an item fetches that lot's detail, stores it
 * in ActiveRouteHolder and opens ParkDetailActivity.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.R;
import com.uu.uunavi.app.ActiveRouteHolder;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.model.ParkingDetail;
import com.uu.uunavi.biz.reservation.model.ParkingRef;
import com.uu.uunavi.biz.reservation.model.ReservationItem;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.databinding.ReservationListLayoutBinding;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.ui.adapter.ReservationListAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.widget.draglist.DragListView;
import com.uu.uunavi.util.ValueUtil;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;
import com.uu.uunavi.util.net.JsonRequest;
import com.uu.uunavi.util.net.NetErrorUtil;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;
import com.uu.uunavi.util.net.UrlEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReservationListActivity extends BaseActivity implements DragListView.DragListListener {
    /**
     * Generated binding for reservation_list_layout; its reservationList view drives paging and
     * item clicks.
     */
    private ReservationListLayoutBinding binding;
    /**Adapter*/
    private ReservationListAdapter adapter;
    /**下一页分页的token*/
    private String nextPageToken = null;
    /**是否正在加载更多*/
    public boolean loadingMore = false;
    /**预约列表*/
    public ArrayList<ReservationItem> reservations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is returned here and initViews reads it, so initViews must follow this call.
        binding = DataBindingUtil.setContentView(this, R.layout.reservation_list_layout);
        initViews();
        initData();
    }

    private void initData() {
        // The dialog is dismissed either in onReservationsLoaded or in the request's error
        // listener.
        ProgressDialogUtils.showDialog(this, getResources().getString(R.string.pleawse_wait),
                getResources().getString(R.string.data_downloading), true, false, null);
        requestReservations();
    }

    private void onReservationsLoaded(ArrayList<ReservationItem> list, String nextPageToken){
        // Pull-to-load is enabled only while a next URL exists, so the reply for the last page
        // turns it off. Items are appended rather than replaced, and finishLoadMore clears
        // loadingMore for the next page.
        if(ValueUtil.isNotBlank(nextPageToken)){
            enablePullLoad();
        }else{
            disablePullLoad();
        }

        ProgressDialogUtils.dismissDialog();
        if(list != null && list.size()>0){
            reservations.addAll(list);
        }
        updateAdapter();

        finishLoadMore();
    }

    /**
     * Called after both success and failure so the list's footer stops and another page may be
     * requested.
     */
    public void finishLoadMore() {
        binding.reservationList.stopLoadMore();
        loadingMore = false;
    }
    public void enablePullLoad(){
        binding.reservationList.setPullLoadEnable(true);
    }
    public void disablePullLoad(){
        binding.reservationList.setPullLoadEnable(false);
    }

    private void initViews() {
        findViewById(R.id.common_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReservationListActivity.this.finish();
            }
        });
        ((TextView)findViewById(R.id.common_title_name)).setText(getResources().getString(R.string.reservation_list));

        binding.reservationList.setDragListViewListener(this);
        // Only paging from the bottom is used; refresh stays off, which is why onRefresh is empty.
        // Load-more is stopped at start until the first reply decides whether more pages exist.
        binding.reservationList.setPullRefreshEnable(false);
        binding.reservationList.setLoadType(1);
        binding.reservationList.stopLoadMore();
        binding.reservationList.setEmptyView(findViewById(R.id.reservation_empty_layout));
        binding.reservationList.setOnItemClickListener(itemClickListener);

    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked position is reduced by one, so position 1 opens reservations[0]. A null
            // item or one without a parking reference does nothing.
            ReservationItem reservationItem = reservations.get(position-1);
            if(reservationItem != null){
                ParkingRef parkingRef = reservationItem.getParking();
                if(parkingRef != null){
                    String parkingId = parkingRef.getParkingId();
                    loadParkDetail(parkingId);
                }
            }
        }
    };

    /**加载停车场详情*/
    private void loadParkDetail(String parkingId){

        ProgressDialogUtils.showDialog(this, getResources()
                        .getString(R.string.pleawse_wait),
                getResources().getString(R.string.retrieving_data), true,
                false, null);

        // The detail URL is the base URL plus "/parkings/" and the id; the progress dialog is
        // dismissed in both callbacks.
        String url = ServiceUrlConfig.getInstance().getBaseUrl()
                + "/parkings/" + parkingId;
        RequestConfig reqeustConfig = new RequestConfig();
        reqeustConfig.setUrl(url);
        reqeustConfig.setMethod(Request.Method.GET);
        JsonRequest<ParkingDetail> request = new JsonRequest<ParkingDetail>(
                reqeustConfig,ParkingDetail.class,
                new ResponseWrapper.ResponseCallback<ParkingDetail>() {
                    @Override
                    public void onResponse(
                            ResponseWrapper<ParkingDetail> pWrapper) {
                        ProgressDialogUtils.dismissDialog();
                        ParkingDetail parkingDetail = pWrapper.getData();
                        // A reply without data only closes the dialog and stays on this screen.
                        if (parkingDetail != null) {
                            // The detail reaches ParkDetailActivity through ActiveRouteHolder, not
                            // through the intent.
                            ActiveRouteHolder.setActiveRoute(parkingDetail);
                            Intent intent = new Intent(ReservationListActivity.this,ParkDetailActivity.class);
                            startActivity(intent);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.dismissDialog();
                ToastUtils.showMessage(ReservationListActivity.this, "获取停车场信息失败");
            }
        });
        RequestQueueManager.getInstance().addToRequestQueue(request);
    }

    /**更新Adapter*/
    private void updateAdapter() {
        // The adapter is created once on the first reply; later pages only notify, since the
        // adapter was built on the same reservations list.
        if(adapter == null){
            adapter = new ReservationListAdapter(reservations);
            binding.reservationList.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {

    }
    /**加载更多*/
    @Override
    public void onLoadMore() {
        // The flag stops a second page request while one is in flight. It is cleared in
        // finishLoadMore, which also runs on error.
        if(!loadingMore){
            requestReservations();
            loadingMore = true;
        }
    }
    /**请求预约*/
    private void requestReservations() {

        RequestConfig requestConfig = new RequestConfig();
        requestConfig.setMethod(Request.Method.GET);

        String url;
        // A stored next token is a complete URL and is used as is; otherwise the first page is
        // requested with page_limit 15, section "0," and the user id as telephone, encoded as
        // UTF-8 query text.
        if(ValueUtil.isNotBlank(nextPageToken)){
            url = nextPageToken;
        }else{
            Map<String, String> getParams = new HashMap<>();
            getParams.put("page_limit", String.valueOf(15));
            getParams.put("section", "0,");
            getParams.put("telephone", AccountModule.getInstance().getUserId());
            url = ServiceUrlConfig.getInstance().getBaseUrl() + "/reservation_drivers?" + UrlEncoder.encode(getParams, "UTF-8");
        }
        requestConfig.setUrl(url);

        JsonRequest<ArrayList<ReservationItem>> request
                = new JsonRequest<ArrayList<ReservationItem>>(ReservationItem.class, requestConfig,
                new ResponseWrapper.ResponseCallback<ArrayList<ReservationItem>>() {
                    @Override
                    public void onResponse(ResponseWrapper<ArrayList<ReservationItem>> response) {
                        ArrayList<ReservationItem> pList = response.getData();
                        // The token is updated only when session info is present and then passed
                        // on to decide pull-to-load.
                        if(response.getSessionInfo() != null){
                            nextPageToken = response.getSessionInfo().getNextUrl();
                        }

                        onReservationsLoaded(pList, nextPageToken);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // finishLoadMore clears loadingMore so a later scroll can retry the same page; a
                // null handler leaves the error text to NetErrorUtil's default.
                ProgressDialogUtils.dismissDialog();
                finishLoadMore();
                ToastUtils.showMessage(ReservationListActivity.this, NetErrorUtil.getErrorMessage(error, null));
            }
        });
        // The reply is a list of ReservationItem; caching applies to both the first-page and the token requests.
        request.setParseMode(2);
        request.setShouldCache(true);
        RequestQueueManager.getInstance().addToRequestQueue(request);
    }

}
