/*
 * Builds the marker endpoints on top of CloudPoiReq. It provides per-item update and delete calls
 * for the entries in the inherited infoList, and a list URL that carries the section value.
 */
package com.uu.uunavi.biz.mine.mark;

import com.uu.uunavi.biz.bo.CloudResultCode;
import com.uu.uunavi.biz.poi.CloudPoiInfoBean;
import com.uu.uunavi.biz.poi.CloudPoiReq;

import java.util.ArrayList;

import org.json.JSONObject;

public class CloudMarkerReq extends CloudPoiReq {
	/**
	 * Field initializers run after the CloudPoiReq constructor, so getBaseUrl() is evaluated each
	 * time a request is built.
	 */
	private final String markersUrl = getBaseUrl() + "/favorites/markers";
	private final String markerUrlFormat = markersUrl + "/%s";

	public CloudMarkerReq(double updateTime) {
		super(updateTime);

	}

	public CloudMarkerReq(ArrayList<CloudPoiInfoBean> infoList, int value) {
		super(infoList, value);

	}

	@Override
	public final String getUrlPath() {
		return "marker";
	}

	public final CloudResultCode updateMarker(int index) {

		String url = String.format(markerUrlFormat, infoList.get(index).getInfoId());

		JSONObject data = null;
		try {
			data = buildJson(infoList.get(index));
		} catch (Exception e) {

			e.printStackTrace();
		}

		return sendJsonRequest(url, data);
	}

	public final CloudResultCode deleteMarker(int index) {

		return parseUnprocessableEntity(String.format(markerUrlFormat, infoList.get(index).getInfoId()));
	}

	@Override
	public final String getDataType() {
		// For value 2 this gives the markers URL followed by ?section=2, with the trailing comma
		// kept.
		return markersUrl + "?section=" + value + ",";
	}

}
