/*
 * Copies one cloud POI JSON summary into a result object, converting its time and its coordinates
 * in degrees.
 */
package com.uu.uunavi.biz.poi;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.biz.bo.CloudPoiResultBo;
import com.uu.uunavi.biz.mine.UserBaseParser;

import org.json.JSONObject;

/**
 * 云端POI返回结果解析
 */
public class CloudPoiParser {

	/**
	 * Each field is read through UserBaseParser. "infotype" fills the category and "zipcode" fills
	 * the city. "time" is multiplied by 1000 before setRating, the reverse of the division in
	 * CloudPoiReq.buildJson.
	 */
	public static <T extends CloudPoiResultBo> void fillResult(T bo, JSONObject summary) {
		bo.setDataName(UserBaseParser.getString("name", summary));
		bo.setAddress(UserBaseParser.getString("address", summary));
		bo.setAppraise(UserBaseParser.getString("appraise", summary));
		bo.setCategory(UserBaseParser.getString("infotype", summary));
		bo.setCity(UserBaseParser.getString("zipcode",summary));
		bo.setPhone(UserBaseParser.getString("phone",summary));        

		double time = UserBaseParser.getDouble("time", summary);
		bo.setRating(time * 1000);

		// 经纬度（度）换算为内部坐标单位
		double lon = UserBaseParser.getDouble("lon", summary);
		double lat = UserBaseParser.getDouble("lat", summary);
		// One degree is 2560*3600 = 9216000 units, so lon 116.5 becomes 1073664000. Any value
		// above about 233 degrees would exceed the int range at the cast below.
		lon = lon * 2560 * 3600;
		lat = lat * 2560 * 3600;

		// This GeoPoint constructor takes latitude first. The cast truncates toward zero.
		GeoPoint geoPoint = new GeoPoint((int) lat, (int) lon);
		bo.setPosition(geoPoint);
	}
}
