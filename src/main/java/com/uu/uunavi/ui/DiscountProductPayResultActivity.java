/*
 * Shows the result screen for a paid discount product. The order id comes from the "order_id"
 * extra; when it is present a progress dialog is shown and OrderApi loads the order, and the
 * listener fills the detail views only for a non-null order with error code 200. The park name and
 * address come from StringHolder's tokens, which onDestroy clears. The title back button, the
 * confirm button and the hardware back key all call clearAppState instead of simply finishing.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.app.StringHolder;
import com.uu.uunavi.biz.product.api.OrderApi;
import com.uu.uunavi.biz.product.listener.OrderListener;
import com.uu.uunavi.biz.product.model.OrderInfo;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.DateUtil;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;

/**
 * 特惠商品支付结果界面
 */
public class DiscountProductPayResultActivity extends BaseActivity {

	private TextView parkNameView;
	private TextView parkAddressView;

	private TextView productNameView;
	private TextView productAmountView;
	private TextView beginDateView;
	private TextView endDateView;
	private TextView payTimeView;

	private Button confirmButton;

	/**
	 * When the extra is missing or empty no request is made, and the detail views keep their
	 * layout text.
	 */
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discount_product_pay_result);
		Intent intent = getIntent();
		orderId = intent.getStringExtra("order_id");
		initTitleBar();
		bindViews();
		if (!TextUtils.isEmpty(orderId)) {
			ProgressDialogUtils.showDialog(this, this.getResources().getString(R.string.pleawse_wait), this
					.getResources().getString(R.string.data_downloading), true, false, null);
			loadOrder(orderId, orderListener);
		}
	}

	private void loadOrder(String orderId, OrderListener listener) {
		OrderApi orderApi = new OrderApi();
		orderApi.loadOrder(orderId, listener);
	}

	private void showResult(OrderInfo orderInfo) {
		if (!TextUtils.isEmpty(orderInfo.getProductName())) {
			productNameView.setText(orderInfo.getProductName());
		}
		// Shown only when positive, with "元" appended; zero leaves the default text.
		if (orderInfo.getPaidAmount() > 0) {
			productAmountView.setText(orderInfo.getPaidAmount() + "元");
		}
		// -1 marks an absent time. Times are in seconds and are widened to long before multiplying
		// by 1000, because a value such as 2,000,000,000 s becomes 2,000,000,000,000 ms, well past
		// the int limit.
		if (orderInfo.getBeginTime() != -1) {
			String beginDateString = DateUtil.formatDateInZone((long) orderInfo.getBeginTime() * 1000, DateUtil.getShanghaiTimeZone());
			beginDateView.setText(beginDateString);
		}
		if (orderInfo.getEndTime() != -1) {
			// One millisecond is subtracted so that an end instant exactly at the start of a day
			// is shown under the preceding day.
			String endDateString = DateUtil.formatDateInZone((long) orderInfo.getEndTime() * 1000 - 1, DateUtil.getShanghaiTimeZone());
			endDateView.setText(endDateString);
		}
		if (orderInfo.getPaidTime() != -1) {
			// Unlike the two dates above, this uses formatDateTime with no explicit time zone.
			String payTimeString = DateUtil.formatDateTime((long) orderInfo.getPaidTime() * 1000);
			payTimeView.setText(payTimeString);
		}
	}

	private OrderListener orderListener = new OrderListener() {

		@Override
		public void onOrderLoaded(OrderInfo orderInfo, int errorCode) {
			ProgressDialogUtils.dismissDialog();
			// Both a non-null order and error code 200 are required; anything else only shows the
			// toast.
			if (orderInfo != null && errorCode == 200) {
				showResult(orderInfo);
			} else {
				ToastUtils.showMessage(DiscountProductPayResultActivity.this, "网络错误");
			}
		}
	};

	private void initTitleBar() {
		((TextView) findViewById(R.id.common_title_name)).setText("支付成功");
		findViewById(R.id.common_title_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearAppState();
			}
		});
	}

	private void bindViews() {
		parkNameView = (TextView) findViewById(R.id.park_name);
		parkAddressView = (TextView) findViewById(R.id.park_address);
		productNameView = (TextView) findViewById(R.id.product_name_text);
		productAmountView = (TextView) findViewById(R.id.product_amount_text);
		beginDateView = (TextView) findViewById(R.id.begin_date_text);
		endDateView = (TextView) findViewById(R.id.end_date_text);
		payTimeView = (TextView) findViewById(R.id.pay_time_text);

		confirmButton = (Button) findViewById(R.id.discount_product_result_OK_layout);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearAppState();
			}
		});

		// Filled from values held in StringHolder; an empty token leaves the layout's default
		// text.
		if (!TextUtils.isEmpty(StringHolder.getPrimaryToken())) {
			parkNameView.setText(StringHolder.getPrimaryToken());
		}
		if (!TextUtils.isEmpty(StringHolder.getSecondaryToken())) {
			parkAddressView.setText(StringHolder.getSecondaryToken());
		}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish never runs and clearAppState
        // handles leaving instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearAppState();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing on destroy keeps a later result screen from showing this order's park name and
		// address.
		StringHolder.clearTokens();
	}
}
