/*
 * Lists a park's discount products as one list that mixes String section headers with product
 * objects. onCreate reads the park id, name and address from the intent, shows them and requests
 * the timely products. When that list arrives non-null, it adds a "包时服务" header and its items,
 * then requests count products for service types 2 and 3. Each count result is appended under a
 * single shared "包次服务" header. A null list from either request shows a network-error toast.
 */
package com.uu.uunavi.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.product.api.CountProductApi;
import com.uu.uunavi.biz.product.api.TimelyProductApi;
import com.uu.uunavi.biz.product.listener.CompanyCountProductListener;
import com.uu.uunavi.biz.product.listener.TimelyProductListener;
import com.uu.uunavi.biz.product.model.CompanyCountProduct;
import com.uu.uunavi.biz.product.model.SoldCount;
import com.uu.uunavi.biz.product.model.TimelyProduct;
import com.uu.uunavi.ui.adapter.DiscountProductListAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 特惠商品列表界面
 * 此界面展示的是“包时服务”和“包次服务”
 */
public class DiscountProductListActivity extends BaseActivity {
	private TextView parkNameView;
	private TextView parkAddressView;

	private ListView productListView;
	/**
	 * Raw list passed to the adapter; it holds header Strings next to TimelyProduct and
	 * CompanyCountProduct items.
	 */
	private List products;
	private DiscountProductListAdapter productAdapter;
	
	/**
	 * Read from the "park_id" extra and sent with the timely request and both count-product
	 * requests.
	 */
	private String parkId;
	private String parkName;
	private String parkAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discount_product_list);
		
		initTitleBar();
		initViews();
		// Must run before bindParkInfo and requestProducts, since both read the fields it fills.
		readIntentExtras();
		bindParkInfo();
        
		// Dismissed by whichever product callback arrives first.
		ProgressDialogUtils.showDialog(this, this.getResources().getString(R.string.pleawse_wait), this
				.getResources().getString(R.string.data_downloading), true, false, null);
		requestProducts();
	}
	
	/**
	 * 按服务类型加载商品
	 * @param serviceType 服务类型
	 */
	private void loadServices(final int serviceType){
		// Each call gets its own loader, so the two service-type requests run independently and
		// may finish in either order.
		CountProductApi dataLoader = new CountProductApi();
		
		dataLoader.loadCountProducts(serviceType, parkId, new CompanyCountProductListener() {
			@Override
			public void onCompanyCountProductListLoaded(
					ArrayList<CompanyCountProduct> companyCountProducts,int errorCode) {
				ProgressDialogUtils.dismissDialog();
				if(companyCountProducts != null){
					if(companyCountProducts.size() > 0){
						// Both count-product callbacks append to the same item list, so the header
						// check and the appends run as one step with respect to each other.
						synchronized (DiscountProductListActivity.this) {
							boolean containTitle = false;
							// containTitle ends up reflecting the last String item found; with
							// items ["包时服务", …, "包次服务", …] it is true, so the second batch adds no
							// extra header.
							for(Object obj : productAdapter.getItems() ){
								if(obj instanceof String){
									containTitle = "包次服务".equals(obj);
								}
							}
							if(!containTitle){
								productAdapter.getItems().add("包次服务");
							}
	
							productAdapter.getItems().addAll(companyCountProducts);
							productAdapter.notifyDataSetChanged();
						}
					}
				}else{
					// Only a null list counts as an error; an empty list is ignored without a
					// message.
					ToastUtils.showMessage(DiscountProductListActivity.this, "网路错误");
				}
			}
			@Override
			public void onCompanyCountProductLoaded(
					CompanyCountProduct companyCountProducts,int errorCode) {
				// do nothing
			}
			@Override
			public void onSoldCountLoaded(SoldCount soldCount,int errorCode) {
				// do nothing 
			}
		});
	}
	
	public void readIntentExtras(){
		parkId = this.getIntent().getStringExtra("park_id"); 
		parkName = this.getIntent().getStringExtra("park_name");
		parkAddress = this.getIntent().getStringExtra("park_address");
	}
	
	private void initTitleBar() {
		((TextView) findViewById(R.id.common_title_name)).setText(R.string.service);
		findViewById(R.id.common_title_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void requestProducts() {
        TimelyProductApi productDao = new TimelyProductApi();
        productDao.loadTimelyProducts(parkId, productListener);
    }

	private void initViews() {
		parkNameView = (TextView) findViewById(R.id.park_name);
		parkAddressView = (TextView) findViewById(R.id.park_address);

		productListView = (ListView) findViewById(R.id.product_list);
		products = new ArrayList();
		productAdapter = new DiscountProductListAdapter(this, products);
		productListView.setAdapter(productAdapter);
	}
	
	private void bindParkInfo() {
		if (!TextUtils.isEmpty(parkName)) {
			parkNameView.setText(parkName);
		}
		if (!TextUtils.isEmpty(parkAddress)) {
			parkAddressView.setText(parkAddress);
		}
		// The adapter always gets the name and address, even empty ones that the text views skip.
		productAdapter.setParkName(parkName);
		productAdapter.setParkAddress(parkAddress);
	}
	
	/**
	 * Assigned during construction, so it exists before onCreate calls requestProducts.
	 */
	private TimelyProductListener productListener = new TimelyProductListener() {

		@Override
		public void onTimelyProductListLoaded(
				ArrayList<TimelyProduct> timelyProducts,int errorCode) {
			ProgressDialogUtils.dismissDialog();
			if(timelyProducts != null ){
				// The header is added only when at least one timely product exists, but the
				// count-product requests below run for any non-null result.
				if(timelyProducts.size() > 0){
					productAdapter.getItems().add("包时服务");
					productAdapter.getItems().addAll(timelyProducts);
					productAdapter.notifyDataSetChanged();
				}
				// Requested only after the timely list has been appended, so the count section
				// always follows the timely section; a null timely result means neither count
				// request is made.
				loadServices(2);
				loadServices(3);
			}else{
				ToastUtils.showMessage(DiscountProductListActivity.this, "网路错误");
			}
			
		}

		@Override
		public void onTimelyProductLoaded(TimelyProduct timelyProduct,int errorcode) {
			// The single-item and sold-count callbacks only close the dialog, in case the loader
			// reports through them.
			ProgressDialogUtils.dismissDialog();
		}

		@Override
		public void onSoldCountLoaded(SoldCount soldCount,int errorcode) {
			ProgressDialogUtils.dismissDialog();
		}

	};
}
