/*
 * Looks up the province, the city and, when asked, the district for a coordinate through one
 * network request and a JSON reply. search always ends by handing the listener an AddrInfo or null
 * together with a status code.
 */
package com.solvevel.android.search.addr;

import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.net.NetworkConfigurator;
import com.solvevel.android.search.Search.ISearchListener;
import com.solvevel.android.search.beans.AddrInfo;
import com.solvevel.android.search.beans.AddressComponent;
import com.solvevel.android.util.GeoPoint;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.net.URLEncoder;

/**
 * 由坐标取地址（省、市，要求时含区县）。状态：0 成功，1 网络失败，2 服务端无结果，3 应答无法解析，65535 坐标无效
 */
public class AddrSearch {
	private AddrRequire require;
	private ISearchListener listener;

	public AddrSearch(AddrRequire require, ISearchListener listener) {
		this.require = require;
		this.listener = listener;
	}

	public void search() {
		// Stays 65535 when the position is missing or either coordinate is zero or below, since
		// then no request is made.
		int status = 65535;
		AddrInfo info = null;
		try {
			GeoPoint point = require.getPosition();
			if (point != null && point.longitude > 0 && point.latitude > 0) {
				String uri = "/apollo/poi/city?pos=" + URLEncoder.encode(point.longitude + "," + point.latitude, "utf-8");
				byte[] data = NetworkConfigurator.getInstance().request(uri);
				if (data == null || data.length == 0) {
					status = 1;
				} else {
					info = parse(new String(data, "UTF-8"), point);
					// parse gives null when the reply's message is nonzero, which is reported as
					// no result from the server.
					status = info != null ? 0 : 2;
				}
			}
		} catch (JSONException e) {
			status = 3;
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		} catch (Throwable e) {
			status = 1;
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}
		if (listener != null) {
			listener.onGetAddrResult(info, status);
		}
	}

	private AddrInfo parse(String content, GeoPoint point) throws JSONException {
		JSONObject json = (JSONObject) new JSONTokener(content).nextValue();
		// getInt throws JSONException when message is missing, which search reports as status 3.
		if (json.getInt("message") != 0) {
			return null;
		}
		AddrInfo info = new AddrInfo();
		info.setPoint(point);
		AddressComponent component = new AddressComponent();
		component.setProvince(json.optString("province", ""));
		component.setCity(json.optString("city", ""));
		// Without this the district is left unset rather than empty.
		if (require.isRequireDist()) {
			component.setDistrict(json.optString("dist", ""));
		}
		info.setAddressComponents(component);
		return info;
	}
}
