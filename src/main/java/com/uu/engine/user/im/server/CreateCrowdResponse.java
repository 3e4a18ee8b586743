/*
 * Typed result of crowd creation. setData takes Object because tasks hand data over untyped.
 */
package com.uu.engine.user.im.server;

/**
 * 创建讨论组的结果：服务器返回的讨论组（失败时为null）与错误
 */
public class CreateCrowdResponse extends ImResult {

	private IMCrowdRequest.CreateResult data;

	public IMCrowdRequest.CreateResult getData() {
		return data;
	}

	public void setData(Object data) {
		// Null is accepted. Any object other than a CreateResult throws ClassCastException.
		this.data = (IMCrowdRequest.CreateResult) data;
	}
}
