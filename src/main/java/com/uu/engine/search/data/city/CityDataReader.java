/*
 * Loads the administrative-area tree from an app asset at most once and keeps it in two static
 * structures: a map from code to record for lookups and an array of top-level records with their
 * children. table() performs the lazy load under the class lock, so the first caller of findCity
 * or getTopCities pays for reading and parsing the file. Later calls reuse the cache even if that
 * first load produced an empty map.
 */
package com.uu.engine.search.data.city;

import android.content.Context;
import android.util.Log;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.search.model.CityRecord;
import com.uu.uunavi.uicell.base.GlobalApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 行政区划表，读自程序的 area/area_data（省、市、区县的树：name、code、lat、lon，坐标单位 1/2560 秒），
 * 按 6 位代码查城市记录
 */
public class CityDataReader {

	static final String AREA_FILE = "area/area_data";

	private static Map<Integer, CityRecord> cities;

	/** 顶层（省、直辖市）记录，带下级 */
	private static CityRecord[] top = new CityRecord[0];

	/** 代码对应的城市记录，没有时为空 */
	public CityRecord findCity(int code) {
		// A fresh instance reads the same static table, so creating many readers does not reload
		// the file.
		return table().get(code);
	}

	/** 顶层的城市（省、直辖市），各带下级城市 */
	public static CityRecord[] getTopCities() {
		// Called first so the lazy load, which sets top, has finished before top is read.
		table();
		synchronized (CityDataReader.class) {
			// The clone protects the array, but the records and their children are still shared.
			return top.clone();
		}
	}

	static synchronized Map<Integer, CityRecord> table() {
		if (cities == null) {
			// Whatever load returns is cached, including an empty map when there is no context or
			// the file fails, so no later call retries.
			cities = load(GlobalApplication.appContext);
		}
		return cities;
	}

	static Map<Integer, CityRecord> load(Context context) {
		Map<Integer, CityRecord> table = new HashMap<Integer, CityRecord>();
		// With no application context, nothing is read and the empty map is returned.
		if (context == null) {
			return table;
		}
		try {
			InputStream in = context.getAssets().open(AREA_FILE);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			// The whole file is buffered before parsing because JSONArray parses from a complete
			// string.
			top = add(table, new JSONArray(out.toString("UTF-8")), null);
		} catch (IOException e) {
			Log.w("CityDataReader", "no area data: " + e);
		} catch (JSONException e) {
			Log.w("CityDataReader", "bad area data: " + e);
		}
		return table;
	}

	private static CityRecord[] add(Map<Integer, CityRecord> table, JSONArray nodes, String province)
			throws JSONException {
		CityRecord[] records = new CityRecord[nodes.length()];
		for (int i = 0; i < nodes.length(); i++) {
			JSONObject o = nodes.getJSONObject(i);
			CityRecord city = new CityRecord();
			// Codes are stored as strings in the file and parsed to int; the id is set to the same
			// value.
			city.setCode(Integer.parseInt(o.getString("code")));
			city.setId(city.getCode());
			city.setName(o.getString("name"));
			// Top-level nodes use their own name as the province. Every lower level inherits it,
			// so a district gets its province's name rather than its city's.
			city.setProvince(province == null ? o.getString("name") : province);
			// A missing lat or lon becomes 0 through optInt.
			city.center = new GeoPoint(o.optInt("lat"), o.optInt("lon"));
			// A later node with the same code replaces the earlier one in the map, although both
			// stay in the tree.
			table.put(city.getCode(), city);
			JSONArray children = o.optJSONArray("children");
			if (children != null && children.length() > 0) {
				city.setChildren(add(table, children, city.getProvince()));
				city.setNodeType(CityRecord.NODE_WITH_CHILDREN);
			}
			records[i] = city;
		}
		return records;
	}
}
