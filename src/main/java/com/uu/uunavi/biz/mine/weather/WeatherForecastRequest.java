/*
 * Describes one call to the forecast endpoint, used by GetWeatherInfoRequest.getWeatherInfo. The
 * URL is built from the owner's base URL, admin code and encoded name, and a 200 reply is parsed
 * into a WeatherBeanResultBO.
 */
package com.uu.uunavi.biz.mine.weather;

import com.uu.common.network.IContentStringRequest;
import com.uu.common.network.RequestInfo;

import java.net.URLEncoder;

/**
 * Weather forecast request
 */
class WeatherForecastRequest extends IContentStringRequest {

    final GetWeatherInfoRequest request;
    final int adminCode;
    final String name;

    WeatherForecastRequest(GetWeatherInfoRequest request, int adminCode, String name) {
        super();
        this.request = request;
        this.adminCode = adminCode;
        this.name = name;
    }

    @Override
    public final Object parseContent(int status, String content) throws Exception {
        // Non-200 status gives null content. parseWeather itself returns an empty result for a
        // null body and null for a non-JSON body.
        return status == 200 ? WeatherDataParser.parseWeather(content) : null;
    }

    @Override
    public final RequestInfo buildRequestInfo() throws Exception {
        final RequestInfo info = new RequestInfo();
        // The name is URL-encoded as UTF-8 before it is appended to the query.
        info.setUrl(request.getBaseUrl() + "/weather/api/2.0/forecast?admin_code=" + adminCode + "&name=" + URLEncoder.encode(name, "UTF-8"));
        info.setMethod(3);
        // Headers, including the current access token, are produced by the owning request at build
        // time.
        info.setHeaders(request.buildHeaders(null));
        return info;
    }
}
