/*
 * Looks up national roads by keyword with paging and reports a NationwideRoadResult to the
 * listener. search() builds the query, fetches bytes through the NetworkConfigurator singleton,
 * decodes them as UTF-8 and parses them. A null reply or any throwable other than JSONException
 * becomes status 3, and the listener receives the original request.
 */
package com.solvevel.android.search.road;

import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.net.NetworkConfigurator;
import com.solvevel.android.search.Search.ISearchListener;
import com.solvevel.android.search.beans.NationwideRoadInfo;
import com.solvevel.android.search.beans.NationwideRoadReqInfo;
import com.solvevel.android.search.beans.NationwideRoadResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 按关键字查国道、高速（名称与编码）。状态：0 成功，2 应答无法解析，3 网络失败或其他错误
 */
public class NationwideRoad {
	private NationwideRoadReqInfo request;
	private ISearchListener listener;

	public NationwideRoad(NationwideRoadReqInfo request, ISearchListener listener) {
		this.request = request;
		this.listener = listener;
	}

	public void search() {
		int status;
		NationwideRoadResult result = null;
		try {
			String uri = "/apollo/road/suggest?keyword=" + URLEncoder.encode(request.getKeyword(), "utf-8")
					+ "&pageinfo=" + request.getPageStart() + "," + request.getPageCount();
			byte[] data = NetworkConfigurator.getInstance().request(uri);
			if (data == null) {
				status = 3;
			} else {
				result = parse(new String(data, "UTF-8"));
				// parse returns null for an empty body or a nonzero message, which maps to 2.
				status = result != null ? 0 : 2;
			}
		} catch (JSONException e) {
			status = 2;
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		} catch (Throwable e) {
			status = 3;
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}
		if (listener != null) {
			listener.onGetNationwideRoadResult(request, result, status);
		}
	}

	static NationwideRoadResult parse(String content) throws JSONException {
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
			NationwideRoadInfo road = new NationwideRoadInfo();
			road.setRoadName(item.getString("name"));
			road.setNRC(item.getString("nrc"));
			roads.add(road);
		}
		NationwideRoadResult result = new NationwideRoadResult();
		result.setSimpleInfos(roads);
		// allCount uses total when it is present and otherwise falls back to the number of entries
		// parsed.
		result.setAllCount(json.optInt("total", roads.size()));
		return result;
	}
}
