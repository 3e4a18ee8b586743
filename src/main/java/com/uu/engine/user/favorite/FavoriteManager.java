/*
 * Keeps the route page's favourite places as one JSON array string in private SharedPreferences,
 * with at most one entry per type. getPlaces parses that array into new FavoritePlace objects on
 * each call. updatePlace reads the places, drops the entry with the same type, appends the new one
 * and commits the whole array back. Both are synchronized on the singleton, so one
 * read-modify-write cannot interleave with another. Without an application context, reads give an
 * empty list and writes return false.
 */
package com.uu.engine.user.favorite;

import android.content.Context;
import android.content.SharedPreferences;

import com.uu.uunavi.uicell.base.GlobalApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 路线页的常用地点：预设的几个（按类型）和自定义的，存在偏好设置里。
 * 同一类型只有一个地点，再设置时换掉原来的。
 */
public class FavoriteManager {

	/**
	 * Type codes of the preset places; setPreset passes any kind through unchanged, so nothing
	 * here limits a stored type to these values.
	 */
	public static final short PRESET_FIRST = 1;

	public static final short PRESET_SECOND = 2;

	public static final short PRESET_THIRD = 3;

	private static final String PREFS = "route_favorites";

	private static final String KEY_PLACES = "places";

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static final FavoriteManager instance = new FavoriteManager();

	public static FavoriteManager getInstance() {
		return instance;
	}

	/** 所有常用地点（副本）；读不出时为空表 */
	public synchronized ArrayList getPlaces() {
		ArrayList places = new ArrayList();
		SharedPreferences prefs = prefs();
		if (prefs == null) {
			return places;
		}
		try {
			// A missing key parses as "[]", which yields an empty list rather than an error.
			JSONArray array = new JSONArray(prefs.getString(KEY_PLACES, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				FavoritePlace place = new FavoritePlace();
				// type, lon and lat use getInt, which throws on a missing or non-numeric value,
				// ending the loop with only the entries parsed before it; name and address fall
				// back to "".
				place.setType((short) json.getInt("type"));
				place.setName(json.optString("name"));
				place.setAddress(json.optString("address"));
				place.setLongitude(json.getInt("lon"));
				place.setLatitude(json.getInt("lat"));
				places.add(place);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return places;
	}

	/** 设置预设地点 kind；返回是否存下 */
	public boolean setPreset(short kind, String name, String address, int longitude, int latitude) {
		return updatePlace(kind, name, address, longitude, latitude);
	}

	/** 存下类型为 type 的地点，换掉同类型原有的；返回是否存下 */
	public synchronized boolean updatePlace(short type, String name, String address, int longitude,
			int latitude) {
		SharedPreferences prefs = prefs();
		if (prefs == null) {
			return false;
		}
		// getPlaces takes the same monitor again, which works because synchronized is reentrant.
		ArrayList places = getPlaces();
		JSONArray array = new JSONArray();
		try {
			for (Object item : places) {
				FavoritePlace place = (FavoritePlace) item;
				// Skipping the same type keeps one entry per type, and the new entry always goes
				// last, so types [1,2,3] updated with type 2 become [1,3,2].
				if (place.getType() != type) {
					array.put(toJson(place.getType(), place.getName(), place.getAddress(),
							place.getLongitude(), place.getLatitude()));
				}
			}
			array.put(toJson(type, name, address, longitude, latitude));
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		// commit writes synchronously and returns whether the write was stored.
		return prefs.edit().putString(KEY_PLACES, array.toString()).commit();
	}

	private static JSONObject toJson(short type, String name, String address, int longitude,
			int latitude) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("type", type);
		json.put("name", name);
		json.put("address", address);
		json.put("lon", longitude);
		json.put("lat", latitude);
		return json;
	}

	private static SharedPreferences prefs() {
		Context context = GlobalApplication.appContext;
		// Returns null while the global context is not set, and both callers treat that as storage
		// being unavailable.
		return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
