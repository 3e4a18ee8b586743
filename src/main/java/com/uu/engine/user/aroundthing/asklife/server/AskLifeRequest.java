/*
 * Client for the ask-life HTTP API. Each public method builds a path, and for posts a body bean,
 * then runs it through the inherited executeForData with a fresh HttpDataTask and reads the parsed
 * result back from that task. A null result is the failure signal: list and object calls then
 * return null, and posting calls return false. Most reads go through getObject; the
 * nearby-questions call and the bodyless POST helper define their own ImDataRequest. Bodies are
 * parsed as JSON and turned into beans by JsonSerializer, and the base URL comes from
 * ServerConfig.
 */
package com.uu.engine.user.aroundthing.asklife.server;

import com.uu.engine.user.aroundthing.asklife.bean.AskLifeUserStatistics;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.http.HttpDataTask;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAnswerQuestion;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.engine.user.aroundthing.asklife.bean.report.AskLifeReportRequestBean;
import com.uu.engine.user.aroundthing.asklife.server.request.SearchQuestionRequest;
import com.uu.engine.user.im.base.config.ServerConfig;
import com.uu.engine.user.im.server.BaseImRequest;
import com.uu.engine.user.im.server.ImDataRequest;
import com.uu.engine.user.im.util.CoordinateConverter;
import com.uu.engine.user.im.server.PostRequest;
import com.uu.json.JsonSerializer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 吉事（问答）的请求：提一个问题，取一页问题；取一个问题、它的一页回答，回答、赞一个回答，举报；新消息
 */
public class AskLifeRequest extends BaseImRequest {

	/**
	 * POST /asklife/questions，请求体为问题 {user, created_time, context, lat, lon}；
	 * 成功时写回服务器记下的 question_id 与 created_time
	 */
	public boolean ask(AskLifeAskQuestionBaseInfo question) {
		HttpDataTask task = new HttpDataTask();
		// The question bean itself is the request body; the parsed reply is read as a JSONObject.
		executeForData(new PostRequest("/asklife/questions", question), task);
		JSONObject reply = (JSONObject) task.getData();
		if (reply == null) {
			return false;
		}
		// optString and optDouble fall back to the question's own values, so a reply carrying only
		// question_id leaves created_time as it was set before sending.
		question.setQuestion_id(reply.optString("question_id", question.getQuestion_id()));
		question.setCreated_time(reply.optDouble("created_time", question.getCreated_time()));
		return true;
	}

	/**
	 * GET /asklife/questions?before=&limit=[&lat=&lon=]：{questions}，新的在前；before 为0时从最新的取起，
	 * 有中心点时只要它附近的。失败时为null
	 */
	public List<AskLifeAskQuestionBaseInfo> questions(final GeoPoint center, final double before, final int limit) {
		HttpDataTask task = new HttpDataTask();
		// The path is built from the captured center, before and limit. For example, no center,
		// before 0 and limit 20 give "/asklife/questions?before=0.0&limit=20", because a double
		// concatenates with its decimal part.
		executeForData(new ImDataRequest() {
			@Override
			public String getMethod() {
				return "GET";
			}

			@Override
			public String getPath() {
				String path = "/asklife/questions?before=" + before + "&limit=" + limit;
				if (center != null) {
					path += "&lat=" + CoordinateConverter.convert(center.getLatitude()) + "&lon="
							+ CoordinateConverter.convert(center.getLongitude());
				}
				return path;
			}

			@Override
			public Object parse(String body) throws JSONException {
				// A body without a "questions" array yields an empty list, not null; null comes
				// only from a failed request.
				JSONArray array = new JSONObject(body).optJSONArray("questions");
				List<AskLifeAskQuestionBaseInfo> list = new ArrayList<AskLifeAskQuestionBaseInfo>();
				for (int i = 0; array != null && i < array.length(); i++) {
					list.add((AskLifeAskQuestionBaseInfo) JsonSerializer.read(array.getJSONObject(i),
							AskLifeAskQuestionBaseInfo.class));
				}
				return list;
			}
		}, task);
		return (List<AskLifeAskQuestionBaseInfo>) task.getData();
	}

