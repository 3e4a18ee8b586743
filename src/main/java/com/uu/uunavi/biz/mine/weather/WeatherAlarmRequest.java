/*
 * Describes one call to the weather alarm endpoint. The URL is built from the owner's base URL,
 * admin code and encoded name, and a 200 reply body is parsed by
 * WeatherDataParser.parseWeatherAlarm.
 */
package com.uu.uunavi.biz.mine.weather;

import com.uu.common.network.IContentStringRequest;
import com.uu.common.network.RequestInfo;

import java.net.URLEncoder;

/**
 * Weather alarm request
 */
class WeatherAlarmRequest extends IContentStringRequest {

    final GetWeatherInfoRequest request;
    final int adminCode;
    final String name;

    WeatherAlarmRequest(GetWeatherInfoRequest request, int adminCode, String name) {
        super();
        this.request = request;
        this.adminCode = adminCode;
        this.name = name;
    }

    @Override
    public final Object parseContent(int status, String content) throws Exception {
        // Non-200 replies map to null content, so callers cannot tell them apart from an
        // unparseable body.
        return status == 200 ? WeatherDataParser.parseWeatherAlarm(content) : null;
    }

    @Override
    public final RequestInfo buildRequestInfo() throws Exception {
        final RequestInfo info = new RequestInfo();
        // The name is URL-encoded as UTF-8 before being added to the query string.
        info.setUrl(request.getBaseUrl() + "/weather/api/2.0/alarm?admin_code=" + adminCode + "&name=" + URLEncoder.encode(name, "UTF-8"));
        info.setMethod(3);
        // Passing null makes buildHeaders start a new list, so each request gets exactly its four
        // headers.
        info.setHeaders(request.buildHeaders(null));
        return info;
    }
}
