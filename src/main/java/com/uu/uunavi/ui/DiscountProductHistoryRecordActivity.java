/*
 * Shows the user's service records in a list that loads more pages as the user scrolls. onCreate
 * sets up the list, shows a progress dialog and fetches the first page; onLoadMore fetches each
 * later page through the same loadRecordPage. The first request is built from the service host
 * with fixed query parameters, and every later one uses the next-page URL returned in the previous
 * response's session info. A first page with no records shows the empty view; otherwise records go
 * into a new adapter or are appended to the existing one. Every page request carries one tag, so
 * onDestroy can cancel any that are still pending.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.product.model.UserService;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.databinding.HistoryRecordBinding;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.ui.adapter.DiscountProductHistoryAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.widget.draglist.DragListView;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;
import com.uu.uunavi.util.net.ConfigurableRequest;
import com.uu.uunavi.util.net.NetErrorUtil;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;
import com.uu.uunavi.util.net.SessionInfo;
import com.uu.uunavi.util.net.UrlEncoder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 折扣车位历史记录界面
 */
public class DiscountProductHistoryRecordActivity extends BaseActivity{
	
	/**
	 * Kept as a field because the response callback toggles binding.emptyView long after onCreate
	 * returns.
	 */
	private HistoryRecordBinding binding;
	
	private DragListView historyListView; // 历史记录列表
	private DiscountProductHistoryAdapter recordAdapter;
	
	/**
	 * Overwritten on every successful page, but read only once: when the adapter is first created
	 * it is passed to setCurrentDate.
	 */
	private String pageToken;
	/**
	 * Null until the first successful response, so loadRecordPage builds the first-page query and
	 * onResponse treats the reply as the first page.
	 */
	private String nextPageUrl;  // 加载下一页数据的链接
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		binding = DataBindingUtil.setContentView(this, R.layout.activity_discount_product_history_record);
		setupViews(binding);
		
