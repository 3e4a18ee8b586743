/*
 * Static tables turn ids into display labels for weekdays, periods, vehicle types and refund
 * types, and an unknown id returns null. buildWeekdayItems uses the weekday table to make one
 * unchecked TitleFlag per weekday, then checks those whose key appears in the given array.
 */
package com.uu.uunavi.common;

import com.uu.uunavi.ui.viewmodel.TitleFlag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ProductFormatter {

	/**
	 * A TreeMap keeps the keys sorted "1" to "7", which fixes the order of getWeekdayKeys and of
	 * the built items.
	 */
	static Map<String, String> weekdayNames = new TreeMap<String, String>();

	static {
		weekdayNames.put("1", "一");
		weekdayNames.put("2", "二");
		weekdayNames.put("3", "三");
		weekdayNames.put("4", "四");
		weekdayNames.put("5", "五");
		weekdayNames.put("6", "六");
		weekdayNames.put("7", "日");
	}

	static Map<Integer, String> periodNames = new HashMap<>();
	static {
		periodNames.put(1, "天");
		periodNames.put(2, "个月");
	}

	static Map<Integer, String> vehicleTypeNames = new HashMap<>();
	static {
		vehicleTypeNames.put(0, "通用类型");
		vehicleTypeNames.put(1, "小型汽车");
		vehicleTypeNames.put(2, "中型汽车");
		vehicleTypeNames.put(3, "大型汽车");
	}

	static Map<Integer, String> refundTypeNames = new HashMap<>();
	static {
		refundTypeNames.put(1, "线上退款");
		refundTypeNames.put(2, "线下退款");
	}

	public static String getWeekdayName(String weekdayId) {
		return weekdayNames.get(weekdayId);
	}

	public static String[] getWeekdayKeys() {
		return weekdayNames.keySet().toArray(new String[]{});
	}

	public static String getPeriodName(int periodId) {
		return periodNames.get(periodId);
	}

	public static String getVehicleTypeName(int type) {
		return vehicleTypeNames.get(type);
	}

	public static String getRefundTypeName(int type) {
		return refundTypeNames.get(type);
	}

	public static List<TitleFlag> buildWeekdayItems(String[] weekdays) {
		List<TitleFlag> items = new ArrayList<>();
		// A null array gives an empty list, not seven unchecked items.
		if (weekdays != null) {
			String[] allWeekdays = getWeekdayKeys();
			for (String week : allWeekdays) {
				TitleFlag item = new TitleFlag();
				item.setName(getWeekdayName(week));
				item.setChecked(false);
				items.add(item);
			}
			// Index i points at the same weekday in allWeekdays and items because both were filled
			// in one pass; e.g. {"3","7"} checks items 2 and 6, while unknown or repeated keys add
			// nothing.
			for (int i = 0; i < allWeekdays.length; i++) {
				for (int j = 0; j < weekdays.length; j++) {
					if (allWeekdays[i].equals(weekdays[j])) {
						items.get(i).setChecked(true);
					}
				}
			}
		}
		return items;
	}

}
