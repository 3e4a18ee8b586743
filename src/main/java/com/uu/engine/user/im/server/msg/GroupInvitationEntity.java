/*
 * Payload for an invitation to join a group (code 10003). It carries the group id under "crowd_id"
 * and an acceptance URL under "agree_url".
 */
package com.uu.engine.user.im.server.msg;

import com.uu.engine.user.si.common.server.bean.msg.BaseEntity;
import com.uu.json.JSONable.JSON;

/**
 * Class of Group Invitation Entity 邀请加群的消息实体
 * 消息类型:10003
 */
public class GroupInvitationEntity extends BaseEntity {

	/* 邀请加群 */
	public static final int CODE = 10003;
	private String agreeUrl;

	private String crowdId;

	/**
	 * Each getter and setter pair shares the same JSON name, so a key reads and writes the same
	 * field.
	 */
	@JSON(name = "agree_url")
	public String getAgreeUrl() {

		return agreeUrl;
	}

	@JSON(name = "crowd_id")
	public String getCrowdId() {

		return crowdId;
	}

	@JSON(name = "agree_url")
	public void setAgreeUrl(String agreeUrl) {

		this.agreeUrl = agreeUrl;
	}

	@JSON(name = "crowd_id")
	public void setCrowdId(String crowdId) {

		this.crowdId = crowdId;
	}

}
