/*
 * Sends the signed-in user's search history to the history service over Volley. upload adds one
 * entry, fetch replaces local history session 2 with the server's list, and delete removes one
 * entry or all of them. Each method returns without sending anything when AccountModule reports no
 * login. Requests are queued, so results arrive later in callbacks; the callbacks only log, except
 * fetch's success handler.
 */
package com.uu.uunavi.biz.history;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.account.HistoryManager;
import com.uu.uunavi.biz.model.UserProfile;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.util.DeviceIdUtil;
import com.uu.uunavi.util.net.ConfigurableRequest;
import com.uu.uunavi.util.net.JsonRequest;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;

import java.util.ArrayList;

/**
 * 历史API
 */
public class HistoryApi {
	/**
	 * 添加单个搜索历史
	 */
	public void upload(UserProfile userFavorite) {
		if (AccountModule.getInstance().isLoggedIn()) {
			RequestConfig config = new RequestConfig();
			// PUT
			config.setMethod(2);
			// The path ends in an encoded fresh random UUID, not the profile's own uid, so each
			// upload targets a new id; the entry's name travels in the parameters from toNameMap.
			config.setUrl(ServiceUrlConfig.getInstance().getBaseUrl() + "/histories/search/pois/" + DeviceIdUtil.encodeDeviceId(DeviceIdUtil.randomUuid()));
			config.setParams(userFavorite.toNameMap());
			JsonRequest<Object> request = new JsonRequest<>(config, null,
					new ResponseWrapper.ResponseCallback() {
						@Override
						public void onResponse(ResponseWrapper response) {
							Log.i("xxx", "put success");

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.i("xxx", "error");
						}
					});
			RequestQueueManager.getInstance().addToRequestQueue(request);
		}
	}

	/**
	 * 取得历史搜索记录
	 */
	public void fetch() {
		if (AccountModule.getInstance().isLoggedIn()) {
			RequestConfig config = new RequestConfig();
			// GET
			config.setMethod(0);
			config.setUrl(ServiceUrlConfig.getInstance().getBaseUrl() + "/histories/search/pois");

			ConfigurableRequest<ArrayList<UserProfile>> request  = new ConfigurableRequest<>(UserProfile.class, config,
					new ResponseWrapper.ResponseCallback<ArrayList<UserProfile>>() {
						@Override
						public void onResponse(ResponseWrapper<ArrayList<UserProfile>> response) {
							ArrayList<UserProfile> datas = response.getData();
							// A null or empty reply leaves local history as it is.
							if (datas != null && datas.size() > 0) {
								Log.i("xxx", "get sucess" + datas.size());
								// The local session is cleared first and then refilled from the
								// last item to the first, so the first returned entry is saved
								// last; with three entries, indexes 2, 1 and 0 are saved in that
								// order.
								HistoryManager.clearSessionAndSync(2, "", false);
								for (int i = datas.size() - 1; i >= 0; i--) {
									HistoryManager.saveSessionAndSync(2, datas.get(i).getName(), false);
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.i("xxx", "get error");
						}
					});
			request.setParseMode(2);
			RequestQueueManager.getInstance().addToRequestQueue(request);
		}
	}

	/**
	 * 删除单个或全部历史
	 */
	public void delete(String uuid) {
		if (AccountModule.getInstance().isLoggedIn()) {
			RequestConfig config = new RequestConfig();
			// DELETE
			config.setMethod(3);
			// A null or empty uuid targets the whole collection, deleting every entry; otherwise
			// the uuid is appended to address one entry.
			if (TextUtils.isEmpty(uuid)) {
				config.setUrl(ServiceUrlConfig.getInstance().getBaseUrl() + "/histories/search/pois");
			} else {
				config.setUrl(ServiceUrlConfig.getInstance().getBaseUrl() + "/histories/search/pois/" + uuid);
			}
			ConfigurableRequest<Object> request = new ConfigurableRequest<>(config, null,
					new ResponseWrapper.ResponseCallback() {
						@Override
						public void onResponse(ResponseWrapper response) {
							Log.i("xxx", "delete sucess");
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.i("xxx", "delete error");
						}
					});
			RequestQueueManager.getInstance().addToRequestQueue(request);
		}
	}
}
