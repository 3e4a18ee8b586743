/*
 * Builds a road-by-name query for one city from a RoadReq and fetches it through the shared
 * NetworkConfigurator on the calling thread. It parses the JSON reply into an AreaRoadResult and
 * passes the request, the result and a status to the listener. parse is a separate static step
 * that returns null for a nonzero message or an empty data array, and search reports that null as
 * status 2.
 */
package com.solvevel.android.search.road;

import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.net.NetworkConfigurator;
import com.solvevel.android.search.Search.ISearchListener;
import com.solvevel.android.search.beans.AreaRoadResult;
import com.solvevel.android.search.beans.RoadReq;
import com.solvevel.android.search.beans.SRoadInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市内按名称查道路。状态：0 成功，1 网络失败，2 无结果或应答无法解析，65535 请求无法生成
 */
public class Road {
	private RoadReq request;
	private ISearchListener listener;

	public Road(RoadReq request, ISearchListener listener) {
		this.request = request;
		this.listener = listener;
	}

	public void search() {
		int status;
		AreaRoadResult result = null;
		try {
			StringBuffer uri = new StringBuffer("/apollo/cross/road?");
			// The page start and count travel as one comma-joined value, so start 0 and count 10
			// become "0,10", sent percent-encoded as 0%2C10.
			uri.append("pageinfo=").append(URLEncoder.encode(request.getPageStart() + "," + request.getPageCount(), "utf-8"));
			if (request.getName() != null && request.getName().length() > 0) {
				uri.append("&name=").append(URLEncoder.encode(request.getName(), "utf-8"));
			}
			// A code of zero or below leaves the city filter out of the query entirely.
			if (request.getAdminCode() > 0) {
				uri.append("&citycode=").append(request.getAdminCode());
			}
			byte[] data = NetworkConfigurator.getInstance().request(uri.toString());
			if (data == null) {
				status = 1;
			} else {
				// Parse failures are caught here and leave result null, so malformed JSON is
				// reported as 2 rather than 65535.
				try {
					result = parse(new String(data, "UTF-8"));
				} catch (Exception e) {
					PrintLog.e("solvevel", Log.getStackTraceString(e));
				}
				status = result != null ? 0 : 2;
			}
		} catch (Exception e) {
			status = 65535;
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}
		if (listener != null) {
			listener.onGetRoadResult(request, result, status);
		}
	}

	static AreaRoadResult parse(String content) throws Exception {
		JSONObject json = (JSONObject) new JSONTokener(content).nextValue();
		if (json.getInt("message") != 0) {
			return null;
		}
		JSONArray array = json.getJSONArray("data");
		if (array.length() == 0) {
			return null;
		}
		List roads = new ArrayList(array.length());
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			SRoadInfo road = new SRoadInfo();
			road.setAdminCode(item.getInt("admin_code"));
			road.setName(item.getString("fname"));
			road.setId(item.getInt("id"));
			roads.add(road);
		}
		AreaRoadResult result = new AreaRoadResult();
		result.setRoadInfos(roads);
		// When the reply has no total, the number of parsed roads is used instead, so three items
		// give a total of 3.
		result.setTotalCnt(json.optInt("total", roads.size()));
		return result;
	}
}
