/*
 * Fetches the areas a national road passes through and reports a NationwideRoadDetailResult to the
 * listener. search() requests by keyword and road code, decodes the UTF-8 reply and passes it to
 * parse. parse reads each road and hands its address_code array to parseAreas. parseAreas recurses
 * through three levels, provinces, then cities, then dists, building each area's full name from
 * its ancestors and converting degrees into integer map units.
 */
package com.solvevel.android.search.road;

import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.net.NetworkConfigurator;
import com.solvevel.android.search.Search.ISearchListener;
import com.solvevel.android.search.beans.NationwideRoadAreaInfo;
import com.solvevel.android.search.beans.NationwideRoadDetailInfo;
import com.solvevel.android.search.beans.NationwideRoadDetailReqInfo;
import com.solvevel.android.search.beans.NationwideRoadDetailResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 查一条国道、高速经过的省、市、区县。状态：0 成功，2 应答无法解析，3 网络失败，65535 其他错误
 */
public class NationwideRoadDetail {
	/** 坐标单位：每度 3600 × 2560 */
	private static final double UNITS_PER_DEGREE = 2560 * 3600;

	private NationwideRoadDetailReqInfo request;
	private ISearchListener listener;

	public NationwideRoadDetail(NationwideRoadDetailReqInfo request, ISearchListener listener) {
		this.request = request;
		this.listener = listener;
	}

	public void search() {
		int status;
		NationwideRoadDetailResult result = null;
		try {
			String uri = "/apollo/road/search?keyword=" + URLEncoder.encode(request.getKeyword(), "utf-8")
					+ "&nrc=" + request.getNRC();
			byte[] data = NetworkConfigurator.getInstance().request(uri);
			if (data == null) {
				status = 3;
			} else {
				result = parse(new String(data, "UTF-8"));
				status = result != null ? 0 : 2;
			}
		} catch (JSONException e) {
			status = 2;
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		} catch (Throwable e) {
			// Unlike NationwideRoad, non-JSON failures here give 65535, and 3 is kept for a null
			// reply.
			status = 65535;
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}
		if (listener != null) {
			listener.onGetNationwideRoadDetailResult(request, result, status);
		}
	}

	static NationwideRoadDetailResult parse(String content) throws JSONException {
		if (content.length() == 0) {
			return null;
		}
		JSONObject json = (JSONObject) new JSONTokener(content).nextValue();
		if (json.getInt("message") != 0) {
			return null;
		}
		JSONArray array = json.getJSONArray("data");
		List roads = new ArrayList(array.length());
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			NationwideRoadDetailInfo road = new NationwideRoadDetailInfo();
			road.setRoadName(item.getString("name"));
			road.setNRC(item.getString("nrc"));
			road.setRoadDetailInfos(parseAreas(item, "address_code", "cities", ""));
			roads.add(road);
		}
		NationwideRoadDetailResult result = new NationwideRoadDetailResult();
		result.setRoadInfos(roads);
		// allCount is the number of parsed roads, not a total read from the reply.
		result.setAllCount(roads.size());
		return result;
	}

	/**
	 * 省下有市（cities），市下有区县（dists）；全名是上级的全名加上自己的名称
	 */
	private static List parseAreas(JSONObject parent, String key, String subKey, String parentName) throws JSONException {
		// A missing or JSON-null key returns null rather than an empty list, so a road without
		// address_code, or an area without children, carries null sub-infos.
		if (!parent.has(key) || parent.isNull(key)) {
			return null;
		}
		JSONArray array = parent.getJSONArray(key);
		List areas = new ArrayList(array.length());
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			NationwideRoadAreaInfo area = new NationwideRoadAreaInfo();
			area.setAreaName(item.getString("name"));
			// Full names are plain concatenations without a separator: province P then city C
			// gives PC, and a district D under that city gives PCD.
			area.setEntireAreaName(parentName + area.getAreaName());
			area.setAdminCode(item.getInt("admin_code"));
			if (item.has("lon") && item.has("lat")) {
				// Degrees times 9,216,000 units, truncated, e.g. lon 116.5 becomes 1073664000; if
				// either key is absent, neither coordinate is set.
				area.setLongitude((int) (item.getDouble("lon") * UNITS_PER_DEGREE));
				area.setLatitude((int) (item.getDouble("lat") * UNITS_PER_DEGREE));
			}
			if (subKey != null) {
				// subKey steps from cities to dists and then to null, which stops the recursion at
				// the third level.
				area.setSubsidiaryInfos(parseAreas(item, subKey, "cities".equals(subKey) ? "dists" : null, area.getEntireAreaName()));
			}
			areas.add(area);
		}
		return areas;
	}
}
