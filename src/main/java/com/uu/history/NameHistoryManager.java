/*
 * Stores each history type as a JSON array of strings under its own key in one private preferences
 * file. Each public call reads the stored array again, and add rewrites the whole array. Without
 * an application context, reads return empty lists and writes are dropped.
 */
package com.uu.history;

import android.content.Context;
import android.content.SharedPreferences;

import com.uu.uunavi.uicell.base.GlobalApplication;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入历史，按类型分开保存在本地：最近的在前，同名只留一条，每类最多 {@link #MAX_ITEMS} 条。
 * 类型：1 登录账号，2 地点名称与周边分类，8 公交线路，16 公交站，32768 路线地点
 */
public class NameHistoryManager {

	public static final int TYPE_ACCOUNT = 1;

	public static final int TYPE_PLACE_NAME = 2;

	public static final int TYPE_BUS_LINE = 8;

	public static final int TYPE_BUS_STATION = 16;

	public static final int TYPE_ROUTE_PLACE = 32768;

	public static final int MAX_ITEMS = 20;

	private static final String PREFS = "cell_name_history";

	/**
	 * 某类历史，没有时为空的历史
	 */
	public static synchronized NameHistory load(int type) {
		return new NameHistory(read(type));
	}

	public static NameHistory getHistory(int type) {
		return load(type);
	}

	public static NameHistory getInstance(int type) {
		return load(type);
	}

	/** 登录账号的历史 */
	public static NameHistory getInstance() {
		return load(TYPE_ACCOUNT);
	}

	/**
	 * 记一条历史；空白的名称不记
	 */
	public static synchronized void add(int type, String name) {
		if (name == null || name.trim().length() == 0) {
			return;
		}
		String value = name.trim();
		// Runs as one read-modify-write under the class lock. Example: history a, b, c plus " b "
		// becomes b, a, c. Matching is exact after trimming, so names that differ only in case
		// stay as separate entries.
		List<String> names = read(type);
		names.remove(value);
		names.add(0, value);
		// Drops the oldest entries beyond the limit.
		while (names.size() > MAX_ITEMS) {
			names.remove(names.size() - 1);
		}
		write(type, names);
	}

	public static void addName(int type, String name) {
		add(type, name);
	}

	public static void addHistory(int type, String name) {
		add(type, name);
	}

	public static void addRecord(int type, String name) {
		add(type, name);
	}

	/** 清除该类型的全部历史 */
	public static synchronized void clear(int type) {
		write(type, new ArrayList<String>());
	}

	private static SharedPreferences prefs() {
		Context ctx = GlobalApplication.appContext;
		return ctx == null ? null : ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static List<String> read(int type) {
		List<String> names = new ArrayList<String>();
		SharedPreferences p = prefs();
		if (p == null) {
			return names;
		}
		try {
			// The key is type_ followed by the type number. A missing key reads as an empty array,
			// and on a parse error the names read so far are returned.
			JSONArray array = new JSONArray(p.getString("type_" + type, "[]"));
			for (int i = 0; i < array.length(); i++) {
				names.add(array.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return names;
	}

	private static void write(int type, List<String> names) {
		SharedPreferences p = prefs();
		if (p != null) {
			// apply updates memory at once and writes the file in the background.
			p.edit().putString("type_" + type, new JSONArray(names).toString()).apply();
		}
	}
}
