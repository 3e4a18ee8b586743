/*
 * Describes the destination endpoints of the cloud favorites API. List requests carry a section
 * query parameter, and single items are updated or deleted at a URL built from their info id.
 * Sending and JSON building come from CloudPoiReq; this class supplies only the URLs and per-item
 * calls.
 */
package com.uu.uunavi.biz.mine.dest;

import com.uu.uunavi.biz.bo.CloudResultCode;
import com.uu.uunavi.biz.poi.CloudPoiInfoBean;
import com.uu.uunavi.biz.poi.CloudPoiReq;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 目的地数据处理请求
 */
public class CloudDestReq extends CloudPoiReq {
	public final String destsUrl = getBaseUrl() + "/favorites/dests";
	/**
	 * Must stay below destsUrl because instance fields initialise in order. For example, info id
	 * "42" formats to destsUrl + "/42".
	 */
	public final String destItemUrlFormat = destsUrl + "/%s";

	public CloudDestReq(double version) {
		super(version);
	}

	public CloudDestReq(ArrayList<CloudPoiInfoBean> destLst, int value) {
		super(destLst, value);
	}

	@Override
	public final String getDataType() {
		// Ends with a trailing comma after the inherited value.
		return destsUrl + "?" + "section" + "=" + value + ",";
	}

	@Override
	public final String getUrlPath() {
		return "dest";
	}

	/**
	 * 上传更新的数据
	 */
	public final CloudResultCode update(int position) {
		JSONObject jsonBody = null;
		String postUrl = String.format(destItemUrlFormat, infoList.get(position).getInfoId());

		try {
			jsonBody = buildJson(infoList.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sendJsonRequest(postUrl, jsonBody);

	}

	/**
	 * 上传删除的数据
	 */
	public final CloudResultCode delete(int position) {
		String postUrl = String.format(destItemUrlFormat, infoList.get(position).getInfoId());

		return parseUnprocessableEntity(postUrl);
	}
}
