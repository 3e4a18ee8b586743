/*
 * Reuses the shared group-buy list layout: it sets the pay title, makes the summary text and the
 * action button visible, and fills them from GroupBuyDeal.getCurrent().
 */
package com.uu.uunavi.uicell.groupbuy;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.uu.engine.user.groupbuy.model.GroupBuyDeal;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 购买正在看的团购：显示团购与价格；支付在这里不能完成，点支付只提示未付款
 */
public class CellGroupBuyAlipay extends UIActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_groupbuy_list);
		((TextView) findViewById(R.id.cell_groupbuy_title)).setText(R.string.cell_groupbuy_pay_title);
		findViewById(R.id.cell_groupbuy_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		GroupBuyDeal deal = GroupBuyDeal.getCurrent();
		TextView summary = (TextView) findViewById(R.id.cell_groupbuy_summary);
		summary.setVisibility(View.VISIBLE);
		if (deal != null) {
			// The deal title goes on the first line and the price, formatted by
			// DensityUtil.formatPrice after a yuan sign, on the second. Without a current deal the
			// summary is visible but empty.
			summary.setText(deal.getTitle() + "\n￥" + DensityUtil.formatPrice(deal.getPrice()));
		}
		Button pay = (Button) findViewById(R.id.cell_groupbuy_action);
		pay.setVisibility(View.VISIBLE);
		pay.setText(R.string.cell_groupbuy_pay);
		// The button is disabled when there is no current deal or when that deal is not buyable.
		pay.setEnabled(deal != null && deal.isBuyable());
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showToast(getString(R.string.cell_groupbuy_pay_unavailable));
			}
		});
	}
}
