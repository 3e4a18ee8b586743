/*
 * Stand-in for Inputtips of AMap's search SDK (com.amap.api:search), whose tips come from AMap's cloud service: the
 * members the app calls, asking the local web service instead (core.CloudCall) for the places whose name holds the
 * typed text, in the query's city. The listener hears on the main thread, with the SDK's codes (1000 success).
 */
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.CloudCall;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class Inputtips {
	private final Context context;
	private final InputtipsQuery query;
	private InputtipsListener listener;

	public Inputtips(Context context, InputtipsQuery query) {
		this.context = context;
		this.query = query;
	}

	public void setInputtipsListener(InputtipsListener listener) {
		this.listener = listener;
	}

	public List<Tip> requestInputtips() throws AMapException {
		JSONObject reply = CloudCall.get(context, "assistant/inputtips", "keywords", query.getKeyword(), "type",
				query.getType(), "city", query.getCity(), "citylimit", query.getCityLimit(), "location",
				CloudCall.lonLat(query.getLocation()));
		List<Tip> tips = new ArrayList<Tip>();
		JSONArray found = reply.optJSONArray("tips");
		for (int i = 0; found != null && i < found.length(); i++) {
			JSONObject o = found.optJSONObject(i);
			Tip tip = new Tip();
			tip.setID(o.optString("id"));
			tip.setName(o.optString("name"));
			tip.setAddress(o.optString("address"));
			tip.setDistrict(o.optString("district"));
			tip.setAdcode(o.optString("adcode"));
			tip.setTypeCode(o.optString("typecode"));
			tip.setPostion(CloudCall.point(o.optString("location")));
			tips.add(tip);
		}
		return tips;
	}

	public void requestInputtipsAsyn() {
		CloudCall.async(this::requestInputtips, (tips, rCode) -> {
			if (listener != null) {
				listener.onGetInputtips(tips, rCode);
			}
		});
	}

	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tips, int rCode);
	}
}
