/*
 * Two-way sync of the user's vehicles with the server through Volley. syncAll uploads cars with
 * status 2 (new) and status 4 (edited) using PUT, sends DELETE for cars with status 8, and then
 * pulls server changes since the stored timestamp; the pull is queued without waiting for the
 * upload responses. A successful PUT sets the car's status to 1, and a successful DELETE removes
 * the local row. The pull follows the server's next-page URLs recursively and saves each page on a
 * new thread. The latestSection and uploadSucceeded fields carry the newest server timestamp and
 * the latest page's result across pages until the timestamp is stored.
 */
package com.uu.uunavi.biz.vehicle;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.db.FavoriteSyncListenerRegistry;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.util.ValueUtil;
import com.uu.uunavi.util.net.JsonRequest;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;
import com.uu.uunavi.util.net.SessionInfo;
import com.uu.uunavi.util.net.UrlEncoder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleSyncer {
	/**
	 * Highest server timestamp seen by this object; it is never reset, so it only grows.
	 */
	private double latestSection = 0;
	/**
	 * Result of saving the latest page; the timestamp is stored only while this is true, after the
	 * final page or when a later page request fails.
	 */
	private boolean uploadSucceeded;

	public void syncAll(){

		String userId = AccountModule.getInstance().getUserId();

		//=====================================================
		// 上传新建车辆到服务器
		//=====================================================
		ArrayList<VehicleInfo> saved = VehicleManager.getInstance().queryByStatus(2);
		if(saved != null && saved.size() > 0){
			for(int i = 0 ; i < saved.size() ; i++){
				uploadCar(saved.get(i));
			}
		}
		//=====================================================
		// 上传编辑后车辆到服务器
		//=====================================================
		ArrayList<VehicleInfo> edited = VehicleManager.getInstance().queryByStatus(4);
		if(edited != null && edited.size()>0){
			for(int j=0 ; j<edited.size() ; j++){
				uploadCar(edited.get(j));
			}
		}
		//=====================================================
		// 删除车辆(服务器和本地库)
		//=====================================================
		ArrayList<VehicleInfo> deleted = VehicleManager.getInstance().queryByStatus(8);
		if(deleted!=null && deleted.size()> 0){
			for(int k=0 ; k<deleted.size() ; k++){
				deleteCar(deleted.get(k).getId());
			}
		}
		//=====================================================
		// 同步服务器数据到本地数据库
		//=====================================================
		double timeStamp = VehicleManager.getInstance().getTimestamp();//获取当前时间戳
		// The section parameter is the last sync time followed by a comma; a stored 0 gives
		// section=0.0,.
		String url = ServiceUrlConfig.getInstance().getApiUrl() + "/cars?section="+timeStamp+",";//同步服务器车辆信息
		syncCars(userId, url);
	}

	public void syncCars(final String userId, String url) {
		RequestConfig config = new RequestConfig();
		config.setUrl(url);
		config.setMethod(Method.GET);

		// Each page is parsed into VehicleSyncResponse, and the callback then moves the work to a
		// new thread, because saving a page downloads icons over the network.
		final JsonRequest<VehicleSyncResponse> request = new JsonRequest<VehicleSyncResponse>(config, VehicleSyncResponse.class, new ResponseWrapper.ResponseCallback<VehicleSyncResponse>() {

			@Override
			public void onResponse(final ResponseWrapper<VehicleSyncResponse> wrapper) {
				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {
						VehicleSyncResponse response = wrapper.getData();

						uploadSucceeded = saveCarsFromResponse(response, userId);
						if (uploadSucceeded) {
							FavoriteSyncListenerRegistry.getInstance().notifyComplete();
						}

						// Keeps the maximum, so an older timestamp on a later page cannot move the
						// stored point back.
						latestSection = latestSection < response.getTimestamp() ? response.getTimestamp() : latestSection;

						SessionInfo session = wrapper.getSessionInfo();
						if (session != null) {
							// When the server gives a next-page URL, that page is fetched
							// recursively and the timestamp is not stored yet; it is stored only
							// after the last page.
							String nextUrl = session.getNextUrl();
							if (ValueUtil.isNotBlank(nextUrl)) {
								syncCars(userId, nextUrl);
								return;
							}
						}
						// If the final page failed to save, the timestamp is not stored, so the
						// next sync asks for the same range again.
						if (uploadSucceeded) {
							VehicleManager.getInstance().updateTimestamp(latestSection);
						}
					}
				});
				thread.start();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed page request still stores the newest timestamp when the previous page
				// saved successfully.
				if (uploadSucceeded) {
					VehicleManager.getInstance().updateTimestamp(latestSection);
				}
			}
		});
		request.setShouldCache(true);
		RequestQueueManager.getInstance().addToRequestQueue(request);
	}

	public void deleteCar(final String carId){

		RequestConfig config = new RequestConfig();
		config.setMethod(Method.DELETE);
		config.setUrl(ServiceUrlConfig.getInstance().getApiUrl() + "/cars/" + carId);

		final JsonRequest request = new JsonRequest(config, null, new ResponseWrapper.ResponseCallback() {

			@Override
			public void onResponse(ResponseWrapper wrapper) {
				try {
					// The local row is removed only after the server confirms, and only if it
					// belongs to the current user; on error the car keeps status 8 and the next
					// syncAll sends the DELETE again.
					VehicleManager.getInstance().deleteIfOwner(carId, AccountModule.getInstance().getUserId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// 上传失败不处理，下次执行上传。
			}
		});
		RequestQueueManager.getInstance().addToRequestQueue(request);
	}

	public void uploadCar(final VehicleInfo car){

		// The same PUT to /cars/ plus the car id serves both new and edited cars.
		String url = ServiceUrlConfig.getInstance().getApiUrl() + "/cars/" + car.getId();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("infoid", car.id);//车辆id
			jsonParams.put("province", car.province);//车牌号登记地
			jsonParams.put("licence", car.licence);//车牌号
			jsonParams.put("brand", car.brand);//品牌
			jsonParams.put("model", car.model);//车型名称
			jsonParams.put("model_code", car.modelCode);//车型代码
			jsonParams.put("type_code", car.typeCode);//车型子型号
			jsonParams.put("oil_code", car.oilCode+"");//燃油种类
			jsonParams.put("engine", car.engine);//排气量
			jsonParams.put("vin", car.vin);//车架号
			jsonParams.put("buy_date", car.buyDate);
			// time is kept in milliseconds and sent as fractional seconds; for example, 1500250 ms
			// becomes "1500.25".
			jsonParams.put("time",String.valueOf((double)car.time/1000));//最后一次修改的时间
			// 多城市
			JSONArray citiesArray = new JSONArray();
			if (car.cities != null && !"".equals(car.cities)) {
				// Comma-separated cities become a JSON array, for example "a,b" gives ["a","b"]; a
				// null or empty string sends [].
				String[] cityArray = car.cities.split(",");
				if (cityArray != null && cityArray.length > 0) {
					for (int i = 0; i < cityArray.length; i++) {
						citiesArray.put(cityArray[i]);
					}
				}
			}
			jsonParams.put("cities",citiesArray);
		} catch (Exception e) {
			e.printStackTrace();
		}

		JsonObjectRequest newRequest = new JsonObjectRequest(Request.Method.PUT, url, jsonParams, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject data) {
				// Status 1 takes the car out of the status 2 and 4 queries that syncAll uploads;
				// on error the status stays and the upload repeats at the next sync.
				VehicleManager.getInstance().updateStatus(car.getId(), 1);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("xxx", "error");
			}
		}){

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return UrlEncoder.buildHeaders(null);
			}

			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}

			@Override
			protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
				// Volley's JsonObjectRequest treats an empty body as a parse error. Here an empty
				// body becomes a success with a null JSONObject, so a PUT answered without content
				// still reaches onResponse and updates the status.
				Response result = null;
				try {
					String json = new String(
							response.data, HttpHeaderParser.parseCharset(response.headers));
					result = (json.equals("")) ?
							Response.success(null, HttpHeaderParser.parseCacheHeaders(response)) :
							Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return result;
			}

		};

		RequestQueueManager.getInstance().addToRequestQueue(newRequest);
	}
	private boolean saveCarsFromResponse(VehicleSyncResponse response, String userId) {

		// Null lists become empty ones; when both are empty nothing is written, but true is still
		// returned, so an empty page counts as a success.
		ArrayList<CarInfo> serverCars = response.getCars() != null ? response.getCars() : new ArrayList<CarInfo>();
		List deletedCars = response.getDeleted() != null ? response.getDeleted() : new ArrayList();

		try {
			// Any exception makes this return false, and the
			// timestamp is then not saved.
			if (serverCars.size() > 0 || deletedCars.size()> 0) {
				for (CarInfo info : serverCars) {
					VehicleInfo vehicle = new VehicleInfo();
					// Copies server fields into the local model, with some stored under other
					// names: color goes into typeName, plate type into brandCode, series into
					// iconPath and serial into remark2.
					vehicle.type = 1;
					vehicle.id = info.getInfoId();
					vehicle.carType = info.getStatus();
					vehicle.carId = info.getNickname();
					vehicle.province = info.getProvince();
					vehicle.licence = info.getLicence();

					vehicle.typeCode = info.getTypeCode();
					vehicle.typeName = info.getColor();
					vehicle.oilCode = info.getOilCode();
					vehicle.brandCode = info.getPlateType();//车牌号类型

					vehicle.model = info.getModel();
					vehicle.brand = info.getBrand();
					vehicle.iconPath = info.getSeries();

					vehicle.modelCode = info.getModelCode();
					vehicle.engine = info.getEngine();

					vehicle.vin = info.getVin();
					vehicle.remark2 = info.getSerial();//客户端的车辆id
					// Server time is fractional seconds; for example, 1500.25 becomes 1500250 ms.
					vehicle.time = (long)(info.getTime()*1000);
					vehicle.buyDate = info.getBuyDate();

					String[] citiesArray = info.getCities();
					String cities = "";
					// Non-empty cities are joined with commas; for example, ["a","","b"] gives
					// "a,b".
					for (int i = 0; i < citiesArray.length; i++) {
						if (citiesArray[i] != null && !"".equals(citiesArray[i])) {
							cities = (i == 0) ? citiesArray[i] : (cities + "," + citiesArray[i]);
						}
					}
					vehicle.cities = cities;

					// Downloads the model icon on this thread; its path, or the model code when
					// the download fails, replaces the series value set above.
					String iconUrl = VehicleIconLoader.downloadIcon(info.getModelCode());
					if(iconUrl != null && !"".equals(iconUrl)){
						vehicle.iconPath = iconUrl;
					}
					// saveIfOwner and clearIfOwner receive the user id that syncAll read before it
					// queued the request.
					VehicleManager.getInstance().saveIfOwner(vehicle, userId);
				}
				for (String carId : (List<String>)deletedCars){
					VehicleManager.getInstance().clearIfOwner(carId, userId);
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
