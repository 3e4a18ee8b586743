/*
 * Builds a fresh map from category keys to drawable resource ids on every call.
 */
package com.uu.uunavi.uicommon;

import com.uu.uunavi.R;

import java.util.HashMap;

/**
 * 周边分类的图标：按分类码的十六进制小写（不补零，如 0x1100 为 "1100"）取图标
 */
public class CategoryIcons {

	public static HashMap getIconMap() {
		HashMap icons = new HashMap();
		// toHexString gives lowercase text with no leading zeros, so 0x0500 is stored as "500" and
		// 0x0B00 as "b00"; lookups must use the same form.
		icons.put(Integer.toHexString(0x0500), R.drawable.search_category_shopping_icon);
		icons.put(Integer.toHexString(0x0900), R.drawable.search_category_hospital_icon);
		icons.put(Integer.toHexString(0x0B00), R.drawable.search_category_bus_icon);
		icons.put(Integer.toHexString(0x0E00), R.drawable.search_category_scenic_icon);
		icons.put(Integer.toHexString(0x0F00), R.drawable.search_category_education_icon);
		icons.put(Integer.toHexString(0x1100), R.drawable.search_category_parking_icon);
		icons.put(Integer.toHexString(0x1200), R.drawable.search_category_gas_station_icon);
		return icons;
	}
}
