/*
 * Sends add, update, delete and report calls for user electronic eyes and returns only the integer
 * code of each ReturnResult. All of them except delete build a form body from fields plus one
 * extra value and go through send, which encodes it as UTF-8. Delete sends neither a body nor a
 * content type.
 */
package com.solvevel.android.search.eeye;

import com.solvevel.android.search.ReturnResult;

import static com.solvevel.android.util.UrlUtil.param;

/**
 * 用户电子眼的上报：添加（POST /eeyes）、修改（PUT /eeyes/{id}）、删除（DELETE /eeyes/{id}）与举报
 * （POST /eeyes/tipoffs）；参数以表单发出，返回 ReturnCode 的结果码
 */
public class EEyeServer {
	private static final String FORM = "application/x-www-form-urlencoded";

	public int addEEye(String ceeyeId, byte type, int lon, int lat, int restSpeed) {
		return send("POST", "/eeyes", "id=" + param(ceeyeId) + "&" + fields(type, lon, lat) + "&speed=" + restSpeed);
	}

	public int deleteEEye(String ceeyeId) {
		return ReturnResult.request("DELETE", "/eeyes/" + param(ceeyeId), null, null).code;
	}

	public int updateEEye(String ceeyeId, byte type, int lon, int lat, int restSpeed) {
		return send("PUT", "/eeyes/" + param(ceeyeId), fields(type, lon, lat) + "&speed=" + restSpeed);
	}

	public int tipOffEEye(byte type, int lon, int lat, int heading) {
		return send("POST", "/eeyes/tipoffs", fields(type, lon, lat) + "&heading=" + heading);
	}

	/**
	 * A byte type is printed in signed decimal, so (byte) 200 appears as type=-56.
	 */
	static String fields(byte type, int lon, int lat) {
		return "type=" + type + "&lon=" + lon + "&lat=" + lat;
	}

	/**
	 * Every Java platform must support UTF-8, so the checked exception cannot occur and is
	 * rethrown unchecked.
	 */
	private static int send(String method, String uri, String form) {
		try {
			return ReturnResult.request(method, uri, form.getBytes("utf-8"), FORM).code;
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
