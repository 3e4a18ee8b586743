/*
 * Builds a road-in-area query URL from an AreaRoadReq, fetches it through
 * ConnectionRequestBuilder, parses the JSON reply into an AreaRoadResult and hands it to the
 * listener together with the original request. search does all of this inline, so onResult runs on
 * the calling thread before search returns, with code 0, 1, 2 or 65535. parseResponse gives search
 * a null result for any reply it does not accept, and search reports that null as code 2.
 */
package com.uu.uunavi.biz.search.road;

import android.util.Log;

import com.uu.common.network.connect.ConnectionRequestBuilder;
import com.uu.common.network.connect.ConnectionResult;
import com.uu.uunavi.biz.search.bo.AreaRoadInfo;
import com.uu.uunavi.biz.search.bo.AreaRoadReq;
import com.uu.uunavi.biz.search.bo.AreaRoadResult;
import com.uu.uunavi.config.Configure;
import com.uu.uunavi.util.LogUtil;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AreaRoadSearch {
	/**
	 * 道路搜索请求
	 */
	private AreaRoadReq request = null;
	/**
	 * 搜索结果回调
	 */
	private IAreaRoadSearchListener listener = null;
	
	public interface IAreaRoadSearchListener {
		/**
		 * 道路搜索结果回调
		 * 
		 * @param request 道路搜索请求
		 * @param result 道路搜索结果
		 * @param errCode 错误类型
		 *               0:成功 1:网络连接出错 2:处理出错 65535:未知错误
		 */
		void onResult(AreaRoadReq request, AreaRoadResult result, int errCode);
	}

	/**
	 * 构造函数
	 * 
	 * @param request 道路搜索请求
	 * @param listener 结果回调
	 */
	public AreaRoadSearch(AreaRoadReq request, IAreaRoadSearchListener listener) {
		this.request = request;
		this.listener = listener;
	}

	/**
	 * 开始搜索
	 *
	 */
	public final void search() {
		try {
			AreaRoadReq req = request;
			StringBuffer url = new StringBuffer();
			url.append(Configure.getInstance().getServerUrl());
			url.append("/apollo/cross/road?");
	                // pageinfo is sent only when both values are positive, and its comma is
	                // encoded, so index 2 and size 10 give pageinfo=2%2C10.
	                if (req.getPageIndex() > 0 && req.getPageSize() > 0) {
                            url.append("pageinfo=" + URLEncoder.encode(req.getPageIndex() + "," + req.getPageSize(), "utf-8"));
                        }
				// A null keyword passes this test and reaches URLEncoder.encode, which throws, so
				// search reports 65535 from the outer catch.
				if(!"".equals(req.getKeyword()))
				{
					url.append("&name=" + URLEncoder.encode(req.getKeyword(), "utf-8"));
				}
				if (req.getAreaId() > 0) {
                                        url.append("&citycode=" + URLEncoder.encode(req.getAreaId() + "", "utf-8"));
                                    }
				String urlStr = url.toString();
			if (urlStr == null && listener != null) {
				listener.onResult(request, null, 65535);
			} else {
				ConnectionResult response = new ConnectionRequestBuilder()
						.setDefaults().setUrl(urlStr).build().execute();
				AreaRoadResult result = null;
				if (response.isSuccess()) {
					try {
						// A parse exception is swallowed here and leaves result null. It is then
						// reported as code 2, the same as a non-zero message or an empty data
						// array.
						result = parseResponse(response.getData());
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (result != null) {
						if (listener != null) {
							listener.onResult(request, result, 0);
						}
					} else {
						if (listener != null) {
							listener.onResult(request, null, 2);
						}
					}
				} else if (listener != null) {
					listener.onResult(request, null, 1);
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
	 * 解析道路搜索应答
	 * @param response 搜索应答
	 * @return 道路搜索结果
	 */
	private static AreaRoadResult parseResponse(byte[] response)
			throws JSONException {
		JSONObject jsonObj = null;
		// The bytes are decoded with the platform default charset. A reply that is not a JSON
		// object fails the cast, and search turns that into code 2.
		String dataStr = new String(response);
		jsonObj = (JSONObject) new JSONTokener(dataStr).nextValue();
		AreaRoadResult result = null;
		// Any message other than 0 returns null without reading data.
		int message = jsonObj.getInt("message");
		if (message != 0) {
			return result;
		}
		JSONArray array = null;
		array = jsonObj.getJSONArray("data");
		JSONObject jsonobject = null;
		AreaRoadInfo item = null;
		int length = array.length();
		// An empty data array leaves result null, so search reports code 2 rather than an empty
		// success.
		if (length > 0) {
			result = new AreaRoadResult();
			ArrayList<AreaRoadInfo> dataList = new ArrayList<AreaRoadInfo>(length);
			for (int i = 0; i < length; i++) {
				jsonobject = array.getJSONObject(i);
				item = new AreaRoadInfo();
				item.setAdminCode(jsonobject.getInt("admin_code"));// 行政区code
				item.setName(jsonobject.getString("fname"));
				item.setId(jsonobject.getInt("id"));
				dataList.add(item);
			}
			result.setRoads(dataList);
		}
		return result;
	}
}
