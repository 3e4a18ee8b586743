/*
 * RequestResult that also carries the typed content SafeRequest stores after parseContent
 * succeeds.
 */
package com.uu.common.network;

public class RequestContentResult<T> extends RequestResult {
	T content;

	public final T getContent() {
		return content;
	}

	public final void setContent(T content) {
		this.content = content;
	}
}
