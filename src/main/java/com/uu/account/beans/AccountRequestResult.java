/*
 * Base for account request results, holding the network ResultCode, any UnprocessableEntity and
 * three one-way flags. consumed, retried and cached start false and can only be set true by their
 * mark methods; only consumed has a getter.
 */
package com.uu.account.beans;

import com.uu.common.network.ResultCode;
import com.uu.common.network.UnprocessableEntity;

/**
 * 
 * 帐户相关请求返回结果数据收集对象
 *
 */
public class AccountRequestResult {
	/**
	 * Null until setResultCode runs; getResultCode returns it unchanged.
	 */
	private ResultCode resultCode;
	private UnprocessableEntity unprocessableEntity;
	private boolean consumed;
	private boolean retried;
	private boolean cached;
	
	/**
	 * 检查请求结果
	 */
	public final ResultCode getResultCode() {
		return resultCode;
	}
	
	/**
	 * 设置请求结果
	 */
	public final void setResultCode(ResultCode resultCode) {
		this.resultCode = resultCode;
	}
	
	public final UnprocessableEntity getUnprocessableEntity() {
		return unprocessableEntity;
	}

	public final void setUnprocessableEntity(UnprocessableEntity unprocessableEntity) {
		this.unprocessableEntity = unprocessableEntity;
	}

	/**
	 * 对请求结果的处理是否用完
	 */
	public final boolean getConsumed() {
		return consumed;
	}

	/**
	 * 标志已经消费使用过该请求结果
	 */
	public final void markConsumed() {
		this.consumed = true;
	}

	/**
	 * 标志该请求重新请求过
	 */
	public final void markRetried() {
		this.retried = true;
	}
	
	/**
	 * 标志该请求结果是从缓存中取的
	 */
	public final void markCached() {
		this.cached = true;
	}
}
