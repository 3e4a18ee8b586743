package com.uu.engine.user.aroundthing.mood.bean.report;

import com.uu.json.JSONable;

/**
 * <p>
 * Title: MoodReportRequestBean.java
 * </p>
 * <p>
 * Description: 举报心情 Post json bean
 * </p>
 * 
 */
public class MoodReportRequestBean extends JSONable {

	/**
	 * Only reason is annotated; mood_id, uucode and comment_id are set and read in code, not
	 * through the JSON annotations.
	 */
	private String	mood_id		= null;

	private String	uucode		= null;

	/**
	 * comment_id targets a comment of the mood instead of the mood itself; it may be left null.
	 */
	private String	comment_id	= null;

	/**
	 * 举报理由
	 */
	private String	reason		= null;

	/**
	 * @return the comment_id
	 */
	public String getComment_id() {
		return comment_id;
	}

	/**
	 * @return the mood_id
	 */
	public String getMood_id() {
		return mood_id;
	}

	/**
	 * @return the reason
	 */
	@JSONable.JSON(name = "reason")
	public String getReason() {
		return reason;
	}

	/**
	 * @return the uucode
	 */
	public String getUucode() {
		return uucode;
	}

	/**
	 * @param comment_id
	 *            the comment_id to set
	 */
	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	/**
	 * @param mood_id
	 *            the mood_id to set
	 */
	public void setMood_id(String mood_id) {
		this.mood_id = mood_id;
	}

	/**
	 * @param reason
	 *            the reason to set
	 */
	@JSONable.JSON(name = "reason")
	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * @param uucode
	 *            the uucode to set
	 */
	public void setUucode(String uucode) {
		this.uucode = uucode;
	}

}
