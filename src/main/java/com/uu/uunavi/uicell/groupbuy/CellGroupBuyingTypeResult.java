/*
 * Lists the deals of the shop held in ShopInfoCache. The deals are kept in a field parallel to the
 * text rows, so a tap at position i picks deals[i]. That deal is made current and its detail page
 * is opened.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.uu.engine.user.groupbuy.model.GroupBuyBranch;
import com.uu.engine.user.groupbuy.model.GroupBuyDeal;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.ShopInfoCache;
import com.uu.uunavi.uicommon.UIActivity;
import java.util.ArrayList;
import java.util.List;

/**
 * 一家店的团购（详情页“本店其他团购”查到的）：列出标题与价格，点一条看它的详情
 */
public class CellGroupBuyingTypeResult extends UIActivity {

	private final List<GroupBuyDeal> deals = new ArrayList<GroupBuyDeal>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_groupbuy_list);
		GroupBuyBranch shop = ShopInfoCache.getShopInfo();
		TextView title = (TextView) findViewById(R.id.cell_groupbuy_title);
		// Without a cached shop, the title falls back to a generic string, and the list stays
		// empty because the loop below is skipped.
		title.setText(shop != null ? shop.getName() : getString(R.string.cell_groupbuy_shop_deals));
		findViewById(R.id.cell_groupbuy_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		List<String> rows = new ArrayList<String>();
		if (shop != null) {
			for (GroupBuyDeal deal : shop.getDeals()) {
				deals.add(deal);
				// Filled in the same loop as deals, so row i and deal i always match.
				rows.add(deal.getTitle() + "  ￥" + DensityUtil.formatPrice(deal.getPrice()));
			}
		}
		ListView list = (ListView) findViewById(R.id.cell_groupbuy_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The intent below carries no extras, so the deal reaches the detail page only
				// through GroupBuyDeal.setCurrent.
				GroupBuyDeal.setCurrent(deals.get(position));
				// When a CellGroupBuyingDetail is already open, ExitToActivityBefore is called for
				// it before the new detail page starts.
				if (IsActivityOpened(CellGroupBuyingDetail.class)) {
					ExitToActivityBefore(CellGroupBuyingDetail.class);
				}
				startActivity(new Intent(CellGroupBuyingTypeResult.this, CellGroupBuyingDetail.class));
			}
		});
	}
}
