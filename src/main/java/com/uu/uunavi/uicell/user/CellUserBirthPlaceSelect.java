/*
 * A two-level city picker. The top list comes from CityDataReader, and tapping an entry that has
 * children swaps the same ListView to those children; any other tap chooses the city. shown and
 * province record which level is on screen, and the back key climbs from a province to the top
 * before the page closes. The slot number from the intent decides which CityManager slot receives
 * the result.
 */
package com.uu.uunavi.uicell.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.engine.search.data.city.CityDataReader;
import com.uu.engine.search.model.CityInfo;
import com.uu.engine.search.model.CityRecord;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.CityManager;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选城市（家乡、出生地）：先列省与直辖市，点有下级的再列它的城市；选好的城市放进 CityManager 里
 * “city_setting_type” 那一格并标为已更新，打开本页的页面回来时读出
 */
public class CellUserBirthPlaceSelect extends UIActivity {

	private ListView listView;
	private TextView titleText;
	/** 正在列的城市：顶层或某省的下级 */
	private CityInfo[] shown;
	/** 正在列下级的省（直辖市）；列顶层时为null */
	private CityInfo province;
	/**
	 * The CityManager slot to fill, read from "city_setting_type"; it is 3 when the extra is
	 * absent.
	 */
	private int slot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_user_birthplace_select);
		slot = getIntent().getByteExtra("city_setting_type", (byte) 3);
		titleText = (TextView) findViewById(R.id.birthplace_title);
		listView = (ListView) findViewById(R.id.birthplace_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CityInfo city = shown[position];
				CityInfo[] children = city.getChildren();
				// Children are opened only from the top level. Inside a province every tap
				// chooses, so the list never goes deeper than two levels.
				if (province == null && children != null && children.length > 0) {
					showCities(city, children);
				} else {
					choose(city);
				}
			}
		});
		showCities(null, CityDataReader.getTopCities());
	}

	/**
	 * Replaces the whole adapter. A tap's position indexes straight into shown, so shown must
	 * change together with the adapter.
	 */
	private void showCities(CityInfo parent, CityInfo[] cities) {
		province = parent;
		shown = cities;
		// The top level shows the fixed title; a province level shows the province's name.
		titleText.setText(parent == null ? getString(R.string.birthplace_select_title) : parent.getName());
		List names = new ArrayList();
		for (CityInfo city : cities) {
			names.add(city.getName());
		}
		listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, names));
	}

	private void choose(CityInfo city) {
		// Only CityRecord entries are stored. Choosing any other kind of CityInfo just closes the
		// page and marks nothing updated.
		if (city instanceof CityRecord) {
			CityManager.setCity(slot, (CityRecord) city);
			// The updated flag tells the opening page that a new city is waiting in this slot.
			CityManager.setUpdated(slot, true);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 在某省的城市里时，返回键先回到省的列表
		if (keyCode == KeyEvent.KEYCODE_BACK && province != null) {
			showCities(null, CityDataReader.getTopCities());
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
