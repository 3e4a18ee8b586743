/*
 * Records the result of a complaint on an order: success, submitted and accepted flags, plus the
 * complaint text.
 */
package com.uu.uunavi.biz.designatedriving.bean;

/**
 * 订单投诉 结果类
 * 
 */
public class DesignatedDriverComplaintOrderResult {
	/**
	 * 是否成功
	 */
	private boolean success;
	
	/**
	 * 提交
	 */
	private boolean submitted;
	
	/**
	 * 接受
	 */
	private boolean accepted;
	
	/**
	 * 投诉内容
	 */
	private String complaintContent;

	public final boolean getSuccess() {
		return success;
	}

	public final void setSuccess(boolean success) {
		this.success = success;
	}

	public final boolean getSubmitted() {
		return submitted;
	}

	public final void setSubmitted(boolean submitted) {
		this.submitted = submitted;
	}

	public final boolean getAccepted() {
		return accepted;
	}

	public final void setAccepted(boolean accepted) {
		this.accepted = accepted;
	}

	public final String getComplaintContent() {
		return complaintContent;
	}

	/**
	 * The complaint text is stored as given; an empty or null string is not rejected.
	 */
	public final void setComplaintContent(String complaintContent) {
		this.complaintContent = complaintContent;
	}
}
