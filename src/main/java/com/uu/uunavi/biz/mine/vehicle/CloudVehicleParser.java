package com.uu.uunavi.biz.mine.vehicle;

import com.uu.uunavi.biz.bo.CloudVehicleResultBo;
import com.uu.uunavi.biz.mine.UserBaseParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析返回结果
 * 
 * 
 */
public class CloudVehicleParser {
	/**
	 * 解析返回结果
	 * 
	 * @param result
	 * @param json
	 */
	public static void parseResult(CloudVehicleResultBo result, JSONObject json) {
		result.province = UserBaseParser.getString("province", json);
		result.licence = UserBaseParser.getString("licence", json);
		result.brand = UserBaseParser.getString("brand", json);
		result.model = UserBaseParser.getString("model", json);
		result.modelCode = UserBaseParser.getString("model_code", json);
		result.typeCode = UserBaseParser.getString("type_code", json);
		result.oilCode = UserBaseParser.getInt("oil_code", json);
		result.engine = UserBaseParser.getString("engine", json);
		result.vin = UserBaseParser.getString("vin", json);
		result.buyDate = UserBaseParser.getString("buy_date", json);
		// 以毫秒为单位
		result.time = UserBaseParser.getLong("time", json) * 1000L;
		String cities = "";
		
		if (json.has("cities")) {
			try {
				JSONArray array = json.getJSONArray("cities");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						// A non-string array element throws a ClassCastException; the catch keeps
						// the cities joined so far.
						String temCity = (String) array.get(i);
						if (temCity == null || "".equals(temCity)) {
							continue;
						}
						// The comma depends on whether cities are already joined, not on the
						// position in the array, so skipping an empty first entry gives no leading
						// comma; e.g. ["", "A"] yields "A".
						if (cities.length() != 0) {
							cities += ",";
						}
						cities += temCity;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		result.cities = cities;
	}

}
