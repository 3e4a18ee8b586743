/*
 * Keeps saved places, such as past destinations, in a static list with a parallel list of type
 * codes at the same indexes. Every public method is synchronized on the class and calls load
 * first. The file is read lazily, only on the first call. Each change rewrites the whole file.
 * Only the places are written, so every record read back gets TYPE_HISTORY_DEST.
 */
package com.uu.engine.user.cloud.store;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uu.common.util.CopyFile;
import com.uu.engine.common.util.KeyHelper;
import com.uu.model.PlaceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户数据（如历史目的地），按类型保存；同名同位置的记录只存一条。
 * 记录存在根目录下 cloud/userdata.json，第一次用到时读出，每次改动后写回
 */
public class UserDataStore {

	/** 历史目的地 */
	public static final int TYPE_HISTORY_DEST = 8;

	/**
	 * records and types must change together; index i of types is the type of record i.
	 */
	private static final List<PlaceInfo> records = new ArrayList<PlaceInfo>();

	private static final List<Integer> types = new ArrayList<Integer>();

	private static boolean loaded;

	/**
	 * 有名称和位置、并且还没有同样的记录时才能保存
	 */
	public static synchronized boolean isSavable(PlaceInfo place, int type) {
		// A place without a point or a name is never savable. A place matches an existing record
		// only when the type, the name and the point (compared with equals) are all the same.
		if (place == null || place.getPoint() == null || place.getName() == null) {
			return false;
		}
		load();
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
			load();
			// save itself adds without a duplicate check; isSavable is that check.
			records.add(place);
			types.add(TYPE_HISTORY_DEST);
			store();
		}
	}

	/** 删掉一条记录（同一对象） */
	public static synchronized void remove(PlaceInfo place) {
		load();
		// Found with indexOf, that is, by PlaceInfo's equals. The same index is then removed from
		// both lists to keep them aligned.
		int index = records.indexOf(place);
		if (index >= 0) {
			records.remove(index);
			types.remove(index);
			store();
		}
	}

	public static synchronized List<PlaceInfo> getRecords() {
		load();
		// Returns a copy, so callers can change the list without affecting the stored records.
		return new ArrayList<PlaceInfo>(records);
	}

	private static File storeFile() {
		return new File(KeyHelper.directory(KeyHelper.ROOT_PATH, "cloud"), "userdata.json");
	}

	/** 文件里的记录（save 存的都是历史目的地） */
	private static void load() {
		if (loaded) {
			return;
		}
		// The flag is set before reading, so a missing or unreadable file is not retried and the
		// store starts empty.
		loaded = true;
		String text = CopyFile.readFileText(storeFile());
		List<PlaceInfo> stored = text == null ? null
				: new Gson().<List<PlaceInfo>>fromJson(text, new TypeToken<List<PlaceInfo>>() {}.getType());
		if (stored != null) {
			for (PlaceInfo place : stored) {
				records.add(place);
				types.add(TYPE_HISTORY_DEST);
			}
		}
	}

	private static void store() {
		CopyFile.writeFileText(storeFile(), new Gson().toJson(records));
	}
}
