/*
 * Describes a POST with no body that accepts one location share, named by its share ID in the
 * path.
 */
package com.uu.engine.user.im.server;


/**
 * 接受一个位置共享：POST /location_shares/{shared_id}/accept
 */
class SharedIdShareRequest extends ImRequest {

	private final String sharedId;

	SharedIdShareRequest(String sharedId) {
		this.sharedId = sharedId;
	}

	@Override
	public String getMethod() {
		return "POST";
	}

	@Override
	public String getPath() {
		return "/location_shares/" + sharedId + "/accept";
	}
}
