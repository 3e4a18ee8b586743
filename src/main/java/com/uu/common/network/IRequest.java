/*
 * Base of every request SafeRequest sends: a subclass describes the call through buildRequestInfo,
 * which is invoked once per send. The canceled flag, when set, makes SafeRequest report failures
 * as result code 2.
 */
package com.uu.common.network;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.client.methods.HttpRequestBase;

public abstract class IRequest {


	AtomicBoolean canceled = new AtomicBoolean();

	AtomicReference<HttpRequestBase> httpRequest =
			new AtomicReference<HttpRequestBase>();

    public IRequest() {
    }

    public abstract RequestInfo buildRequestInfo() throws Exception ;

}
