/*
 * Shows the engine's current hotel: its name as the title, its address and phone, and one text row
 * per room. Without a current hotel the page closes at once.
 */
package com.uu.uunavi.uicell.hotel;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.engine.user.hotel.HotelEngine;
import com.uu.engine.user.hotel.bean.HotelResult;
import com.uu.engine.user.hotel.entity.HotelRoom;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店列表里选中的酒店：名称、地址、电话和它的房型（床型、早餐、每晚价格）
 */
public class CellHotelPropertyPackageList extends UIActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_hotel_property_package_list);
		findViewById(R.id.btn_back).setOnClickListener(new FinishActivityClickListener(this));
		HotelResult hotel = HotelEngine.getInstance().getCurrentHotel();
		// The early return keeps the lines below from reading a null hotel after finish().
		if (hotel == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.title)).setText(hotel.getName());
		((TextView) findViewById(R.id.hotel_address)).setText(hotel.getAddress());
		((TextView) findViewById(R.id.hotel_phone)).setText(hotel.getPhone());
		List<String> rows = new ArrayList<String>();
		// A hotel without detail gets an empty room list.
		if (hotel.getDetail() != null) {
			for (HotelRoom room : hotel.getDetail().getRooms()) {
				// Each row is the room name, bed and breakfast separated by two spaces. A fixed
				// sign character and the price formatted by DensityUtil.formatPrice follow.
				rows.add(room.getName() + "  " + room.getBed() + "  " + room.getBreakfast() + "  \uffe5"
						+ DensityUtil.formatPrice(room.getPrice()));
			}
		}
		((ListView) findViewById(R.id.room_list)).setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, rows));
	}
}
