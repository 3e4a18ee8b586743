/*
 * Reads plate numbers from a local DAO and sends two kinds of list requests for parking data to
 * the shared request queue. Each request method fills a RequestConfig with a URL and wraps it in a
 * JsonRequest that parses a list of the given model class. The request is then tagged and queued.
 * Results and errors reach only the callback and error listener the caller passes in. The
 * fee-order request can also follow a next-page URL supplied by the caller.
 */
package com.uu.uunavi.biz.vehicle;

import android.text.TextUtils;

import com.android.volley.Response;
import com.uu.uunavi.CarNumEntity;
import com.uu.uunavi.biz.dao.CarNumEntityDao;
import com.uu.uunavi.biz.fee.FeeOrder;
import com.uu.uunavi.biz.model.ParkingRecord;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.util.net.JsonRequest;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;
import com.uu.uunavi.util.net.UrlEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 停车记录-网络请求
 *
 */
public class ParkingRecordRequests {
	/**
	 * Path appended to the server base URL for in-record queries.
	 */
	private final static String CAR_RECORD_URL = "/parking_records";

	/**
	 * Path appended to the server base URL for the first page of fee orders.
	 */
	private final static String FEE_ORDER_URL = "/user/parking_fees";
	
	/**
	 * 获取车牌号
	 */
	public ArrayList<String> getCarNumbers(CarNumEntityDao dao) {

		// Loads every stored row with no filter or ordering.
		List<CarNumEntity> carNumEntities = dao.queryBuilder().list();

		ArrayList<String> carNums = new ArrayList<String>();
		for (CarNumEntity carNumEntity : carNumEntities) {
			// Rows with a null or empty plate are skipped, but duplicate plates are kept, so the
			// list can repeat a number.
			if(!TextUtils.isEmpty(carNumEntity.getCarNum())){
				carNums.add(carNumEntity.getCarNum());
			}
		
		}
		return carNums;
	}

	/**
	 * 请求入场信息
	 *
	 */
	public void requestVehicleInRecords(
			String carNumber, ResponseWrapper.ResponseCallback<ArrayList<ParkingRecord>> callback,
			Response.ErrorListener errorListener) {

		RequestConfig requestConfig = new RequestConfig();
		requestConfig.setMethod(0);
		Map<String,String> params = new HashMap<String,String>();
		// The plate string goes in unchanged; the map is URL-encoded as UTF-8 and appended after
		// "?", and a HashMap gives no fixed parameter order.
		params.put("car_ids", carNumber);
		params.put("exit_section", "inf,");
		params.put("page_limit", "1");
		requestConfig.setUrl(ServiceUrlConfig.getInstance().getServerUrl() + CAR_RECORD_URL
				+ "?" + UrlEncoder.encode(params, "utf-8"));
		JsonRequest<ArrayList<ParkingRecord>> vehicleInRecordRequest = new JsonRequest<ArrayList<ParkingRecord>>(
				ParkingRecord.class, requestConfig, callback, errorListener);
		vehicleInRecordRequest
				.setParseMode(2);
		// Every in-record request carries this same fixed tag, so the queue can address them as
		// one group.
		vehicleInRecordRequest.setTag("VehicleInRecordTag");

		RequestQueueManager.getInstance().addToRequestQueue(vehicleInRecordRequest);

	}

	/**
	 * 请求出场信息
	 */
	public void requestVehicleOutRecords(
			String nextPageUrl, ResponseWrapper.ResponseCallback<ArrayList<FeeOrder>> callback,
			Response.ErrorListener errorListener) {

		RequestConfig requestConfig = new RequestConfig();
		requestConfig.setMethod(0);
		// Null or empty means a first-page request built from the server base URL; any other value
		// is used verbatim, with no base prepended, so it must already be a full URL.
		if (TextUtils.isEmpty(nextPageUrl)) {
			Map<String,String> params = new HashMap<String,String>();
			params.put("pay_section", "0,");
			params.put("page_limit","15");
			requestConfig.setUrl(ServiceUrlConfig.getInstance().getServerUrl() + FEE_ORDER_URL
					+ "?" + UrlEncoder.encode(params, "utf-8"));
		} else {
			requestConfig.setUrl(nextPageUrl);
		}
		JsonRequest<ArrayList<FeeOrder>> feeRequest = new JsonRequest<ArrayList<FeeOrder>>(
				FeeOrder.class, requestConfig, callback, errorListener);
		feeRequest
				.setParseMode(2);
		// The cache flag is set here and not on the in-record request.
		feeRequest.setShouldCache(true);
		feeRequest.setTag("VehicleOutRecordTag");

		RequestQueueManager.getInstance().addToRequestQueue(feeRequest);

	}
}
