/*
 * Two-level area picker for name search. Provinces come from SrchAddrInfoProvider, which is loaded
 * once if it is empty. Tapping a province that has children replaces the list with those children.
 * Tapping a child, or a province without children, stores that area as the search city in
 * CityManager slot 0, flags the slot as updated and closes the page.
 */
package com.uu.uunavi.uicell;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.engine.search.model.CityRecord;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.area.SrchAddrInfoProvider;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.CityManager;
import com.uu.uunavi.uicommon.UIActivity;

import uu.com.area.AreaComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称检索的城市：先列出省（直辖市），点一个省列出它的下一级，点下一级（或没有下一级的省）后记为检索的城市
 * （CityManager 的 0 号）并关闭
 */
public class CellSearchNameCitySetting extends UIActivity {

	/**
	 * Held in the same order as names, so a list position indexes both.
	 */
	private final List<AreaComponent> shown = new ArrayList<AreaComponent>();

	private final List<String> names = new ArrayList<String>();

	private ArrayAdapter<String> adapter;

	private TextView title;

	/** 正列着省一级 */
	private boolean atProvinces = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_groupbuy_list);
		title = (TextView) findViewById(R.id.cell_groupbuy_title);
		title.setText(R.string.cell_search_city_title);
		findViewById(R.id.cell_groupbuy_back).setOnClickListener(new FinishActivityClickListener(this));
		ListView list = (ListView) findViewById(R.id.cell_groupbuy_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AreaComponent area = shown.get(position);
				// Once the page has left the province level, every tap chooses an area, even one
				// with children, so at most two levels are shown.
				if (atProvinces && area.getChildren() != null && !area.getChildren().isEmpty()) {
					atProvinces = false;
					title.setText(area.getName());
					show(area.getChildren());
				} else {
					choose(area);
				}
			}
		});
		List<AreaComponent> provinces = SrchAddrInfoProvider.getComponents();
		// load() runs only when the first read gave nothing, and the list is re-read only if load
		// returns true. Otherwise the page shows an empty list.
		if ((provinces == null || provinces.isEmpty()) && SrchAddrInfoProvider.load()) {
			provinces = SrchAddrInfoProvider.getComponents();
		}
		show(provinces);
	}

	private void show(List<AreaComponent> areas) {
		shown.clear();
		names.clear();
		// A null list shows an empty page.
		if (areas != null) {
			for (AreaComponent area : areas) {
				shown.add(area);
				names.add(area.getName());
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void choose(AreaComponent area) {
		CityRecord city = new CityRecord();
		try {
			// The area code must be numeric, for example "123" becomes 123. A non-numeric code
			// returns without storing anything, and the page stays open.
			city.setCityCode(Integer.parseInt(area.getCode()));
		} catch (NumberFormatException e) {
			return;
		}
		city.setCityName(area.getName());
		// The region name is set to an empty string on the stored city.
		city.setRegionName("");
		CityManager.setCity(0, city);
		// The flag lets CellSearchNameViewPager's onResume notice the new city and reload it.
		CityManager.setUpdated(0, true);
		finish();
	}
}
