package com.uu.common.network.connect;

import com.squareup.okhttp.RequestBody;

/**
 * A request body: form, JSON, raw bytes or multipart.
 */
public interface IConnectionParam {
	RequestBody toRequestBody();
}
