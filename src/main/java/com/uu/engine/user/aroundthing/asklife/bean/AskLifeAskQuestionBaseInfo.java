/*
 * A question as a JSONable bean, read from and written to JSON through its @JSON accessors.
 * Distance and send status are flagged as not server-visible, and send status starts as normal
 * until the sending code changes it. Content items are kept twice: as the array serialized under
 * "context", and as a list view over it. setContextArrays handles every write, so the two stay in
 * step. The list getter hands out a filtered copy without text items, while getQuestionText and
 * setQuestionText work on the first text item of the array.
 */
package com.uu.engine.user.aroundthing.asklife.bean;

import com.uu.engine.user.aroundthing.asklife.bean.AskLifeContextEntityStruts.AskLiftContextEntity;
import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 一个问题：提问者、时间、位置、内容项（文字、图片），回答数，最佳（被采纳）与最热的回答，本地的发送状态
 */
public class AskLifeAskQuestionBaseInfo extends JSONable {

	/**
	 * Local send states; the send_status field starts as NORMAL.
	 */
	public static final int SEND_STATUS_NORMAL = 1;
	public static final int SEND_STATUS_SENDING = 2;
	public static final int SEND_STATUS_FAILED = 3;

	private String question_id;

	private AskLifeReplyUser user;

	private double created_time;

	private double lat;

	private double lon;

	/** 与我的距离（米），服务器按提问位置算出 */
	private int distance;

	private AskLiftContextEntity[] contextArrays;

	private List askLiftContextEntitys;

	private int answers_count;

	private AskLifeAnswerQuestion adoptAnswer;

	private AskLifeAnswerQuestion hotAnswer;

	private int send_status = SEND_STATUS_NORMAL;

	@JSON(name = "question_id")
	public String getQuestion_id() {
		return question_id;
	}

	@JSON(name = "question_id")
	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}

	@JSON(name = "user")
	public AskLifeReplyUser getUser() {
		return user;
	}

	@JSON(name = "user")
	public void setUser(AskLifeReplyUser user) {
		this.user = user;
	}

	@JSON(name = "created_time")
	public double getCreated_time() {
		return created_time;
	}

	@JSON(name = "created_time")
	public void setCreated_time(double created_time) {
		this.created_time = created_time;
	}

	@JSON(name = "lat")
	public double getLat() {
		return lat;
	}

	@JSON(name = "lat")
	public void setLat(double lat) {
		this.lat = lat;
	}

	@JSON(name = "lon")
	public double getLon() {
		return lon;
	}

	@JSON(name = "lon")
	public void setLon(double lon) {
		this.lon = lon;
	}

	@JSON(name = "distance", isServerVisible = false)
	public int getDistance() {
		return distance;
	}

	@JSON(name = "distance", isServerVisible = false)
	public void setDistance(int distance) {
		this.distance = distance;
	}

	@JSON(name = "context")
	public AskLiftContextEntity[] getContextArrays() {
		return contextArrays;
	}

	/** 内容项数组与列表一起更新 */
	@JSON(name = "context")
	public void setContextArrays(AskLiftContextEntity[] contextArrays) {
		this.contextArrays = contextArrays;
		// Arrays.asList wraps the array without copying, so changing an element through one view
		// shows in the other; a null array leaves the list null as well.
		askLiftContextEntitys = contextArrays == null ? null : Arrays.asList(contextArrays);
	}

	/** 界面按内容项显示的：图片与本版不认识的类型（文字由 getQuestionText 给），没有时为空列表 */
	public List getAskLiftContextEntitys() {
		// Each call returns a new list, so adding to it does not change the question; to change
		// the items, pass a list to setAskLiftContextEntitys.
		List list = new ArrayList();
		for (int i = 0; askLiftContextEntitys != null && i < askLiftContextEntitys.size(); i++) {
			if (!(askLiftContextEntitys.get(i) instanceof AskLifeTextContextEntity)) {
				list.add(askLiftContextEntitys.get(i));
			}
		}
		return list;
	}

	public void setAskLiftContextEntitys(List entitys) {
		// The list is copied into a new array of its size and routed through setContextArrays,
		// which rebuilds the list view; a null list clears both.
		setContextArrays(entitys == null ? null
				: (AskLiftContextEntity[]) entitys.toArray(new AskLiftContextEntity[entitys.size()]));
	}

	/** 问题的文字：第一个文字内容项，没有时为空串 */
	public String getQuestionText() {
		// A null array is treated as empty, so the result is "" instead of a null pointer.
		for (Object entity : contextArrays == null ? new AskLiftContextEntity[0] : contextArrays) {
			if (entity instanceof AskLifeTextContextEntity) {
				String text = ((AskLifeTextContextEntity) entity).getContent();
				// Stops at the first text item even when its content is null, which maps to "";
				// later text items are never read.
				return text == null ? "" : text;
			}
		}
		return "";
	}

	/** 换掉问题的文字（第一个文字内容项的内容）；没有文字项时什么也不做 */
	public void setQuestionText(String text) {
		for (Object entity : contextArrays == null ? new AskLiftContextEntity[0] : contextArrays) {
			if (entity instanceof AskLifeTextContextEntity) {
				((AskLifeTextContextEntity) entity).setContent(text);
				// Only the first text item changes, and the change is made on the item object
				// itself, which the list view shares.
				return;
			}
		}
	}

	/** 信息是否完整（新消息里的问题可能只带问题ID）：有提问的人和内容 */
	public boolean isWholeInfo() {
		// Checks the unfiltered list, so a question whose only item is text counts as complete
		// once it has a user.
		return user != null && askLiftContextEntitys != null && !askLiftContextEntitys.isEmpty();
	}

	@JSON(name = "answers_count")
	public int getAnswers_count() {
		return answers_count;
	}

	@JSON(name = "answers_count")
	public void setAnswers_count(int answers_count) {
		this.answers_count = answers_count;
	}

	@JSON(name = "adopt_answer")
	public AskLifeAnswerQuestion getAdoptAnswer() {
		return adoptAnswer;
	}

	@JSON(name = "adopt_answer")
	public void setAdoptAnswer(AskLifeAnswerQuestion adoptAnswer) {
		this.adoptAnswer = adoptAnswer;
	}

	@JSON(name = "hot_answer")
	public AskLifeAnswerQuestion getHotAnswer() {
		return hotAnswer;
	}

	@JSON(name = "hot_answer")
	public void setHotAnswer(AskLifeAnswerQuestion hotAnswer) {
		this.hotAnswer = hotAnswer;
	}

	@JSON(name = "send_status", isServerVisible = false)
	public int getSend_status() {
		return send_status;
	}

	@JSON(name = "send_status", isServerVisible = false)
	public void setSend_status(int send_status) {
		this.send_status = send_status;
	}
}
