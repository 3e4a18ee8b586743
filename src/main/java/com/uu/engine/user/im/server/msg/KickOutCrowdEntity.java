/*
 * Payload for removal from a group (code 10002). It carries only the group id, under "crowd_id".
 */
package com.uu.engine.user.im.server.msg;

import com.uu.engine.user.si.common.server.bean.msg.BaseEntity;
import com.uu.json.JSONable.JSON;

/**
 * Class of kick Out Crow Entity 踢出群实体消息
 * 消息类型：10002
 */
public class KickOutCrowdEntity extends BaseEntity {

	/* 踢出群 */
	public final static int CODE = 10002;
	/**
	 * This is package-private and null until setCrowdId or JSON input sets it.
	 */
	String crowdId;

	@JSON(name = "crowd_id")
	public String getCrowdId() {

		return crowdId;
	}

	@JSON(name = "crowd_id")
	public void setCrowdId(String crowdId) {

		this.crowdId = crowdId;
	}

}
