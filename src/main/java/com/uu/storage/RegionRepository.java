/*
 * Serves the stored name history of a given type as a DistrictList, and adds new names to that
 * same history.
 */
package com.uu.storage;

import com.uu.history.NameHistoryItem;
import com.uu.history.NameHistoryManager;
import com.uu.region.District;
import com.uu.region.DistrictList;

/**
 * 周边检索页的输入历史：与 {@link NameHistoryManager} 是同一份数据、同样的类型
 */
public class RegionRepository {

	public static DistrictList getHistory(int type) {
		NameHistoryItem[] items = NameHistoryManager.load(type).getItems();
		District[] districts = new District[items.length];
		for (int i = 0; i < items.length; i++) {
			// Only the name carries over, so each District is built from it alone, in the order
			// the history returns the items.
			districts[i] = new District(items[i].getName());
		}
		return new DistrictList(districts);
	}

	public static void addHistory(int type, String name) {
		NameHistoryManager.add(type, name);
	}
}
