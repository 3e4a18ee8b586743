/*
 * Searches for road crossings by position or by one or two road names and reports a
 * CrossRoadResult to a listener. search() builds the query from whichever request fields are set,
 * fetches bytes through the NetworkConfigurator singleton, decodes them as UTF-8 and hands the
 * text to parse. Errors while building or sending the request give status 65535, errors while
 * decoding or parsing give 2, and the listener always receives the original request object.
 */
package com.solvevel.android.search.road;

import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.net.NetworkConfigurator;
import com.solvevel.android.search.Search.ISearchListener;
import com.solvevel.android.search.beans.CrossRoadReq;
import com.solvevel.android.search.beans.CrossRoadResult;
import com.solvevel.android.search.beans.SCrossRoadInfo;
import com.solvevel.android.util.GeoPoint;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 查路口：按位置，或按一条/两条道路名。状态：0 成功，1 网络失败，2 应答无法解析，65535 请求无法生成
 */
public class CrossRoad {
	private CrossRoadReq request;
	private ISearchListener listener;

	public CrossRoad(CrossRoadReq request, ISearchListener listener) {
		this.request = request;
		this.listener = listener;
	}

	public void search() {
		int status;
		CrossRoadResult result = null;
		try {
			CrossRoadReq req = request;
			StringBuffer uri = new StringBuffer("/apollo/cross?");
			GeoPoint point = req.getPoint();
			// Only strictly positive coordinates are sent, so a point on either zero axis, or with
			// a negative longitude or latitude, is left out.
			if (point != null && point.longitude > 0 && point.latitude > 0) {
				// The pair is URL-encoded as one value, so the comma between longitude and
				// latitude goes out as %2C.
				uri.append("pos=").append(URLEncoder.encode(point.longitude + "," + point.latitude, "utf-8"));
			}
			// Paging is sent only for a positive page count, as start and count joined and encoded
			// in the same way.
			if (req.getPageCnt() > 0) {
				uri.append("&pageinfo=").append(URLEncoder.encode(req.getPageStart() + "," + req.getPageCnt(), "utf-8"));
			}
			if (req.getRoadAName() != null && req.getRoadAName().length() > 0) {
				uri.append("&name=").append(URLEncoder.encode(req.getRoadAName(), "utf-8"));
				// The second name is added only after a first one, with its leading comma encoded
				// into the same value, e.g. names A and B give name=A%2CB.
				if (req.getRoadBName() != null && req.getRoadBName().length() > 0) {
					uri.append(URLEncoder.encode("," + req.getRoadBName(), "utf-8"));
				}
			}
			// Zero or negative admin codes and query types are simply omitted.
			if (req.getAdminCode() > 0) {
				uri.append("&citycode=").append(req.getAdminCode());
			}
			if (req.getQueryType() > 0) {
				uri.append("&querytype=").append(req.getQueryType());
			}
			byte[] data = NetworkConfigurator.getInstance().request(uri.toString());
			if (data == null) {
				status = 1;
			} else {
				try {
					// The inner try keeps parse failures, including a top-level value that is not
					// an object, at status 2 instead of 65535.
					result = parse(new String(data, "UTF-8"));
					status = result != null ? 0 : 2;
				} catch (Exception e) {
					status = 2;
					PrintLog.e("solvevel", Log.getStackTraceString(e));
				}
			}
		} catch (Exception e) {
			status = 65535;
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}
		if (listener != null) {
			listener.onGetCrossRoadResult(request, result, status);
		}
	}

	/**
	 * Expects {message, data:[...]}, where message 0 means success and any other value returns
	 * null. Every crossing field uses a getter that throws when its key is missing, so one
	 * incomplete entry fails the whole reply.
	 */
	static CrossRoadResult parse(String content) throws Exception {
		JSONObject json = (JSONObject) new JSONTokener(content).nextValue();
		if (json.getInt("message") != 0) {
			return null;
		}
		JSONArray array = json.getJSONArray("data");
		List crosses = new ArrayList(array.length());
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			SCrossRoadInfo cross = new SCrossRoadInfo();
			cross.setAdminCode(item.getInt("admin_code"));
			// The lat value is passed to the GeoPoint constructor first and lon second.
			cross.setGeoPoint(new GeoPoint(item.getInt("lat"), item.getInt("lon")));
			cross.setDistance(item.getInt("distance"));
			cross.setMainRoadName(item.getString("fname"));
			cross.setSecondRoadName(item.getString("sname"));
			cross.setMainRoadEntireLetter(item.getString("fnamef"));
			cross.setSecondRoadEntireLetter(item.getString("snamef"));
			cross.setMainRoadLetter(item.getString("fnamep"));
			cross.setSecondRoadLetter(item.getString("snamep"));
			crosses.add(cross);
		}
		CrossRoadResult result = new CrossRoadResult();
		result.setCrossRoadInfos(crosses);
		return result;
	}
}