	/**
	 * GET /asklife/questions/search?keyword=&page=&limit=[&similar=1][&lat=&lon=]：{questions}，文字含关键字的
	 * 问题（similar=1 时为与关键字相似的问题），新的在前。失败时为null
	 */
	public List<AskLifeAskQuestionBaseInfo> search(SearchQuestionRequest search, int limit) {
		String path;
		try {
			// The keyword is URL-encoded as UTF-8, a charset every Java platform must support, so
			// the checked exception is only rethrown unchecked.
			path = "/asklife/questions/search?keyword=" + java.net.URLEncoder.encode(search.getKeyword(), "UTF-8")
					+ "&page=" + search.getPage() + "&limit=" + limit + (search.isSimilarSearch() ? "&similar=1" : "");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		// Location is appended only when both coordinates are nonzero, and as the raw stored
		// values; a search with lat 0 goes out with no location at all.
		if (search.getLat() != 0 && search.getLon() != 0) {
			path += "&lat=" + search.getLat() + "&lon=" + search.getLon();
		}
		return (List<AskLifeAskQuestionBaseInfo>) getObject(path, "questions", AskLifeAskQuestionBaseInfo.class);
	}

	/** GET /asklife/questions?answerer=&before=&limit=：{questions}，一个用户回答过的问题，新的在前。失败时为null */
	public List<AskLifeAskQuestionBaseInfo> answeredQuestions(String uucode, double before, int limit) {
		return (List<AskLifeAskQuestionBaseInfo>) getObject("/asklife/questions?answerer=" + uucode + "&before="
				+ before + "&limit=" + limit, "questions", AskLifeAskQuestionBaseInfo.class);
	}

	/** GET /asklife/questions?uucode=&before=&limit=：{questions}，一个用户提的问题，新的在前。失败时为null */
	public List<AskLifeAskQuestionBaseInfo> userQuestions(String uucode, double before, int limit) {
		return (List<AskLifeAskQuestionBaseInfo>) getObject("/asklife/questions?uucode=" + uucode + "&before=" + before
				+ "&limit=" + limit, "questions", AskLifeAskQuestionBaseInfo.class);
	}

	/** GET /asklife/questions/{id}：问题本身；失败时为null */
	public AskLifeAskQuestionBaseInfo question(String questionId) {
		// A null listKey makes getObject parse the whole body as one object instead of a list.
		return (AskLifeAskQuestionBaseInfo) getObject("/asklife/questions/" + questionId, null,
				AskLifeAskQuestionBaseInfo.class);
	}

	/** GET /asklife/answers/{id}：回答本身；失败时为null */
	public AskLifeAnswerQuestion answerInfo(String answerId) {
		return (AskLifeAnswerQuestion) getObject("/asklife/answers/" + answerId, null, AskLifeAnswerQuestion.class);
	}

	/**
	 * GET /asklife/questions/{id}/answers?before=&limit=：{answers}，新的在前；before 为0时从最新的取起。
	 * 失败时为null
	 */
	public List<AskLifeAnswerQuestion> answers(String questionId, double before, int limit) {
		return (List<AskLifeAnswerQuestion>) getObject("/asklife/questions/" + questionId + "/answers?before="
				+ before + "&limit=" + limit, "answers", AskLifeAnswerQuestion.class);
	}

	/**
	 * POST /asklife/questions/{id}/answers，请求体为回答 {user, answer, reply}；
	 * 成功时写回服务器记下的 answer_id 与 created_time
	 */
	public boolean answer(AskLifeAnswerQuestion answer) {
		HttpDataTask task = new HttpDataTask();
		// The answer's question ID picks the path, and the answer bean is the body.
		executeForData(new PostRequest("/asklife/questions/" + answer.getQuestion_id() + "/answers", answer), task);
		JSONObject reply = (JSONObject) task.getData();
		if (reply == null) {
			return false;
		}
		// As in ask, a reply missing answer_id or created_time keeps the answer's own values.
		answer.setAnswer_id(reply.optString("answer_id", answer.getAnswer_id()));
		answer.setCreated_time(reply.optDouble("created_time", answer.getCreated_time()));
		return true;
	}

	/** POST /asklife/answers/{id}/praise：赞一个回答 */
	public boolean praise(String answerId) {
		return post("/asklife/answers/" + answerId + "/praise");
	}

	/** 不带内容的 POST */
	private boolean post(final String path) {
		HttpDataTask task = new HttpDataTask();
		executeForData(new ImDataRequest() {
			@Override
			public String getMethod() {
				return "POST";
			}

			@Override
			public String getPath() {
				return path;
			}

			@Override
			public String getBody() {
				// An empty JSON object is sent as the body.
				return "{}";
			}

			@Override
			public Object parse(String body) throws JSONException {
				// Success only needs the reply to parse as a JSON object; its fields are not read.
				return new JSONObject(body);
			}
		}, task);
		return task.getData() != null;
	}

	/** POST /asklife/answers/{id}/adopt：提问的人采纳一个回答 */
	public boolean adopt(String answerId) {
		return post("/asklife/answers/" + answerId + "/adopt");
	}

	/** DELETE /asklife/questions/{id}：提问的人删掉问题 */
	public boolean delete(String questionId) {
		return send("DELETE", "/asklife/questions/" + questionId);
	}

	/** POST /asklife/reports，请求体为 {uucode, question_id, answer_id, reason} */
	public boolean report(AskLifeReportRequestBean report) {
		HttpDataTask task = new HttpDataTask();
		executeForData(new PostRequest("/asklife/reports", report), task);
		// Success means the reply produced non-null data; its content is not read.
		return task.getData() != null;
	}

	/** GET 一个对象（listKey 为null时）或 {listKey:[...]} 里的一列对象；失败时为null */
	private Object getObject(final String path, final String listKey, final Class type) {
		HttpDataTask task = new HttpDataTask();
		executeForData(new ImDataRequest() {
			@Override
			public String getMethod() {
				return "GET";
			}

			@Override
			public String getPath() {
				return path;
			}

			@Override
			public Object parse(String body) throws JSONException {
				// One object: the whole body is read into type.
				if (listKey == null) {
					return JsonSerializer.read(new JSONObject(body), type);
				}
				// A missing listKey array gives an empty list, so null from getObject means only
				// that the request failed.
				JSONArray array = new JSONObject(body).optJSONArray(listKey);
				List list = new ArrayList();
				for (int i = 0; array != null && i < array.length(); i++) {
					// Each array element is read separately into type, keeping the server's order.
					list.add(JsonSerializer.read(array.getJSONObject(i), type));
				}
				return list;
			}
		}, task);
		return task.getData();
	}

	/**
	 * GET /asklife/news：{news:[{code, time, entity}]}，自己还没取过的吉事新消息，先来的在前，取过即算已读；
	 * 实体按消息码由 AskLifeMsgClassSelector 选出。失败时为null
	 */
	public List<AskLifeMsgConfidants> news() {
		return (List<AskLifeMsgConfidants>) getObject("/asklife/news", "news", AskLifeMsgConfidants.class);
	}

	/** GET /asklife/users/{uucode}/statistics：一个用户的提问、回答、被采纳数；失败时为null */
	public AskLifeUserStatistics statistics(final String uucode) {
		return (AskLifeUserStatistics) getObject("/asklife/users/" + uucode + "/statistics", null,
				AskLifeUserStatistics.class);
	}

	@Override
	protected String getBaseUrl() {
		return ServerConfig.getServerUrl();
	}
}
