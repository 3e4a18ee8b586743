/*
 * Builds a crossroad query URL from a CrossRoadReq's position, page, keyword, city and mode,
 * fetches it with ConnectionRequestBuilder, parses the JSON reply into a CrossRoadResult and
 * reports it through ICrossRoadSearchListener. search runs the whole exchange inline on the
 * calling thread and passes the original request back with each result. Unlike the area search,
 * exceptions from parseResponse are not caught around the call. They reach the outer catch and are
 * reported as 65535 rather than 2.
 */
package com.uu.uunavi.biz.search.road;

import android.util.Log;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.network.connect.ConnectionRequestBuilder;
import com.uu.common.network.connect.ConnectionResult;
import com.uu.uunavi.biz.search.bo.CrossRoadInfo;
import com.uu.uunavi.biz.search.bo.CrossRoadReq;
import com.uu.uunavi.biz.search.bo.CrossRoadResult;
import com.uu.uunavi.config.Configure;
import com.uu.uunavi.util.LogUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CrossRoadSearch {
	/**
	 * 路口搜索请求
	 */
	private CrossRoadReq request = null;
	/**
	 * 搜索结果回调
	 */
	private ICrossRoadSearchListener listener = null;
	
	public interface ICrossRoadSearchListener {
		/**
		 * 路口搜索结果回调
		 * 
		 * @param request 路口搜索请求
		 * @param result 路口搜索结果
		 * @param errCode 错误类型
		 *               0:成功 1:网络连接出错 2:处理出错 65535:未知错误
		 */
		void onResult(CrossRoadReq request, CrossRoadResult result, int errCode);
	}

	/**
	 * 构造函数
	 * 
	 * @param request 路口搜索请求
	 * @param listener 结果回调
	 */
	public CrossRoadSearch(CrossRoadReq request, ICrossRoadSearchListener listener) {
		this.request = request;
		this.listener = listener;
	}

	/**
	 * 开始搜索
	 *
	 */
	public final void search() {
		try {
			CrossRoadReq req = request;
			StringBuffer url = new StringBuffer();
			url.append(Configure.getInstance().getServerUrl());
			url.append("/apollo/cross?");
			// pos is sent only when longitude and latitude are both positive. The pair is joined
			// as longitude then latitude, with the comma encoded as %2C. A null location throws
			// here and ends as 65535.
			if (req.getLocation().longitude > 0 && req.getLocation().latitude > 0) {
                            url.append("pos=" + URLEncoder.encode(req.getLocation().longitude + "" + "," + req.getLocation().latitude
                                            + "", "utf-8"));
                        }
	                // Every later parameter starts with "&", so when pos is absent the query
	                // begins with "&". The page size is the 15 that setDefaultRadius sets (the screens
	                // take a page of fewer than 15 as the last); getPageSize holds the city code.
	                if (req.getPageIndex() > 0 && req.getRadius() > 0) {
	                    url.append("&pageinfo="
                                            + URLEncoder.encode(req.getPageIndex() + "," + req.getRadius(), "utf-8"));
                        }
			if(req.getKeyword() != null && !"".equals(req.getKeyword()))
			{
				url.append("&name=" + URLEncoder.encode(req.getKeyword(), "utf-8"));
				// The city is appended to the same name value after an encoded comma, so keyword A
				// and city B give name=A%2CB. City is ignored when there is no keyword.
				if(req.getCity() != null && !"".equals(req.getCity()))
				{
					url.append(URLEncoder.encode(","+req.getCity(), "utf-8"));
				}
			}
			if (req.getPageSize() > 0) {
			    url.append("&citycode=" + URLEncoder.encode(req.getPageSize() + "", "utf-8"));
                        }
			// querytype is appended as a raw number and only for a positive mode.
			if (req.getMode() > 0) {
                            url.append("&querytype=" + req.getMode());
                        }
			String urlStr = url.toString();
			if (urlStr == null && listener != null) {
				listener.onResult(request, null,
						65535);
			} else {
				ConnectionResult response = new ConnectionRequestBuilder()
						.setDefaults().setUrl(urlStr).build().execute();
				CrossRoadResult result = null;
				if (response.isSuccess()) {
					// parseResponse returns null only when message is non-zero, so that is the
					// only route to code 2. An empty data array is reported as code 0 with no
					// roads.
					result = parseResponse(response.getData());
					if (result != null) {
						if (listener != null) {
							listener.onResult(request, result, 0);
						}
					} else {
						if (listener != null) {
							listener.onResult(request, null, 2);
						}
					}
				} else {
					if (listener != null) {
						listener.onResult(request, null,
								1);
					}
				}
			}
		} catch (Exception e) {
			if (listener != null) {
				listener.onResult(request, null, 65535);
			}
			LogUtil.logError("solvevel", Log.getStackTraceString(e));
		}
	}
	
	/**
	 * 解析路口搜索应答
	 * @param response 搜索应答
	 * @return 路口搜索结果
	 */
	private static CrossRoadResult parseResponse(byte[] response)
			throws JSONException {
		JSONObject jsonObj = null;
		String dataStr = new String(response);
		// The bytes are decoded with the platform default charset. A reply that is not a JSON
		// object fails the cast, and the error reaches search's outer catch as 65535.
		jsonObj = (JSONObject) new JSONTokener(dataStr).nextValue();
		CrossRoadResult result = null;
		int message = jsonObj.getInt("message");
		if (message != 0) {
			return result;
		}
		JSONArray array = null;
		array = jsonObj.getJSONArray("data");
		JSONObject jsonobject = null;
		CrossRoadInfo item = null;
		int length = array.length();
		result = new CrossRoadResult();
		List<CrossRoadInfo> dataList = new ArrayList<CrossRoadInfo>(length);
		for (int i = 0; i < length; i++) {
			// Every field below is read with getInt or getString, so one item missing any key
			// throws JSONException and discards the whole page.
			jsonobject = array.getJSONObject(i);
			item = new CrossRoadInfo();
			item.setAdminCode(jsonobject.getInt("admin_code"));// 行政区code
			// GeoPoint receives lat first and lon second, both read as whole numbers.
			item.setLocation(new GeoPoint(jsonobject.getInt("lat"), jsonobject.getInt("lon")));// 经纬度
			item.setLength(jsonobject.getInt("distance"));// 距离
			item.setRoadName(jsonobject.getString("fname"));
			item.setCrossName(jsonobject.getString("sname"));
			item.setFnameF(jsonobject.getString("fnamef"));
			item.setSnameF(jsonobject.getString("snamef"));
			item.setDescription(jsonobject.getString("fnamep"));
			item.setNextRoadName(jsonobject.getString("snamep"));
			dataList.add(item);
		}
		result.setRoads(dataList);
		return result;
	}
}
