/*
 * Describes one GET-style call to the health index endpoint: buildRequestInfo supplies the URL and
 * headers, and parseContent turns a 200 reply body into a HealthBeanResultBO. Base URL and headers
 * come from the owning GetWeatherInfoRequest.
 */
package com.uu.uunavi.biz.mine.weather;

import com.uu.common.network.IContentStringRequest;
import com.uu.common.network.RequestInfo;

import java.net.URLEncoder;

/**
 * Health index request
 */
class HealthIndexRequest extends IContentStringRequest {

    final GetWeatherInfoRequest request;
    final int adminCode;
    final String name;

    HealthIndexRequest(GetWeatherInfoRequest request, int adminCode, String name) {
        super();
        this.request = request;
        this.adminCode = adminCode;
        this.name = name;
    }

    @Override
    public final Object parseContent(int status, String content) throws Exception {
        // Any status other than 200 yields null. A 200 body that is not a JSON object also yields
        // null, through parseHealth.
        return status == 200 ? WeatherDataParser.parseHealth(content) : null;
    }

    @Override
    public final RequestInfo buildRequestInfo() throws Exception {
        final RequestInfo info = new RequestInfo();
        // The admin code is appended as passed; the name is URL-encoded as UTF-8.
        info.setUrl(request.getBaseUrl() + "/weather/api/2.0/index?admin_code=" + adminCode + "&name=" + URLEncoder.encode(name, "UTF-8"));
        info.setMethod(3);
        // Headers are built at each call, so the Authorization header carries the access token
        // current at that moment.
        info.setHeaders(request.buildHeaders(null));
        return info;
    }

}
