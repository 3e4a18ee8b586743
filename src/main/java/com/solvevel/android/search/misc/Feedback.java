/*
 * Builds the feedback requests: two submit forms sharing the prefix from common, posted through
 * post as UTF-8 form bodies; two GET queries that fetch messages after a given time; and two raw
 * uploads of voice and image bytes. Every method returns the ReturnResult as it comes back, so
 * checking the code and body is left to the caller.
 */
package com.solvevel.android.search.misc;

import com.solvevel.android.search.ReturnResult;
import com.solvevel.android.search.beans.FeedBackLoc;

import static com.solvevel.android.util.UrlUtil.param;

/**
 * 意见反馈：提交（POST /feedbacks/client，表单），取回客户端之后的往来消息（GET /feedbacks/client），
 * 以及反馈附带的语音、图片上传（POST /storages/feedbacks/voices、/storages/images）；应答原样放在 ReturnResult.data
 */
public class Feedback {
	private static final String FORM = "application/x-www-form-urlencoded";

	public ReturnResult submitLocatedFeedBack(String clientVersion, String clientId, String contactInfo,
			String feedBackInfo, int type, String mapId, FeedBackLoc loc) {
		// context_type and map_id are always sent; the location fields are added only when loc is
		// present.
		String form = common(clientVersion, clientId, contactInfo, feedBackInfo) + "&context_type=" + type + "&map_id="
				+ param(mapId);
		if (loc != null) {
			// lon, lat and acc are concatenated as plain numbers, while loc_type goes through
			// param like the other strings.
			form += "&lon=" + loc.lon + "&lat=" + loc.lat + "&loc_type=" + param(loc.type) + "&acc=" + loc.acc;
		}
		return post("/feedbacks/client", form);
	}

	public ReturnResult submitFeedBack(String clientVersion, String clientId, String contactInfo, String feedBackInfo,
			String imageId) {
		return post("/feedbacks/client", common(clientVersion, clientId, contactInfo, feedBackInfo) + "&image="
				+ param(imageId));
	}

	/**
	 * messageTime：客户端已有的最后一条消息的时间
	 */
	public ReturnResult updateFeedBack(String clientVersion, String clientId, double messageTime) {
		// messageTime is written in Java's double string form, e.g. 1234.5 becomes
		// start_time=1234.5.
		return ReturnResult.request("/feedbacks/client?uuid=" + param(clientId) + "&version=" + param(clientVersion)
				+ "&start_time=" + messageTime);
	}

	public ReturnResult updateFeedBackWithContact(String clientId, String feedbackId, String contactInfo,
			double messageTime) {
		return ReturnResult.request("/feedbacks/client?uuid=" + param(clientId) + "&feedback_id=" + param(feedbackId)
				+ "&contact=" + param(contactInfo) + "&start_time=" + messageTime);
	}

	/**
	 * requestParam is appended after the ? without param(), so it must already be a valid query
	 * string. The body is the data array as given, sent with type audio/amr.
	 */
	public ReturnResult putAudio(byte[] data, String requestParam) {
		return ReturnResult.request("POST", "/storages/feedbacks/voices?" + requestParam, data, "audio/amr");
	}

	/**
	 * Same pattern as putAudio, posting JPEG bytes to the image store.
	 */
	public ReturnResult putPicture(byte[] data, String requestParam) {
		return ReturnResult.request("POST", "/storages/images?" + requestParam, data, "image/jpeg");
	}

	/**
	 * This field order fixes how both submit forms begin: uuid, version, contact, context.
	 */
	static String common(String clientVersion, String clientId, String contactInfo, String feedBackInfo) {
		return "uuid=" + param(clientId) + "&version=" + param(clientVersion) + "&contact=" + param(contactInfo)
				+ "&context=" + param(feedBackInfo);
	}

	/**
	 * Every Java platform must support UTF-8, so the checked exception is rethrown unchecked.
	 */
	private static ReturnResult post(String uri, String form) {
		try {
			return ReturnResult.request("POST", uri, form.getBytes("utf-8"), FORM);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
