/*
 * Request base whose subclasses turn a status code and decoded body text into typed content for
 * SafeRequest.executeString.
 */
package com.uu.common.network;

public abstract class IContentStringRequest<TContent> extends IRequest {
	
	public IContentStringRequest() {
	}

	public abstract TContent parseContent(int statusCode, String body)
			throws Exception;

}
