/*
 * Payload for a location-share application (code 20003). It adds agree and reject URLs, read from
 * "agree_url" and "reject_url", to the shared id inherited from LocationShareEntity.
 */
package com.uu.engine.user.im.server.msg;

import com.uu.json.JSONable.JSON;

/**
 * Class of Apply Location Share Message(申请位置共享消息:20003)
 */
public class ApplyLocationShareEntity extends LocationShareEntity {

	/* 申请位置共享 */
	public final static int CODE = 20003;

	String argeeUrl;

	String rejectUrl;

	public String getArgeeUrl() {

		return argeeUrl;
	}

	public String getRejectUrl() {

		return rejectUrl;
	}

	/**
	 * Only the setters carry JSON names here; the getters have no annotation.
	 */
	@JSON(name = "agree_url")
	public void setArgeeUrl(String argeeUrl) {

		this.argeeUrl = argeeUrl;
	}

	@JSON(name = "reject_url")
	public void setRejectUrl(String rejectUrl) {

		this.rejectUrl = rejectUrl;
	}

}
