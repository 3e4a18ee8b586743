/*
 * Sends a feedback item to the misc business server as a form post and queries feedback back from
 * it with a GET, both against the "/feedbacks/client" path. Each public method builds its request
 * with a private helper, then wraps the outcome in a ReturnResultBo whose resultCode tells a build
 * failure (2), a request exception (1), an empty reply (3) and success (0) apart.
 */
package com.uu.uunavi.biz.mine.feedback;

import com.uu.common.network.connect.ConnectionFormParam;
import com.uu.common.util.tuple.TwoTuple;
import com.uu.uunavi.biz.bo.ReturnResultBo;
import com.uu.uunavi.biz.feedback.FeedbackLocation;
import com.uu.uunavi.biz.mine.RequestServerManager;
import com.uu.uunavi.config.Configure;

import java.net.URLEncoder;

public class FeedBack {

	/**
	 * Returns the URL and form parameters as a pair, or null if any encoding step throws, for
	 * example when feedbackKey, feedbackUuid or timeStamp is null.
	 */
	private static TwoTuple<String, ConnectionFormParam> buildFeedbackParams(String feedbackKey,
			String feedbackUuid, Integer contextType, String content, String timeStamp, String uuCode, FeedbackLocation loc) {
		StringBuffer url = new StringBuffer();
		ConnectionFormParam param = new ConnectionFormParam();
		try {
			url.append(Configure.getInstance().getMiscBusinessUrl()).append("/feedbacks/client");
			param.add("key", URLEncoder.encode(feedbackKey, "UTF-8"))
					.add("uuid", URLEncoder.encode(feedbackUuid, "UTF-8"))
					.add("version", URLEncoder.encode(timeStamp, "UTF-8"));

			// uucode is sent only when it is non-null and non-empty.
			if (uuCode != null && !"".equals(uuCode)) {
				param.add("uucode", URLEncoder.encode(uuCode, "UTF-8"));
			}

			// submitFeedback passes an int, so after boxing contextType is never null on that path
			// and context_type is always sent.
			if (contextType != null) {
				param.add("context_type", URLEncoder.encode(Integer.toString(contextType), "UTF-8"));
			}

			// The content goes in as given, unlike the other values, which are URL-encoded first.
			param.add("context", content);

			// The four location fields are sent together or not at all.
			if (loc != null) {
				param.add("lon", URLEncoder.encode(Double.toString(loc.longitude), "UTF-8"));
				param.add("lat", URLEncoder.encode(Double.toString(loc.latitude), "UTF-8"));
				param.add("loc_type", URLEncoder.encode(loc.locType, "UTF-8"));
				param.add("accuracy", URLEncoder.encode(Integer.toString(loc.accuracy), "UTF-8"));
			}
			return new TwoTuple<String, ConnectionFormParam>(url.toString(),
					param);// 返回参数
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	public static ReturnResultBo submitFeedback(String feedbackKey, String feedbackUuid,
			String timeStamp, String uuCode, int contextType, String content,
			FeedbackLocation loc) {
		ReturnResultBo resultBo = new ReturnResultBo();
		TwoTuple<String, ConnectionFormParam> requestData = buildFeedbackParams(feedbackKey,
				feedbackUuid, contextType, content, timeStamp, uuCode, loc);

		if (requestData == null) {
			resultBo.resultCode = 2;// 参数错误
		} else {
			try {
				resultBo.data = RequestServerManager.requestBytesWithParams(requestData.first,
						requestData.second);
				if (resultBo.data == null) {
					resultBo.resultCode = 3;// 无返回数据
				} else {
					resultBo.resultCode = 0;// 成功
				}

			} catch (Exception e) {
				e.printStackTrace();
				resultBo.resultCode = 1;// 请求异常
			}
		}
		return resultBo;
	}

	/**
	 * Builds the query as a URL with key, uuid, context_type and start_time parameters, or returns
	 * null if encoding throws.
	 */
	private static String buildFeedbackQueryUrl(String feedbackKey, String feedbackUuid,
			String contextType, double timeStamp) {
		StringBuffer url = new StringBuffer();
		try {
			url.append(Configure.getInstance().getMiscBusinessUrl()).append(
					"/feedbacks/client?").append("key=").append(
							URLEncoder.encode(feedbackKey, "UTF-8"));
			url.append("&uuid=").append(
					URLEncoder.encode(feedbackUuid, "UTF-8")).append("&context_type=")
					.append(URLEncoder.encode(contextType, "UTF-8"));
					// String.valueOf on a double uses Java's double format, so 1500000000.0 is
					// sent as "1.5E9" and 12.0 as "12.0".
					url.append("&start_time=").append(URLEncoder.encode(String.valueOf(timeStamp), "UTF-8"));
			return url.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static ReturnResultBo queryFeedback(String feedbackKey, String feedbackUuid,
			String contextType, double timeStamp) {
		ReturnResultBo resultBo = new ReturnResultBo();
		String queryUrl = buildFeedbackQueryUrl(feedbackKey, feedbackUuid,
				contextType, timeStamp);

		if (queryUrl == null) {
			resultBo.resultCode = 2;// 参数错误
		} else {
			try {
				resultBo.data = RequestServerManager.requestBytes(queryUrl);
				if (resultBo.data == null) {
					resultBo.resultCode = 3;// 无返回数据
				} else {
					resultBo.resultCode = 0;// 成功
				}

			} catch (Exception e) {
				e.printStackTrace();
				resultBo.resultCode = 1;// 请求异常
			}
		}
		return resultBo;
	}
	
}
