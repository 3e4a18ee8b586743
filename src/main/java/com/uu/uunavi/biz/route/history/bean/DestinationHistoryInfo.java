package com.uu.uunavi.biz.route.history.bean;

import com.uu.common.geometry.bean.GeoPoint;

import org.json.JSONException;
import org.json.JSONObject;

public class DestinationHistoryInfo {
	
    /**
     * 地址
     */
    private String address;
    
    /**
     * 点名称
     */
    private String name;
    
    /**
     * 空间坐标，单位：1/2560角秒
     */
    private GeoPoint point;

    /**
     * 【设置】地址
     * @param indAddress
     */
	public final void setAddress(String indAddress) {
		this.address = indAddress;
	}

	/**
	 * 【获取】地址
	 * @return address 地址
	 */
	public final String getAddress() {
		return address;
	}

	/**
	 * 【设置】点名称
	 * @param indName
	 */
	public final void setName(String indName) {
		this.name = indName;
	}

	/**
	 * 【获取】点名称
	 * @return name 点名称
	 */
	public final String getName() {
		return name;
	}

	/**
	 * 【设置】空间坐标
	 * @param indPoint
	 */
	public final void setPoint(GeoPoint indPoint) {
		this.point = indPoint;
	}

	/**
	 * 【获取】空间坐标
	 * @return point 空间坐标
	 */
	public final GeoPoint getPoint() {
		return point;
	}
	
	/**
	 * 从json读取坐标：{"lat":..,"lon":..}，单位为度，toJson 写出的形式。An empty or unreadable text
	 * leaves the point as it was.
	 */
	public final void parsePointFromJson(String json) {
		if (json == null || json.length() == 0) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(json);
			point = new GeoPoint((int) (obj.getDouble("lat") * 2560.0 * 3600),
					(int) (obj.getDouble("lon") * 2560.0 * 3600));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 转成json
	 * @return
	 * @throws JSONException
	 */
	public final String toJson() throws JSONException {
		// Only name, lat and lon are written; address is not part of the JSON. Throws
		// NullPointerException if point was never set.
		JSONObject json = new JSONObject() ; 
		
		json.put("name", name) ; 
		// 转成度
		json.put("lat", point.latitude / 2560.0 / 3600) ; 
		json.put("lon", point.longitude / 2560.0 / 3600) ; 
		
		return json.toString() ; 
		
	}
}
