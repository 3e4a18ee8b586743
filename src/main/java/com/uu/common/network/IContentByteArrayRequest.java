/*
 * Request base whose subclasses turn a status code and raw response bytes into typed content.
 */
package com.uu.common.network;

public abstract class IContentByteArrayRequest<TContent> extends IRequest {

	public abstract TContent parseContent(int statusCode, byte[] body)
			throws Exception;

}
