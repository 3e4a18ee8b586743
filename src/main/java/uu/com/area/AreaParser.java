package uu.com.area;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the area data (a JSON array of provinces, each with its cities and counties under
 * "children") into the component tree.
 *
 * <pre>
 * [{"name": "北京市", "type": 110000, "code": "110000", "alias": "北京", "flags": 0,
 *   "lat": 367757107, "lon": 1072810598, "rect": [west, north, east, south], "children": [...]}]
 * </pre>
 * Coordinates are in 1/2560 arc-second; the centre goes to setPoint(lat, lon) and the bounds to
 * setRect(west, north, east, south), the order in which GeoPoint and GeoRect take them.
 */
class AreaParser {

	/**
	 * The top-level components; empty when the data is missing or can't be read.
	 */
	static List<AreaComponent> parse(String data) {
		List<AreaComponent> result = new ArrayList<AreaComponent>();
		if (data == null || data.trim().length() == 0) {
			return result;
		}
		try {
			parseArray(new JSONArray(data), null, result);
		} catch (JSONException e) {
			e.printStackTrace();
			result.clear();
		}
		return result;
	}

	private static void parseArray(JSONArray array, AreaComponent parent, List<AreaComponent> out) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			AreaComponent component = new AreaComponent();
			component.setName(json.getString("name"));
			component.setType(json.getInt("type"));
			component.setCode(json.optString("code", String.valueOf(json.getInt("type"))));
			component.setAlias(json.optString("alias", null));
			component.setFlags(json.optInt("flags", 0));
			component.setPoint(json.optInt("lat"), json.optInt("lon"));
			JSONArray rect = json.optJSONArray("rect");
			if (rect != null && rect.length() == 4) {
				component.setRect(rect.getInt(0), rect.getInt(1), rect.getInt(2), rect.getInt(3));
			}
			component.setParent(parent);
			JSONArray children = json.optJSONArray("children");
			if (children != null) {
				List<AreaComponent> list = new ArrayList<AreaComponent>();
				parseArray(children, component, list);
				component.setChildren(list);
			}
			out.add(component);
		}
	}
}