		// Shown once, for the first request only; either callback dismisses it, and later pages
		// rely on the list's load-more footer instead.
		ProgressDialogUtils.showDialog(this, this.getResources().getString(R.string.pleawse_wait), this
				.getResources().getString(R.string.data_downloading), true, false, null);
		loadRecordPage();
	}

	private void setupViews(HistoryRecordBinding binding) {
		binding.titleBar.commonTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.titleBar.commonTitleName.setText("包时包次记录");
        
		historyListView = (DragListView)findViewById(R.id.discount_history_record_list_view);
		historyListView.setPullRefreshEnable(false); // 只支持载入更多
		historyListView.setPullLoadEnable(true);
		historyListView.setLoadType(1);
		historyListView.stopLoadMore();
		historyListView.setDragListViewListener(new DragListView.DragListListener() {
			@Override
			public void onRefresh() {
				// do nothing
			}

			@Override
			public void onLoadMore() {
				// Goes through the same method as the first load; whether nextPageUrl has been set
				// decides which URL is requested.
				loadRecordPage();
			}
			
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    switch (requestCode) {
	    case 1: // 处理重新绑定车牌号 
	      switch (resultCode) {
	      case RESULT_OK:
	        // Reached only for request code 1 with RESULT_OK, and expects the returned intent's
	        // extras to hold "carId"; the dialog needs the adapter, which exists only after a
	        // non-empty first page has arrived.
	        String carId = data.getExtras().getString("carId");
	        if(recordAdapter != null){
	        	recordAdapter.showCarNumDialog(carId);
	        }
	        break;  
	      }
	    }
	}
	
	/**
	 * Loads one page of records. Called from
	 * onCreate for the first page and from onLoadMore for each following page.
	 */
	private void loadRecordPage() {
		RequestConfig requestConfig = new RequestConfig();
        requestConfig.setMethod(0);
       //第一次访问url是null
        if( TextUtils.isEmpty(nextPageUrl)){
        	// The first page asks for records with status "0", at most 15 per page; the pairs are
        	// URL-encoded as UTF-8 in HashMap iteration order and appended after
        	// "/user/userservices?".
        	HashMap<String,String> params = new HashMap<String,String>();
    		params.put("status", "0");
    		params.put("limit", "15");
        	String url = ServiceUrlConfig.getInstance().getServiceHost() 
        	+ "/user/userservices?" + UrlEncoder.encodeParams(params, "utf-8"); 
        	requestConfig.setUrl(url);
        }else{
        	// The server's next-page URL is used as is, so the status and limit parameters are not
        	// added again.
        	requestConfig.setUrl(nextPageUrl);
        }
        
        ConfigurableRequest goCityWeHtmlRequest = new ConfigurableRequest<>(UserService.class, requestConfig, 
                 new ResponseWrapper.ResponseCallback<ArrayList<UserService>> () {
					@Override
					public void onResponse(
							ResponseWrapper<ArrayList<UserService>> response) {
						ProgressDialogUtils.dismissDialog();
						ArrayList<UserService> records = response.getData();
						
						// The empty view appears only when the very first page has zero records;
						// an empty later page takes the else branch and appends nothing.
						if(nextPageUrl == null && records.size() == 0){
							binding.emptyView.setVisibility(View.VISIBLE);
							historyListView.setVisibility(View.GONE);
						}else{
							binding.emptyView.setVisibility(View.GONE);
							historyListView.setVisibility(View.VISIBLE);
							historyListView.stopLoadMore();
							SessionInfo sessionInfo = response.getSessionInfo();
							
							// 不能滑动分页
							if(TextUtils.isEmpty(sessionInfo.getNextUrl()) ){
								// Once the server returns no next URL, load-more is turned off;
								// otherwise an empty nextPageUrl would make loadRecordPage rebuild
								// the first-page query and append page one again.
								historyListView.setPullLoadEnable(false);
							}
							pageToken = sessionInfo.getPageToken();
							// Stored before the next loadRecordPage call, which then requests this
							// URL instead of rebuilding the first-page query.
							nextPageUrl = sessionInfo.getNextUrl();
							
							// Only the first non-empty response creates the adapter around its
							// records list; each later page is added to the adapter's own record
							// list and the list is redrawn.
							if(recordAdapter == null){
								recordAdapter = new DiscountProductHistoryAdapter(
										DiscountProductHistoryRecordActivity.this, records, getDaoSession().getCarNumEntityDao());
								recordAdapter.setCurrentDate(pageToken);
								historyListView.setAdapter(recordAdapter);
							}else{
								recordAdapter.getRecords().addAll(records);
								recordAdapter.notifyDataSetChanged();
							}
						}
					}
                
                }, new Response.ErrorListener() {   
                    // 错误提示
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    	ProgressDialogUtils.dismissDialog();
                    	// A failure leaves nextPageUrl unchanged, so the next load-more retries
                    	// the same page.
                    	historyListView.stopLoadMore();
                        ToastUtils.showMessage(DiscountProductHistoryRecordActivity.this, NetErrorUtil.getErrorMessage(error, null));
                    }
                });
        // The reply is a list of UserService.
        goCityWeHtmlRequest.setShouldCache(true);
        goCityWeHtmlRequest.setParseMode(2);
        // Must match the string passed to cancelAll in onDestroy.
        goCityWeHtmlRequest.setTag((Object) "discountProductHistoryRecord");  // 请求标签
        RequestQueueManager.getInstance().addToRequestQueue(goCityWeHtmlRequest);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消绑定车牌号的请求
		RequestQueueManager.getInstance().cancelAll("discountProductRebindCarLicense");  
		// Cancelling stops Volley from delivering the callbacks, so pending page requests do not
		// touch views after the activity is destroyed.
		RequestQueueManager.getInstance().cancelAll("discountProductHistoryRecord");  
	}
}
