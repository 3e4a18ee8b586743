/*
 * Lists the hotels of the engine's current results, one row of name and address each. Tapping a
 * hotel makes it the engine's current hotel and then opens its room list.
 */
package com.uu.uunavi.uicell.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.engine.user.hotel.HotelEngine;
import com.uu.engine.user.hotel.bean.HotelResult;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店检索的结果：列出引擎这一页的酒店（名称、地址），点一家看它的房型
 */
public class CellHotelSearchResult extends UIActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_hotel_search_result);
		((TextView) findViewById(R.id.title)).setText(R.string.hotel_search_result_title);
		findViewById(R.id.btn_back).setOnClickListener(new FinishActivityClickListener(this));
		// The same list builds the rows and answers taps, so row positions and list indexes match.
		final List<HotelResult> hotels = HotelEngine.getInstance().getResults();
		List<String> rows = new ArrayList<String>();
		for (HotelResult hotel : hotels) {
			// The newline puts the address on a second line within the row.
			rows.add(hotel.getName() + "\n" + hotel.getAddress());
		}
		ListView list = (ListView) findViewById(R.id.hotel_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list has no headers, so position is used directly. setCurrentHotel must come
				// before startActivity, because the room page reads the current hotel in onCreate
				// and closes when it is null.
				HotelEngine.getInstance().setCurrentHotel(hotels.get(position));
				startActivity(new Intent(CellHotelSearchResult.this, CellHotelPropertyPackageList.class));
			}
		});
	}
}
