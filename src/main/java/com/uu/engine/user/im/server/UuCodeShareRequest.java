/*
 * Describes a POST to /location_shares whose JSON body carries the UU code that is being asked to
 * share its location.
 */
package com.uu.engine.user.im.server;


/**
 * 向一个UU号请求共享位置：POST /location_shares {"uucode": n}
 */
class UuCodeShareRequest extends ImRequest {

	private final long uucode;

	UuCodeShareRequest(long uucode) {
		this.uucode = uucode;
	}

	@Override
	public String getMethod() {
		return "POST";
	}

	@Override
	public String getPath() {
		return "/location_shares";
	}

	@Override
	public String getBody() {
		return toJson(new IMFriendLocationShareRequest.UUCode(uucode));
	}
}
