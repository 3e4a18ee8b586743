/*
 * Keeps a process-wide list of picked cities for each search-kind key, newest first, capped at ten
 * entries, with at most one entry per name. Both methods are synchronized on the class, so a read
 * never sees a half-finished update.
 */
package com.uu.engine.history.store;

import com.uu.engine.history.model.CitySearchHit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 城市选择页按名称选过的城市，按检索的种类（"busSrch" 公交，"crossSrch" 路口）分开记，最近选的在前，同名的只留一条
 */
public class HistoryStore {

	/** 每种最多记的条数 */
	private static final int MAX_ENTRIES = 10;

	private static final Map<String, List<CitySearchHit>> entries = new HashMap<String, List<CitySearchHit>>();

	public static synchronized List getEntries(String key) {
		List<CitySearchHit> list = entries.get(key);
		// Returns a copy, so callers can't change the stored list; an unknown key gives an empty
		// list, never null.
		return list == null ? new ArrayList<CitySearchHit>() : new ArrayList<CitySearchHit>(list);
	}

	public static synchronized void addEntry(String key, CitySearchHit hit) {
		List<CitySearchHit> list = entries.get(key);
		if (list == null) {
			list = new ArrayList<CitySearchHit>();
			entries.put(key, list);
		}
		// Walks backwards so that a removal doesn't shift indexes still to be checked. Re-adding a
		// city moves it to the front instead of duplicating it.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).getName().equals(hit.getName())) {
				list.remove(i);
			}
		}
		list.add(0, hit);
		// Trims from the tail, so the oldest picks go first once an eleventh name arrives.
		while (list.size() > MAX_ENTRIES) {
			list.remove(list.size() - 1);
		}
	}
}
