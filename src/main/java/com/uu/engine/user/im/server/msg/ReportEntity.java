/*
 * One class serves two codes, 10005 (reported) and 10006 (report). The entity does not record
 * which one applies; AccountMsg tells them apart through getCode().
 */
package com.uu.engine.user.im.server.msg;

import com.uu.engine.user.si.common.server.bean.msg.BaseEntity;
import com.uu.json.JSONable.JSON;

/**
 * Class of Report Entity 举报实体
 * 消息类型：10005或者10006
 */
public class ReportEntity extends BaseEntity {

	/* 被举报 */
	public static final int BE_REPORTED_CODE = 10005;

	/* 举报 */
	public static final int REPORT_CODE = 10006;

	/**
	 * This is null until it is set from the "content" key.
	 */
	private String content;

	@JSON(name = "content")
	public String getContent() {

		return content;
	}

	@JSON(name = "content")
	public void setContent(String content) {

		this.content = content;
	}

}
