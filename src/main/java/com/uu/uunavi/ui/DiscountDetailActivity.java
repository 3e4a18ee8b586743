/*
 * Shows the discount packages for one car park. It reads the park's id, name and address from the
 * launching intent, and looks up the address by POI id when none was passed. It then loads the
 * park's services into a list. onCreate binds the views first, because the extras are written into
 * text views, and reads the extras before loading, because loading needs parkId. The buy button
 * passes the same three values on to DiscountProductListActivity.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.poi.PoiSearcher;
import com.uu.uunavi.biz.product.api.UserServiceApi;
import com.uu.uunavi.biz.product.listener.UserServiceListener;
import com.uu.uunavi.biz.product.model.ServiceQuery;
import com.uu.uunavi.biz.product.model.UserService;
import com.uu.uunavi.biz.product.model.UserServiceList;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.preferences.DiscountDetailItemLayout;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;

import java.util.ArrayList;

public class DiscountDetailActivity extends BaseActivity implements View.OnClickListener, PoiSearch.OnPoiSearchListener{
	
	private TextView parkNameText;
	private TextView parkAddressText;
	private Button buyButton;
	private ListView listView;
	private DiscountAdapter adapter;

	/**
	 * Set from the intent; when it is empty, loadProducts does nothing and the list stays empty.
	 */
	private String parkId;
	private String parkAddress;
	private String parkName;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discount_detail_layout);
		initViews();
		readIntentExtras();
		loadProducts();
	}

	
	/**
	 * Shows a blocking progress dialog and asks for this park's services with status 1. The
	 * callback closes the dialog and clears the list. A code of -1 shows a network error, 200 with
	 * no services shows a notice, and any other code is shown to the user. Only a non-empty 200
	 * result fills products and refreshes the list.
	 */
	public void loadProducts() {
		if(!(TextUtils.isEmpty(this.parkId))){
			
			ProgressDialogUtils.showDialog(this, getResources().getString(R.string.pleawse_wait),
					getResources().getString(R.string.data_downloading), true,
					false, null);
			
			UserServiceApi api = new UserServiceApi();
			ServiceQuery query = new ServiceQuery();
			query.setParkingId(parkId);
			query.setStatus(1);
			api.loadUserServices(query, new UserServiceListener() {
				
				@Override
				public void onUserServicesLoaded(UserServiceList userServiceList, int code) {
					
					ProgressDialogUtils.dismissDialog();
					products.clear();
					switch (code) {
					case -1:
						ToastUtils.showMessage(DiscountDetailActivity.this,
								"网络错误");
						break;
					case 200:
						if(userServiceList==null || userServiceList.getServices()==null || userServiceList.getServices().size()<=0){
							ToastUtils.show(DiscountDetailActivity.this,"没有获取到服务信息");
							return;
						}
						products = userServiceList.getServices();
						refreshProductList();
						break;
					default:
						ToastUtils.show(DiscountDetailActivity.this,"错误码："+code);
						break;
					}
				}
			});
			
		}
	
	}
	
	
	  private void readIntentExtras() {
		    // All three extras may be missing; a missing name leaves the layout's text unchanged.
		    String tParkId = this.getIntent().getStringExtra("park_id");
		    String tParkName = this.getIntent().getStringExtra("park_name");
		    String tParkAddress = this.getIntent().getStringExtra("park_address");

		    // 有名字的话，就直接设置。否则保持
		    if (!TextUtils.isEmpty(tParkName)) {
		      this.parkNameText.setText(tParkName);
		      this.parkName = tParkName;
		    }
		    // 如果有地址，就显示，如果没地址，就按停车场id查询。
		    if (!TextUtils.isEmpty(tParkAddress)) {
		      this.parkAddressText.setText(tParkAddress);
		      this.parkAddress = tParkAddress;
		    } else {
		      // The lookup uses the raw id from the intent, even when it is empty; the answer
		      // arrives later in onPoiItemSearched.
		      this.searchPoi(tParkId);
		    }

		    this.parkId = tParkId;
		  }

		  private void searchPoi(String poiId) {
		    PoiSearcher searcher = new PoiSearcher();
		    searcher.searchPoiById(poiId, this, this);
		  }

		  public void setAddressText(String aText) {
		    this.parkAddressText.setText(aText);
		    this.parkAddress = aText;
		  }


	
	private void initViews(){
		initTitleBar();
		parkNameText = (TextView)findViewById(R.id.park_name);
		parkAddressText = (TextView)findViewById(R.id.park_address);
		buyButton = (Button)findViewById(R.id.discount_detail_buy_btn);
		buyButton.setOnClickListener(this);

		
		listView = (ListView)findViewById(R.id.discount_detail_listView);
	}
	
	private void initTitleBar(){
		RelativeLayout titleLayout = (RelativeLayout)findViewById(R.id.discount_detail_title);
		TextView nameText = (TextView)titleLayout.findViewById(R.id.common_title_name);
		nameText.setText("优惠套餐");
		
		View backButton = titleLayout.findViewById(R.id.common_title_back);
		backButton.setOnClickListener(this);
	}
	
	//-------------------------按钮响应 begin-------------------------
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.common_title_back:
			finish();
			break;
		case R.id.discount_detail_buy_btn:
			Intent dIntent = new Intent(this, DiscountProductListActivity.class);
			dIntent.putExtra("park_id", parkId);
			dIntent.putExtra("park_name", parkName);
			dIntent.putExtra("park_address", parkAddress);
			startActivity(dIntent);
			break;
		default:
			break;
		}
		
		
	}

	//-------------------------按钮响应  end -------------------------
	
	
	public ArrayList<UserService> products  = new ArrayList<>();
	class DiscountAdapter extends  BaseAdapter{
		
		private  ArrayList<UserService> items;
		public DiscountAdapter(ArrayList<UserService> list) {
			 this.items = list;
		}

		@Override
		public int getCount() {
			
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			UserService item = (UserService)items.get(position);
			DiscountDetailItemLayout view;
				 view = new DiscountDetailItemLayout(DiscountDetailActivity.this);
				view.setData(item);
			return view;
		}
		
	}


	public void refreshProductList() {
		// Posted to the UI thread so the loader callback can call it from any thread; the first
		// call creates the adapter over products, and later calls notify it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(adapter==null){
					adapter = new DiscountAdapter(products);
					listView.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
			}
		});
	}


	@Override
	public void onPoiSearched(PoiResult poiresult, int i) {
	}
	  
	@Override
	public void onPoiItemSearched(PoiItem poiItem, int i) {
	    // Only a result code of 1000 with a non-null item updates the address; any other result
	    // leaves it blank.
	    if (i == 1000 && null != poiItem) {
	    	
	      this.setAddressText(poiItem.getSnippet());

	    }
		
	}


}
