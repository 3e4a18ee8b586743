package com.uu.engine.user.cloud.store;

import com.uu.model.PlaceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户数据（如历史目的地），按类型保存；同名同位置的记录只存一条
 */
public class UserDataStore {

	/** 历史目的地 */
	public static final int TYPE_HISTORY_DEST = 8;

	private static final List<PlaceInfo> records = new ArrayList<PlaceInfo>();

	private static final List<Integer> types = new ArrayList<Integer>();

	/**
	 * 有名称和位置、并且还没有同样的记录时才能保存
	 */
	public static synchronized boolean isSavable(PlaceInfo place, int type) {
		if (place == null || place.getPoint() == null || place.getName() == null) {
			return false;
		}
		for (int i = 0; i < records.size(); i++) {
			PlaceInfo p = records.get(i);
			if (types.get(i) == type && place.getName().equals(p.getName())
					&& place.getPoint().equals(p.getPoint())) {
				return false;
			}
		}
		return true;
	}

	public static synchronized void save(PlaceInfo place) {
		if (place != null) {
			records.add(place);
			types.add(TYPE_HISTORY_DEST);
		}
	}

	/** 删掉一条记录（同一对象） */
	public static synchronized void remove(PlaceInfo place) {
		int index = records.indexOf(place);
		if (index >= 0) {
			records.remove(index);
			types.remove(index);
		}
	}

	public static synchronized List<PlaceInfo> getRecords() {
		return new ArrayList<PlaceInfo>(records);
	}
}
