/*
 * Builds cloud sync requests for vehicles on top of CloudDataReq. One constructor takes a section
 * number for a list request. The other takes a list of local vehicles for per-item upload or
 * delete, and the position-based methods index that list. Each item URL is the cars URL plus the
 * vehicle uuid. The JSON body maps local fields onto the keys that CloudVehicleParser reads back.
 */
package com.uu.uunavi.biz.mine.vehicle;

import com.uu.uunavi.biz.bo.CloudResultCode;
import com.uu.uunavi.biz.bo.VehicleInfoBO;
import com.uu.uunavi.biz.cloud.CloudDataReq;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudVehicleReq extends CloudDataReq {

	private final String carsUrl = getBaseUrl() + "/cars";
	private final String itemUrlFormat = carsUrl + "/%s";
	private ArrayList<VehicleInfoBO> vehicles;
	private String section;

	/**
	 * String.valueOf(double) always includes a decimal part, e.g. 3 becomes "3.0", and getDataType
	 * puts that text in the query string.
	 */
	public CloudVehicleReq(double sec) {
		super();
		section = String.valueOf(sec);
		syncType = 4;
	}

	public CloudVehicleReq(ArrayList<VehicleInfoBO> vehicles, int syncType) {
		super();
		this.vehicles = vehicles;
		this.syncType = syncType;
	}

	@Override
	public final String getUrlPath() {
		return "car";
	}

	/**
	 * 上传车辆信息
	 * 
	 * @return
	 */
	public final CloudResultCode uploadVehicle(int position) {
		String url = String.format(itemUrlFormat, vehicles.get(position)
				.vehicleUuid);
		JSONObject json = null;
		try {
			VehicleInfoBO vehicle = vehicles.get(position);
			// Local names map to server keys, e.g. pictureCode to model_code, frameNo to vin and
			// birthday to buy_date.
			json = new JSONObject();
			json.put("infoid", vehicle.vehicleUuid);
			json.put("province", vehicle.lsPrefix);
			json.put("licence", vehicle.lsNum);
			json.put("brand", vehicle.brand);
			json.put("model", vehicle.model);
			json.put("model_code", vehicle.pictureCode);
			json.put("type_code", vehicle.lsType);
			json.put("oil_code", vehicle.oilType);
			json.put("engine", vehicle.engineNo);
			json.put("vin", vehicle.frameNo);
			json.put("buy_date", vehicle.birthday);
			// The comma-joined cities string becomes a JSON array, e.g. "A,B" gives ["A","B"];
			// null or empty cities send an empty array.
			JSONArray array = new JSONArray();
			if (vehicle.cities != null && !"".equals(vehicle.cities)) {
				String[] strs = vehicle.cities.split(",");
				if (strs != null && strs.length > 0) {
					for (int i = 0; i < strs.length; i++) {
						array.put(strs[i]);
					}
				}
			}
			// time is kept in milliseconds and sent as fractional seconds, e.g. 1500 becomes 1.5,
			// the inverse of the parser's multiply by 1000.
			json.put("cities", array);
			// 存储秒
			json.put("time", vehicle.time / 1000.0);
		} catch (JSONException e) {
			e.printStackTrace();
			// A failed build still sends the request, with a null body.
			json = null;
		}

		return sendJsonRequest(url, json);
	}

	/**
	 * 删除车辆
	 * 
	 * @param position
	 * @return
	 */
	public final CloudResultCode deleteVehicle(int position) {
		String url = String.format(itemUrlFormat, vehicles.get(position)
				.vehicleUuid);
		return parseUnprocessableEntity(url);
	}

	public final int getCount() {
		return vehicles == null ? 0 : vehicles.size();
	}

	/**
	 * Returns null instead of throwing when the list is null or position is out of range.
	 */
	public final VehicleInfoBO getVehicle(int position) {
		VehicleInfoBO vehicle = null;
		try {
			vehicle = vehicles.get(position);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return vehicle;
	}

	@Override
	public final String getDataType() {
		// Example: section 3.0 gives carsUrl + "?section=3.0,", trailing comma included.
		return carsUrl + "?section=" + section + ",";
	}

}
