/*
 * Builds one list row per PriceInfo and hands the rows to AlbumListAdapter. Each row is a
 * ListHolder whose position holds the row layout and whose items pair a view id in level with
 * content. That content is a time span, numbered cost notes, up to four period prices, a
 * ButtonItem that shows the price block, and the shared remark. The constructor only stores the
 * data; onCreate sets the root layout to half the display height before populateList fills the
 * list.
 */
package com.uu.uunavi.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.model.PriceInfo;
import com.uu.uunavi.ui.adapter.AlbumListAdapter;
import com.uu.uunavi.ui.viewmodel.ButtonItem;
import com.uu.uunavi.ui.viewmodel.ListHolder;
import com.uu.uunavi.ui.viewmodel.TextItem;

import java.util.ArrayList;
import java.util.List;

public class PriceListDialog extends Dialog {

	private ListView listView;
	private Context context;
	private List<PriceInfo> items;
	private String remark;

	/**
	 * items must be non-null and context must be an Activity, since populateList calls
	 * items.size() and onCreate casts the context.
	 */
	public PriceListDialog(Context context, List<PriceInfo> items, String remark) {
		super(context, R.style.Dialog);
		this.context = context;
		this.items = items;
		this.remark = remark;
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_dialog_listview);

		Display currentDisplay = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		LinearLayout rootLayout = (LinearLayout) findViewById(R.id.dialog_root_layout);
		ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
		// Half the display height in pixels, e.g. a 1920-pixel display gives 960; content is
		// aligned to the top of that space.
		params.height = currentDisplay.getHeight() / 2;
		rootLayout.setLayoutParams(params);
		rootLayout.setGravity(Gravity.TOP);

		listView = (ListView) findViewById(R.id.listView);

		TextView dialogTitle = (TextView) findViewById(R.id.dialogTitle);
		dialogTitle.setText("收费标准");
		populateList();
	}

	/**
	 * Slots for period prices, filled in order; four slots match the four periods checked below,
	 * so the index cannot pass the end.
	 */
	private static final int[] priceTextIds = new int[] {
		R.id.price_leaguer_first_text,
		R.id.price_leaguer_second_text,
		R.id.price_leaguer_third_text,
		R.id.price_leaguer_fourth_text };

	private void populateList() {
		TextItem textItem;
		int priceSize = items.size();
		List<ListHolder> listHolder = new ArrayList<ListHolder>(priceSize);

		for (int i = 0; i < priceSize; i++) {
			PriceInfo priceInfo = (PriceInfo) items.get(i);

			ListHolder holder = new ListHolder();
			holder.position = R.layout.layout_park_detail_item;
			// 收费时间段
			textItem = new TextItem();
			textItem.level = R.id.price_span_text;
			textItem.viewType = 0;
			// Only the first hyphen becomes a tilde, e.g. "7:00-19:00" becomes "7:00~19:00".
			if (priceInfo.getTimes() != null)
				textItem.text3 = priceInfo.getTimes().replaceFirst("-", "~");
			holder.items.add(textItem);

			// 收费说明
			textItem = new TextItem();
			textItem.level = R.id.price_cost_text;
			textItem.viewType = 0;
			List<String> curCostArray = priceInfo.getCosts();
			if (curCostArray != null) {
				// Numbers the notes only when the list has two or more and puts two line
				// separators between them. For example, ["A","B"] gives "1.A", a blank line, then
				// "2.B", while ["A"] gives just "A". Empty entries are skipped but keep their
				// number.
				StringBuilder sBuilder = new StringBuilder();
				for (int j = 0; j < curCostArray.size(); j++) {
					String costStr = curCostArray.get(j);
					if (!TextUtils.isEmpty(costStr)) {
						if (j == 0) {
							if (curCostArray.size() > 1)
								sBuilder.append((j + 1) + ".");
						sBuilder.append(costStr);
						} else {
							String temp = System.getProperty("line.separator");
							sBuilder.append(temp + temp);
							sBuilder.append((j + 1) + ".");
							sBuilder.append(costStr);
						}
					}
				}
				textItem.text3 = sBuilder.toString();
			}
			holder.items.add(textItem);

			// 收费标准
			String costPerMonth = priceInfo.getMonth();
			String costPerSeason = priceInfo.getSeason();
			String costHalfYear = priceInfo.getHalfYear();
			String costPerYear = priceInfo.getYear();
			// Each non-empty period takes the next free slot, so a PriceInfo with only season and
			// year prices puts season in the first slot and year in the second.
			int curTextIndex = 0;

			if (!TextUtils.isEmpty(costPerMonth)) {
				textItem = new TextItem();
				textItem.level = priceTextIds[curTextIndex++];
				textItem.viewType = 0;
				if (priceInfo.getTimes() != null)
					textItem.text3 = costPerMonth;
				holder.items.add(textItem);
			}
			if (!TextUtils.isEmpty(costPerSeason)) {
				textItem = new TextItem();
				textItem.level = priceTextIds[curTextIndex++];
				textItem.viewType = 0;
				if (priceInfo.getTimes() != null)
					textItem.text3 = costPerSeason;
				holder.items.add(textItem);
			}
			if (!TextUtils.isEmpty(costHalfYear)) {
				textItem = new TextItem();
				textItem.level = priceTextIds[curTextIndex++];
				textItem.viewType = 0;

				if (priceInfo.getTimes() != null)
					textItem.text3 = costHalfYear;
				holder.items.add(textItem);
			}

			if (!TextUtils.isEmpty(costPerYear)) {
				textItem = new TextItem();
				textItem.level = priceTextIds[curTextIndex++];
				textItem.viewType = 0;
				if (priceInfo.getTimes() != null)
					textItem.text3 = costPerYear;
				holder.items.add(textItem);
			}

			ButtonItem buttonItem = new ButtonItem();
			buttonItem.level = R.id.price_leaguer_layout;
			buttonItem.viewType = 7;
			// The price row layout is visible only when at least one period price was found.
			buttonItem.visible = curTextIndex > 0;
			holder.items.add(buttonItem);

			textItem = new TextItem();
			textItem.level = R.id.remark_text;
			textItem.viewType = 0;
			// The same remark from the constructor goes on every row; a null or empty remark hides
			// the view.
			if (!TextUtils.isEmpty(remark)) {
				textItem.text3 = "注：" + remark;
				textItem.visible = true;
			} else {
				textItem.visible = false;
			}
			holder.items.add(textItem);

			listHolder.add(holder);
		}

		// One holder per PriceInfo, so an empty items list gives an empty list.
		AlbumListAdapter adapter = new AlbumListAdapter(context, listHolder);
		listView.setAdapter(adapter);
	}
}
