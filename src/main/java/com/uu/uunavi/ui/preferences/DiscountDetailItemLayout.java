/*
 * Coupon row that fills in a name, a type, validity dates and a count of other parking lots from a
 * UserService. The constructor inflates the layout into the view itself and caches its text views,
 * and setData then copies each field across. A type, begin or end value of -1 is skipped, leaving
 * the matching view's text as it was.
 */
package com.uu.uunavi.ui.preferences;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.product.model.UserService;
import com.uu.uunavi.common.ProductTypeUtil;
import com.uu.uunavi.util.DateUtil;
import com.uu.uunavi.util.ValueUtil;

/**
 * 用户的优惠券item布局
 * 
 * 
 */
public class DiscountDetailItemLayout extends RelativeLayout {

	private TextView productNameText;
	private TextView productTypeText;
	private TextView startTimeText;
	private TextView endTimeText;
	private TextView otherParkText;
	private Context context;
	private long startMillis;
	private long endMillis;

	public DiscountDetailItemLayout(Context context) {
		super(context);
		this.context = context;

		initViews();
	}

	private void initViews() {
		inflate(context, R.layout.discount_detail_item_layout, this);

		productNameText = (TextView) findViewById(R.id.discount_product_name);
		productTypeText = (TextView) findViewById(R.id.discount_product_type);
		startTimeText = (TextView) findViewById(R.id.discount_start_time);
		endTimeText = (TextView) findViewById(R.id.discount_end_time);
		otherParkText = (TextView) findViewById(R.id.other_park_text);
	}

	/**
	 * 设置数据
	 */
	public void setData(UserService userService) {
		if (userService != null) {

			// A blank name sets empty text explicitly, unlike the type and dates, which keep their
			// previous text when missing.
			String productName = userService.getProductName();
			if (ValueUtil.isNotBlank(productName)) {
				productNameText.setText(productName);
			} else {
				productNameText.setText("");
			}

			int productType = userService.getProductType();// 优惠类型
			if (productType != -1) {
				String productTypeStr = ProductTypeUtil
						.getProductTypeName(productType);
				if (!TextUtils.isEmpty(productTypeStr)) {
					productTypeText.setText(productTypeStr);
				}

			}

			// Begin time is in seconds and may be fractional; multiplying by 1000 gives
			// milliseconds, so 1.5 becomes 1500.
			double beginTime = userService.getBeginTime();
			if (beginTime != -1) {
				startMillis = (long) (beginTime * 1000);
				startTimeText.setText(DateUtil.formatDateInZone(startMillis,DateUtil.getShanghaiTimeZone()));
			}
			double endTime = userService.getEndTime();
			if (endTime != -1) {
				// 1 ms is subtracted so an end at midnight shows as the previous day, e.g.
				// 00:00:00.000 becomes 23:59:59.999. The start and end dates are both formatted
				// in the Shanghai zone.
				endMillis = (long) (endTime * 1000)-1;
				endTimeText.setText(DateUtil.formatDateInZone(endMillis,DateUtil.getShanghaiTimeZone()));

			}

			// Only the scopes after the first count as other lots, so three scopes show a count of
			// 2. With one scope or none, the label's visibility is not touched here.
			if (userService.getUseScopes() != null
					&& userService.getUseScopes().length > 1) {
				otherParkText.setText("其它" + (userService.getUseScopes().length - 1) + "家停车场");
				otherParkText.setVisibility(View.VISIBLE);
			}

		}
	}

}
